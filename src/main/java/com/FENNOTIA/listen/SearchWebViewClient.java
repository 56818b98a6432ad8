package com.FENNOTIA.listen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.Utility;

/**
 * 搜索页面链接跳转逻辑
 */
class SearchWebViewClient extends WebViewClient {

	final SearchActivity activity;

	SearchWebViewClient(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView webView, String s) {
		super.onPageFinished(webView, s);
		// The Boolean case is checked first; otherwise its toString would be passed on as data.
		if (webView.getTag() != null
				&& (webView.getTag() instanceof Boolean)) {
			webView.loadUrl("javascript:loaderrhtmlWithMess("
					+ "'加载失败，请检查网络'" + ")");
		} else if (webView.getTag() != null) {
			webView.loadUrl("javascript:ajaxUISearchData('"
					+ webView.getTag().toString() + "')");
		} else {
			webView.loadUrl("javascript:loaderrhtmlWithMess("
					+ "'数据加载失败 '" + ")");
			return;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String s) {

		if (s.startsWith("sendmessage://searchInfoGoto")) {
			String str = Utility.substringAfterAt(s);

			ListenTools.startSearch(activity.context,
					str, activity.searchInput.getText().toString());

		} else if (s.startsWith("sendmessage://searchbook")) {
			// Without an @, the search word defaults to a single space.
			String str = " ";
			if (s.indexOf("@") >= 0) {
				str = Utility.substringAfterAt(s);
			}

			ListenTools.startSearch(activity.context,
					str, activity.searchInput.getText().toString());

		} else if (s.startsWith("sendmessage://ajaxbookinfo")) {

			String str = Utility.substringAfterAt(s);
			ListenTools.playBookFromJson(activity.context, str);

		} else if (s.startsWith("sendmessage://refresh")) {
			activity.loadSearchInfo();
		} else if (s.startsWith("sendmessage://getbannerinfo")) {
			String[] strArray = Utility.splitAtSeparator(s, 2);
			if (!ListenTools.openSpecialPageWithStats(activity.context,
					strArray[0], strArray[1])) {
				Logger.logWarn("welmeza", "跳转搜索时候，URLDecoder解析中文字失败！");
			}

		} else {
			webView.loadUrl(s);
		}

		// This always returns true, so every URL, even a plain one, is loaded through this method
		// rather than by the WebView itself.
		return true;
	}

}
