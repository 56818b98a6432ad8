/*
 * Drives the activity web view. 0xAA17 and 0xAB22 store the payload string as the view's tag and
 * load the main or the detail page. 0xAE25 toasts a load failure and reloads the main page.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MineActHandler extends Handler{
		final MineActActivity mineact;
		
		MineActHandler(MineActActivity activity){
			mineact = activity;
		}

		@Override
		public void handleMessage(Message msg) {

			switch(msg.what){
			case 0xAA17:
				mineact.webView.setTag(msg.obj.toString());
				mineact.webView.loadUrl("file:///android_asset/web/welmeza/activitymain.html");
				break;
			case 0xAB22:
				mineact.webView.setTag(msg.obj.toString());
				mineact.webView.loadUrl("file:///android_asset/web/welmeza/activityinfo.html");
				break;
			case 0xAE25:
				Toast.makeText(mineact, "数据加载失败 ", Toast.LENGTH_SHORT).show();
				// A null tag makes MineActWebViewClient show the error text once the page finishes
				// loading.
				mineact.webView.setTag(null);
				mineact.webView.loadUrl("file:///android_asset/web/welmeza/activitymain.html");
				break;
			
			}
			
		}
	}
