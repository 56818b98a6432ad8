/*
 * Handles the message codes for FragmentTypeLists. On success, the data is stored as the WebView's
 * tag and then classify.html is loaded, so FragmentTypeListsWebViewClient can inject the data once
 * the page finishes. On failure, a toast is shown and the result goes to handleResult.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FragmentTypeListsHandler extends Handler {
	final FragmentTypeLists lists;

	FragmentTypeListsHandler(FragmentTypeLists lists) {
		super();
		this.lists = lists;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 43553:
			Toast.makeText(lists.getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT)
					.show();
			lists.handleResult(null, false);
			break;
		case 43552:
			if (msg.obj != null) {
				// The tag must be set before loadUrl, because onPageFinished reads it.
				lists.webView.setTag(msg.obj.toString());
				lists.webView.loadUrl("file:///android_asset/web/welmeza/classify.html");
			} else {
				// A null payload is re-posted as 43545 so it reuses the generic failure path.
				sendEmptyMessage(43545);
			}
			break;
		case 43542:
			if (msg.obj != null) {
				lists.webView.setTag(msg.obj.toString());
				lists.webView.loadUrl("file:///android_asset/web/welmeza/classify.html");
				lists.handleResult(msg.obj.toString(), true);
			} else {
				sendEmptyMessage(43545);
			}
			break;
		case 43544:
			// Unlike 43542, the raw object becomes the tag here, so a Boolean payload makes the
			// page run the network error script.
			lists.webView.setTag(msg.obj);
			lists.webView.loadUrl("file:///android_asset/web/welmeza/classify.html");
			break;
		case 43545:
			Toast.makeText(lists.getActivity(), "数据加载失败 ", Toast.LENGTH_SHORT)
					.show();
			lists.handleResult(null, true);
			break;
		}
	}
}
