/*
 * Shows a ranking list in a pull-to-refresh WebView and loads it when the fragment becomes
 * visible, not when its view is created. requestRank asks for page 1 with 20 entries, and
 * RankListsReceiveListener passes the reply to handleResult. handleResult records in hasCache
 * whether a fresh reply was saved under "ranklist". On an empty reply it posts the cached copy or
 * an error flag to RankListsHandler. While hasCache is false, each visibility change either starts
 * a refresh and a request, or blanks the WebView.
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

public class FragmentRankLists extends Fragment{
	private PullToRefreshWebView refreshView;
	WebView webView;
	/**
	 * True only after a non-empty reply has been saved. An empty reply resets it even when a
	 * cached copy is shown, so the next time the tab becomes visible it requests again.
	 */
	private boolean hasCache; 
	/**
	 * Request name passed to WelmezaProvider.getAnyInfo_async.
	 */
	private String rankRequest ="getrank";
	
	@SuppressLint("HandlerLeak")
	Handler handler =new RankListsHandler(this);
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
	private void setWebViewClient() {
		webView.setWebViewClient(new RankListsWebClient(this));
	}
	
	private void initViews(View parent) {
		refreshView =(PullToRefreshWebView) parent.findViewById(R.id.pull_refresh_web);
		// The WebView is the one inside the pull-to-refresh container, so setWebViewClient must
		// run after initViews.
		webView =refreshView.getRefreshableView();
		refreshView.setOnRefreshListener(new RankListsRefreshListener(this));
	}
	
	/**
	 * Returns early when detached, since both cache calls need the Activity. A null or empty
	 * result posts the cached data as 41123, or, with nothing cached, posts 41124 with
	 * isRequestError boxed as a Boolean. A non-empty result is only saved.
	 */
	final void handleResult(final String result,boolean isRequestError) {
		if (getActivity() == null) {
			return;
		}
		if (Utils.isNullOrEmpty(result)) {
			hasCache =false;
			CacheJson cacheJson =ListenDataAccess.getCacheJson(getActivity().getApplicationContext(), "ranklist");
			if (cacheJson != null) {//缓存还在可用
				Message msg =Message.obtain();
				msg.what =41123;
				msg.obj =cacheJson.getData();
				handler.sendMessage(msg);
			}else {
				Message msg =Message.obtain();
				msg.what =41124;
				msg.obj =isRequestError;
				handler.sendMessage(msg);
			}
		}else {
			hasCache =true;
			CacheJson cacheJson =new CacheJson();
			cacheJson.setIdent("ranklist");
			cacheJson.setData(result);
			ListenDataAccess.saveCacheJson(getActivity().getApplicationContext(), cacheJson);
		}
	}
	
	final void requestRank() {
		// With no network, no request is made and message 41126 goes to the handler.
		if (NetworkChecker.getInstance().isNetworkAvailable(getActivity())) {
			Bundle params =new Bundle();
			params.putString("pageno", "1");
			params.putString("pagesize", "20");//排行榜信息获取数量为20
			WelmezaProvider.getInstance().getAnyInfo_async(rankRequest, params, new RankListsReceiveListener(this));
		}else {
			handler.sendEmptyMessage(41126);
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
		// No request is sent here; the first load waits for setUserVisibleHint.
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
			Analytics.getInstance().event(getActivity(), "ranklist_label");
			StatService.trackCustomEvent(getActivity(),
					"ranklist_label");
		}
		// The visibility hint can arrive before onCreateView, while refreshView is still null. In
		// that case, or once fresh data exists, no request is made.
		if (isVisibleToUser&&!hasCache&&refreshView!=null) {
			refreshView.setRefreshing();
			requestRank();
		}else {
			// When the tab is hidden and no fresh data is stored, the page is blanked by loading
			// an empty HTML document.
			if (webView!=null&&!hasCache) {
				webView.loadDataWithBaseURL("", "", "text/html", "utf-8", null);
			}
		}
	}
}
