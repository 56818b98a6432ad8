/*
 * Bridges the recommended-apps page and native code. After the page loads, it calls the page's
 * appRecommend function with the WebView tag, or the page's error function when the tag is null.
 * Links with the sendmessage scheme are intercepted, either to open a download link in another app
 * or to reload the data.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RecommendWebViewClient extends WebViewClient {
	final RecommendAppActivity activity;

	RecommendWebViewClient(RecommendAppActivity paramRecommendAppActivity) {
		this.activity = paramRecommendAppActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (view.getTag() != null) {
			activity.webView.loadUrl("javascript:appRecommend('" + view.getTag().toString() + "')");
		} else {
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sendmessage://downloadapp")) {
			String str = url.substring(url.indexOf("@") + 1);
			Intent localIntent = new Intent("android.intent.action.VIEW");
			if ((!str.startsWith("http://")) && (!str.startsWith("https://")))
				str = "http://" + str;
			localIntent.setData(Uri.parse(str));
			activity.startActivity(localIntent);
		} else if(url.startsWith("sendmessage://refresh"))
			activity.loadRecommendApps();
		// Returning true for every URL keeps the WebView from navigating, including for links that
		// match neither prefix.
		return true;
	}
}
