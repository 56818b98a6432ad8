package com.FENNOTIA.listen.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.Utility;

class FragmentTypeListsWebViewClient extends WebViewClient {
	
	final FragmentTypeLists lists;
	
	FragmentTypeListsWebViewClient(FragmentTypeLists lists) {
		this.lists = lists;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A Boolean tag means a failed load, any other non-null tag is passed as a quoted string,
		// and null shows the generic error.
		if (view.getTag() != null && view.getTag() instanceof Boolean) {
			view.loadUrl("javascript:loaderrhtmlWithMess('加载失败，请检查网络')");
		} else if(view.getTag() != null)
			view.loadUrl("javascript:ajaxUIClassifyData('" + view.getTag().toString() + "')");
		else
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
	
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sendmessage://ajaxtypeinfo")) {
			String[] info = Utility.splitAtSeparator(url, 2);
			// A false result from openClassifyPage is only logged, and the current page stays as
			// it is.
			if(!ListenTools.openClassifyPage(lists.getActivity(), info[0], info[1])) {
				Logger.logWarn("welmeza", "跳转分类时候，URLDecoder解析中文字失败！");
			}
		} else if (url.startsWith("sendmessage://refresh")) {
			lists.requestClassify();
		} else {
			view.loadUrl(url);
		}
		// Returning true stops the WebView from navigating by itself for every URL.
		return true;
	}
}
