/*
 * Saves the search page's data or error state as webView's tag, then reloads the local
 * search.html, whose finish handler reads the tag: a String is data, null means the data failed to
 * load, and Boolean false means a network failure.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 处理网络请求返回
 */
class SearchHandler extends Handler {

	final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 44545: {
			if (msg.obj != null) {
				activity.webView.setTag(msg.obj.toString());
			} else {
				// With no data it posts code 41122, which falls to default and only reloads the
				// page.
				sendEmptyMessage(41122);
			}
			break;
		}
		case 44546: {
			activity.webView.setTag(null);
			Toast.makeText(activity.context, "数据加载失败 ", Toast.LENGTH_SHORT).show();
			break;
		}
		case 44547: {
			activity.webView.setTag(false);
			Toast.makeText(activity.context, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}

		activity.webView.loadUrl("file:///android_asset/web/welmeza/search.html");
	}

}
