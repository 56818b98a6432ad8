package com.FENNOTIA.listen.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.Utility;

class FragmentSubjectWebViewClient extends WebViewClient {

	final FragmentSubject subject;

	FragmentSubjectWebViewClient(FragmentSubject subject) {
		super();
		this.subject = subject;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The tag picks the script to run: a Boolean tag shows the network error, any other
		// non-null tag goes as a quoted string argument to ajaxUIOperateColumnData, and null shows
		// the generic error.
		if (view.getTag() != null && view.getTag() instanceof Boolean) {
			view.loadUrl("javascript:loaderrhtmlWithMess('加载失败，请检查网络')");
		} else if (view.getTag() != null)
			view.loadUrl("javascript:ajaxUIOperateColumnData('"
					+ view.getTag().toString() + "')");
		else {
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
		}
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sendmessage://getbannerinfo")) {
			// Elements 0 and 1 of the split result are passed on to the next call.
			String[] info = Utility.splitAtSeparator(url, 2);
			if (!ListenTools.openSpecialPageWithStats(subject.getActivity(),
					info[0], info[1])) {
				Logger.logWarn("welmeza", "跳转搜索时候，URLDecoder解析中文字失败！");
			}
		} else if (url.startsWith("sendmessage://ajaxspecialmorelist")) {
			String[] info = Utility.splitAtSeparator(url, 2);
			subject.requestPage(info[0], info[1]);
		} else if (url.startsWith("sendmessage://refresh")) {
			subject.requestFirstPage();
		} else {
			view.loadUrl(url);
		}
		// Returning true means the WebView never navigates by itself; each branch handles the URL
		// on its own.
		return true;
	}

}
