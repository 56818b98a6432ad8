/*
 * Shows a list of special albums in a pull-to-refresh WebView and loads it when the fragment
 * becomes visible. requestFirstPage asks for page 1 with 8 entries through
 * FragmentSubjectReceiveListener. requestPage asks for any page and size through
 * FragmentSubjectReceiveListener2. Both post message 43811 when there is no network. handleResult
 * saves a non-empty reply under "subject" and sets hasCache. On an empty reply it clears hasCache
 * and posts the cached copy or an error flag to SubjectHandler. While hasCache is false, becoming
 * visible triggers a refresh and a first-page request, and becoming hidden blanks the page.
 */
package com.FENNOTIA.listen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.model.CacheJson;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

import m.framework.utils.Utils;

public class FragmentSubject extends Fragment{
	private PullToRefreshWebView refreshView;
	WebView webView;
	/**
	 * Request name shared by requestPage and requestFirstPage.
	 */
	private String subjectRequest ="getspecial";
	
	@SuppressLint("HandlerLeak")
	Handler handler =new SubjectHandler(this);
	/**
	 * Set only by handleResult: true after a non-empty reply is saved, false after an empty one,
	 * even if a cached copy is then shown.
	 */
	private boolean hasCache; 
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	private void setWebViewClient() {
		webView.setWebViewClient(new FragmentSubjectWebViewClient(this));
	}
	
	private void initViews(View parent) {
		refreshView =(PullToRefreshWebView) parent.findViewById(R.id.pull_refresh_web);
		// The WebView comes from the pull-to-refresh container, so setWebViewClient must run after
		// initViews.
		webView =refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(new FragmentSubjectRefreshListener(this));
	}
	
	/**
	 * Page number and size are passed as strings; for example, ("2", "8") asks for the second
	 * block of eight. The reply goes to a different listener class than the one used by
	 * requestFirstPage.
	 */
	void requestPage(String pageNumber,String pageSize) {
		if (NetworkChecker.getInstance().isNetworkAvailable(getActivity())) {
			Bundle params =new Bundle();
			params.putString("pageno", pageNumber);
			params.putString("pagesize", pageSize);
			WelmezaProvider.getInstance().getAnyInfo_async(subjectRequest, params, new FragmentSubjectReceiveListener2(this));
		}else {
			handler.sendEmptyMessage(43811);
		}
	}
	
	/**
	 * Returns when detached, since the cache calls need the Activity. A null or empty result posts
	 * the cached data as 43808, or, when nothing is cached, posts 43809 with isRequestError boxed
	 * as a Boolean. A non-empty result is saved and posts nothing here.
	 */
	void handleResult(final String result,boolean isRequestError) {
		if (getActivity() == null) {
			return;
		}
		if (Utils.isNullOrEmpty(result)) {
			hasCache =false;
			CacheJson cacheJson =ListenDataAccess.getCacheJson(getActivity().getApplicationContext(), "subject");
			if (cacheJson != null) {//缓存还在可用
				Message msg =Message.obtain();
				msg.what =43808;
				msg.obj =cacheJson.getData();
				handler.sendMessage(msg);
			}else {
				Message msg =Message.obtain();
				msg.what =43809;
				msg.obj =isRequestError;
				handler.sendMessage(msg);
			}
		}else {
			hasCache =true;
			CacheJson cacheJson =new CacheJson();
			cacheJson.setIdent("subject");
			cacheJson.setData(result);
			ListenDataAccess.saveCacheJson(getActivity().getApplicationContext(), cacheJson);
		}
	}
	
	/**
	 * Fixed to page 1; the offline message is the same 43811 that requestPage uses.
	 */
	final void requestFirstPage() {
		if (NetworkChecker.getInstance().isNetworkAvailable(getActivity())) {
			Bundle params =new Bundle();
			params.putString("pageno", "1");
			params.putString("pagesize", "8");//专辑只获取8条数据
			WelmezaProvider.getInstance().getAnyInfo_async(subjectRequest, params, new FragmentSubjectReceiveListener(this));
		}else {
			handler.sendEmptyMessage(43811);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No request is sent here; the first load happens in setUserVisibleHint.
		View parent = inflater.inflate(R.layout.listen_fragment_content, null);
		initViews(parent);
		setWebViewClient();
		return parent;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Analytics.getInstance().pageEnd(getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.getInstance().pageStart(getClass().getName());
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			Analytics.getInstance().event(getActivity(), "special_label");
			StatService.trackCustomEvent(getActivity(),
					"special_label");
		}
		// refreshView is null when the hint arrives before onCreateView, and then nothing is
		// requested. Once hasCache is true, becoming visible does not reload.
		if (isVisibleToUser&&!hasCache&&refreshView!=null) {
			refreshView.setRefreshing();
			requestFirstPage();
		}else {
			// When the tab is hidden with no fresh data, an empty HTML document replaces the page
			// content.
			if (webView!=null&&!hasCache) {
				webView.loadDataWithBaseURL("", "", "text/html", "utf-8", null);
			}
		}
	}
}
