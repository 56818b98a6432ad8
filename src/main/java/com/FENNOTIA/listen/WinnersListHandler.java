/*
 * Runs on the main thread. Both cases reload listwinners.html, and WinnersWebViewClient reads the
 * tag in onPageFinished, so the tag is set before loadUrl.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 44801 hands the winners list to the page through the WebView tag; 44802 (offline or failed)
 * clears the tag so the page shows its error text.
 */
class WinnersListHandler extends Handler {
	final WinnersListActivity activity;

	WinnersListHandler(WinnersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 44801:
			activity.webView.setTag(msg.obj.toString());
			activity.webView.loadUrl("file:///android_asset/web/welmeza/listwinners.html");
			break;
		case 44802:
			// A null tag makes onPageFinished show the error text. The toast shows a fixed text,
			// not msg.obj.
			activity.webView.setTag(null);
			Toast.makeText(activity.context, "数据加载失败 ", Toast.LENGTH_SHORT).show();
			activity.webView.loadUrl("file:///android_asset/web/welmeza/listwinners.html");
			break;
		}
	}
}
