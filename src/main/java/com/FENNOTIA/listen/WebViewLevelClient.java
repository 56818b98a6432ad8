package com.FENNOTIA.listen;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;

/**
 * Client of the second-level pages. When a page is loaded, the data that WebViewMessageHandler put
 * in the tag goes to the page's function for the payload itemType names; the page's commands open
 * a book, ask for the next page of the list, join an activity or reload.
 */
class WebViewLevelClient extends WebViewClient {
	final WebViewLevelActivity activity;

	WebViewLevelClient(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// An itemType without a case leaves function null, which shows the error text just as a
		// missing tag does.
		String function = null;
		switch (activity.itemType) {
		case 2:
			function = "ajaxUIClassifyInfoData";
			break;
		case 3:
			function = "ajaxUIRankInfoData";
			break;
		case 4:
			function = "ajaxUIOperateColumnInfoData";
			break;
		case 10:
			function = "ajaxUIActivityInfoData";
			break;
		case 11:
			function = "ajaxUIExclusiveColumnData";
			break;
		case 12:
			function = "ajaxUITempBookListData";
			break;
		}
		if (view.getTag() != null && function != null) {
			// The tag text is placed between single quotes, so it must hold no single quote.
			// Base64 text, as the receivers send, has none.
			view.loadUrl("javascript:" + function + "('" + view.getTag().toString() + "')");
		} else {
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Prefixes are tested in order with startsWith, so a command must come before any shorter
		// command that it begins with.
		if (url.startsWith("sendmessage://ajaxbookinfo")) {
			ListenTools.playBookFromJson(activity, Utility.substringAfterAt(url));
		} else if (url.startsWith("sendmessage://ajaxclassifymorelist")) {
			// The two parts split from the link become the request's second and third arguments,
			// after the activity's targetId.
			String[] page = Utility.splitAtSeparator(url, 2);
			activity.requestClassifyInfo(activity.targetId, page[0], page[1]);
		} else if (url.startsWith("sendmessage://ajaxspecialmorelist")) {
			String[] page = Utility.splitAtSeparator(url, 2);
			activity.requestSpecialInfo(activity.targetId, page[0], page[1]);
		} else if (url.startsWith("sendmessage://ajaxbooklistmorelist")) {
			String[] page = Utility.splitAtSeparator(url, 2);
			activity.requestOperateBookPage(activity.targetId, page[0], page[1]);
		} else if (url.startsWith("sendmessage://applyactivity")) {
			activity.checkVipAndLoad();
		} else if (url.startsWith("sendmessage://refresh")) {
			activity.loadContent();
		} else {
			// Other links load in the same WebView. Returning true keeps the system from handling
			// any link itself.
			view.loadUrl(url);
		}
		return true;
	}
}
