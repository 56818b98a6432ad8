/*
 * Sets the title of the about screen from the URL of each page that finishes loading. It passes
 * the channel ID into the about page through a JavaScript call, and it loads every clicked link in
 * the same WebView.
 */
package com.FENNOTIA.listen;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.media.net.NetConst;

/**
 * Web View Client
 *
 */
class AboutWebViewClient extends WebViewClient {
	final AboutActivity activity;

	AboutWebViewClient(AboutActivity activity){
		this.activity=activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// indexOf(...) > 0 requires the word to appear after the first character. The service
		// check runs first, so a URL containing both words gets the terms title.
		if(url.indexOf("service")>0){
			activity.titleView.setText("服务条款");
		}else if(url.indexOf("about")>0){
			activity.titleView.setText("关于");
			// This runs only after the page has finished, so the page's own channelValue function
			// is already defined when it is called.
			view.loadUrl("javascript:channelValue('"+ NetConst.channelID+"')");
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
}
