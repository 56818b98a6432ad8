/*
 * Shows a classification list in a pull-to-refresh WebView and loads it when the fragment becomes
 * visible. requestClassify sends a parameterless request whose reply reaches handleResult through
 * FragmentTypeListsReceiveListener; with no network it posts 43553 instead. handleResult saves a
 * non-empty reply under "typelists" and sets hasCache. On an empty reply it clears hasCache and
 * posts the cached copy or an error flag to FragmentTypeListsHandler. Unlike the page-timing calls
 * alone, onPause and onResume also forward the Activity to StatService.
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

public class FragmentTypeLists extends Fragment{
	private PullToRefreshWebView refreshView;
	WebView webView;
	/**
	 * True only after a non-empty reply is saved; while false, each visibility change requests
	 * again or blanks the page.
	 */
	private boolean hasCache =false; 
	/**
	 * Request name passed to WelmezaProvider.getAnyInfo_async.
	 */
	private String classifyRequest ="getclassify";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new FragmentTypeListsHandler(this);
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	private void setWebViewClient() {
		webView.setWebViewClient(new FragmentTypeListsWebViewClient(this));
	}
	
	private void initViews(View parent) {
		refreshView =(PullToRefreshWebView) parent.findViewById(R.id.pull_refresh_web);
		// The WebView belongs to the pull-to-refresh container, so setWebViewClient depends on
		// initViews running first.
		webView =refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(new FragmentTypeListsRefreshListener(this));
	}
	
	/**
	 * Skips all work when detached, because the cache calls need the Activity. A null or empty
	 * result posts the cached data as 43552, or, with nothing cached, posts 43544 with
	 * isRequestError boxed. A non-empty result is only saved.
	 */
	final void handleResult(final String result,boolean isRequestError) {
		if (getActivity() == null) {
			return;
		}
		if (Utils.isNullOrEmpty(result)) {
			hasCache =false;
			CacheJson cacheJson =ListenDataAccess.getCacheJson(getActivity().getApplicationContext(), "typelists");
			if (cacheJson != null) {//缓存还在可用
				Message msg =Message.obtain();
				msg.what =43552;
				msg.obj =cacheJson.getData();
				handler.sendMessage(msg);
			}else {
				Message msg =Message.obtain();
				msg.what =43544;
				msg.obj =isRequestError;
				handler.sendMessage(msg);
			}
		}else {
			hasCache =true;
			CacheJson cacheJson =new CacheJson();
			cacheJson.setIdent("typelists");
			cacheJson.setData(result);
			ListenDataAccess.saveCacheJson(getActivity().getApplicationContext(), cacheJson);
		}
	}
	
	final void requestClassify() {
		if (NetworkChecker.getInstance().isNetworkAvailable(getActivity())) {
			WelmezaProvider.getInstance().getAnyInfo_async(classifyRequest, null, new FragmentTypeListsReceiveListener(this));
		}else {
			handler.sendEmptyMessage(43553);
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
		// The request is deferred to setUserVisibleHint, so creating the view loads nothing.
		View parent = inflater.inflate(R.layout.listen_fragment_content, null);
		initViews(parent);
		setWebViewClient();
		return parent;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Analytics.getInstance().pageEnd(getClass().getName());
		StatService.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.getInstance().pageStart(getClass().getName());
		StatService.onResume(getActivity());
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser) {
			Analytics.getInstance().event(getActivity(), "classify_label");
			StatService.trackCustomEvent(getActivity(), "classify_label");
		}
		// refreshView is still null when the hint comes before onCreateView, so no request is made
		// then.
		if (isVisibleToUser&&!hasCache&&refreshView!=null) {
			refreshView.setRefreshing();
			requestClassify();
		}else {
			// When hidden with no fresh data, the WebView is cleared by loading an empty HTML
			// document.
			if (webView!=null&&!hasCache) {
				webView.loadDataWithBaseURL("", "", "text/html", "utf-8", null);
			}
		}
	}
}
