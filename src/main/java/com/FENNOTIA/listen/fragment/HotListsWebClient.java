package com.FENNOTIA.listen.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.BookCityActivity;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Utility;
import com.tencent.stat.StatService;

class HotListsWebClient extends WebViewClient {

	final FragmentHotLists owner;

	HotListsWebClient(FragmentHotLists fragment) {
		owner = fragment;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The Boolean test must come first, because otherwise a Boolean tag would fall into the
		// next branch and its text would be passed to the page as data.
		if (view.getTag() != null && view.getTag() instanceof Boolean) {
			view.loadUrl("javascript:loaderrhtmlWithMess('加载失败，请检查网络')");
		} else if (view.getTag() != null) {
			// The tag text is placed between single quotes inside a javascript: URL, so it must
			// not contain a single quote. The ranking flow Base64-encodes its payload for this
			// reason.
			view.loadUrl("javascript:ajaxUIRecommendData('"
					+ view.getTag().toString() + "')");
			// notifyAll is legal only while holding the lock's monitor; without the synchronized
			// block it throws IllegalMonitorStateException. It wakes every thread waiting on
			// AppConstants.lock once data has been handed to the page.
			synchronized (AppConstants.lock) {
				AppConstants.lock.notifyAll();
			}
		} else {
			view.loadUrl("javascript:loaderrhtmlWithMess('数据加载失败 ')");
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("sendmessage://getbannerinfo")) {
			// banner跳转
			String[] args = Utility.splitAtSeparator(url, 2);
			ListenTools.openSpecialPage(owner.getActivity(),
					args[0], args[1]);
		} else if (url.startsWith("sendmessage://ajaxbookinfo")) {
			String express = Utility.substringAfterAt(url);
			ListenTools.playBookFromJson(owner.getActivity(),
					express);
		} else if (url.startsWith("sendmessage://ajaxtypeinfo")) {
			// 分类列表
			String[] args = Utility.splitAtSeparator(url, 2);
			ListenTools.openClassifyPage(owner.getActivity(),
					args[0], args[1]);
		} else if (url.startsWith("sendmessage://searchInfoGoto")) {
			// 跳转搜索或者地址
			String param = Utility.substringAfterAt(url);
			ListenTools.startSearch(owner.getActivity(), param,
					"");
		} else if (url.startsWith("sendmessage://switchurl")) {
			// 切换网页
			String[] args = Utility.splitAtSeparator(url, 2);
			ListenTools
					.openUrlInBrowser(owner.getActivity(), args[1]);
		} else if (url.startsWith("sendmessage://operationList")) {
			// 跳转限免以及其他
			String[] args = Utility.splitAtSeparator(url, 2);
			ListenTools.openClassifyWithStats(owner.getActivity(),
					args[0], args[1]);
			Analytics.getInstance().event(owner.getActivity(),
					"recommend_free");
		} else if (url.startsWith("sendmessage://getactivityinfo")) {
			// 活动通知
			String[] args = Utility.splitAtSeparator(url, 2);
			ListenTools.openActivityPage(owner.getActivity(),
					args[0], args[1]);
		} else if (url.startsWith("sendmessage://refresh")) {
			// 重新加载
			owner.requestHotLists();
		} else if (url.startsWith("sendmessage://toOperColumnUIListener")) {
			// 运营栏目首页
			BookCityActivity.viewPager.setCurrentItem(2);
		} else if (url.startsWith("sendmessage://toClassifyUIListener")) {
			// 分类首页
			BookCityActivity.viewPager.setCurrentItem(3);
		} else if (url.startsWith("sendmessage://operBookByOpidListener")) {
			// 限时免费的跳转页面
			String[] args = Utility.splitAtSeparator(url, 2);
			ListenTools.openClassifyWithStats(owner.getActivity(),
					args[0], args[1]);
		} else if (url.startsWith("sendmessage://feedbacklistener")) {
			// 活动反馈
			String[] args = Utility.splitAtSeparator(url, 1);
			owner.sendFeedback(args[0]);
		} else if (url.startsWith("sendmessage://exclusiveColumnListener")) {
			// 独家栏目
			// 0是栏目ID
			String[] idA = Utility.splitAtSeparator(url, 2);
			// An id other than the four listed leaves the event name empty, and that empty name is
			// still sent to both analytics calls.
			String click_event = "";
			if (idA[0].equals("103"))
				click_event = "exclusive_yeyuqy";
			if (idA[0].equals("105"))
				click_event = "exclusive_meirishx";
			if (idA[0].equals("104"))
				click_event = "exclusive_shenyexhh";
			if (idA[0].equals("106"))
				click_event = "exclusive_gongxinj";

			Analytics.getInstance().event(owner.getActivity(),
					click_event);
			StatService.trackCustomEvent(owner.getActivity(),
					click_event);
			ListenTools.openTemplateColumnPage(owner.getActivity(),
					idA[0], idA[1]);
		} else if (url.startsWith("sendmessage://toMemberFreeListener")) {
			// 限免跳转
			String[] args = Utility.splitAtSeparator(url, 3);
			ListenTools.openRecommendList(owner.getActivity(),
					args[0], args[1], args[2]);
		} else {
			// An unrecognised URL is loaded in this same view rather than handed to another app.
			view.loadUrl(url);
		}
		return true;
	}
}
