/*
 * Web view client for the activity pages. When a page finishes, it passes the view's tag to the
 * page's ajaxActivityMain script. If no tag is set, it shows a load-failure message through
 * loaderrhtmlWithMess instead.
 */
package com.FENNOTIA.listen;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;

class MineActWebViewClient extends WebViewClient{
		final MineActActivity mineact;
		
		MineActWebViewClient(MineActActivity activity){
			mineact = activity;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The tag is set by MineActHandler before each load, so the page reads whatever
			// payload was stored for it.
			if(view.getTag() != null){
				mineact.webView.loadUrl(
						"javascript:ajaxActivityMain(" + "'" +  view.getTag().toString() + "')");
			}else{
				view.loadUrl("javascript:loaderrhtmlWithMess(" +
						"'数据加载失败 '" + ")");
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links with this prefix are handled in the app. The URL is split into two parts and
			// passed to openActivityPage, and returning true keeps the web view from loading it.
			// Other links return false and load normally.
			String headerStr = "sendmessage://getactivityinfo";
			boolean flag = false;
			if(url.startsWith(headerStr)){
				flag = true;
				String[] params = Utility.splitAtSeparator(url, 2);
				boolean result = ListenTools.openActivityPage(mineact, params[0], params[1]);
				if(result){
					if(url.startsWith("sendmessage://refresh")){
					    mineact.loadActivityMenu();
					}
				}
			}
			return flag;
		}
	}
