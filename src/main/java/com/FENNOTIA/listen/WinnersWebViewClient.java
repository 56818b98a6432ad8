/*
 * Reads the tag that WinnersListHandler set before loading the page, and passes it to a page
 * script function.
 */
package com.FENNOTIA.listen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;

/**
 * Pushes the list in the tag into listwinners.html, or its error text when the tag is empty; the
 * page's book links open the book, and refresh asks for the list again.
 */
class WinnersWebViewClient extends WebViewClient {
	final WinnersListActivity activity;

	WinnersWebViewClient(WinnersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (view.getTag() != null) {
			// The tag goes inside single quotes, which the Base64 text from WinnersReceiveListener
			// never contains.
			view.loadUrl("javascript:listwinners('" + view.getTag().toString() + "')");
		} else {
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sendmessage://ajaxbookinfo")) {
			ListenTools.playBookFromJson(activity.context, Utility.substringAfterAt(url));
		} else if (url.startsWith("sendmessage://refresh")) {
			activity.loadWinnersList();
		}
		// Always true: any other link is consumed here and the WebView never leaves the page.
		return true;
	}
}
