package com.FENNOTIA.listen.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.Utility;

class RankListsWebClient extends WebViewClient {

	final FragmentRankLists owner;

	RankListsWebClient(FragmentRankLists fragment) {
		owner = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The tag rules match the home client: a Boolean means a network failure, other non-null
		// objects are data, and null means no data.
		if (view.getTag() != null && view.getTag() instanceof Boolean) {
			view.loadUrl("javascript:loaderrhtmlWithMess('加载失败，请检查网络')");
		} else if (view.getTag() != null) {
			view.loadUrl("javascript:ajaxUIRankingData('"
					+ view.getTag().toString() + "')");
		} else {
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sendmessage://ajaxbookinfo")) {
			String express = Utility.substringAfterAt(url);
			// A false return from playBookFromJson or openRankingPage is only logged; the page is
			// left unchanged.
			if (!ListenTools.playBookFromJson(owner.getActivity(),
					express)) {
				Logger.logWarn("welmeza", "跳转搜索时候，Base64解密或Json组装失败");
			}
		} else if (url.startsWith("sendmessage://getrankbyId")) {
			String[] args = Utility.splitAtSeparator(url, 2);
			if (!ListenTools.openRankingPage(owner.getActivity(),
					args[0], args[1])) {
				Logger.logWarn("welmeza", "跳转搜索时候，URLDecoder解析中文字失败！");
			}
		} else if (url.startsWith("sendmessage://refresh")) {
			owner.requestRank();
		} else {
			view.loadUrl(url);
		}
		// Returning true keeps WebView from treating the custom scheme as a real navigation.
		return true;
	}
}
