/*
 * Shows a recommendation page in a WebView inside a pull-to-refresh parent view that also carries
 * a slide banner and a marquee line. When the view is created, the fragment binds those views,
 * enables JavaScript on the WebView and starts an asynchronous recommendation request. Replies,
 * refreshes, WebView touches and banner item clicks pass through helper listener and handler
 * objects, each of which is given this fragment. handleResult stores a non-empty reply under the
 * "hotlists" cache key. On an empty reply it posts either the cached copy or an error flag to the
 * handler. Banner item clicks look up the ads with identify 1 and open a web page, a browser or
 * the player, depending on the ad type.
 */
package com.FENNOTIA.listen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.FENNOTIA.listen.MediaPlayAct;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.WebViewLevelActivity;
import com.FENNOTIA.listen.adapter.PositionListener;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.AdManager;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.model.Ad;
import com.FENNOTIA.listen.model.CacheJson;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.MarqueeText;
import com.FENNOTIA.listen.view.webview.HostCustomParentView;
import com.FENNOTIA.listen.view.webview.SlideBannerView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import org.json.JSONObject;

public class FragmentHotLists extends Fragment implements PositionListener{
	/**
	 * Request name passed to WelmezaProvider.getAnyInfo_async by requestHotLists.
	 */
	private String requestName = "getrecommendjson";
	private HostCustomParentView parentView;	
	WebView webView;
	Activity activity;
	/**
	 * Reloaded from AdManager on every item click, so a clicked position is resolved against the
	 * current ad list and not against the empty list set in onCreateView.
	 */
	List adList;
	SlideBannerView bannerView;
	MarqueeText marqueeText;
	static List<Ad> hotLists = new ArrayList<Ad>();
	
	@SuppressLint("HandlerLeak")
	Handler handler = new HotListsHandler(this);
	
	private void bindViews(View view) {
		parentView = (HostCustomParentView) view.findViewById(R.id.parentView);
		// initWebView, handleResult and notifyBannerSlide all use webView or bannerView, which are
		// only set when the layout contains parentView.
		if (parentView != null) {
			// The refresh indicator is turned on at once because onCreateView sends the first
			// request right after binding.
			parentView.setRefreshing(true);
			bannerView = parentView.getBannerSlideView();
			// The fragment itself receives banner item clicks through its PositionListener
			// onItemClick.
			bannerView.setOnClickListener(this);
			marqueeText = parentView.getMarqueeText();
			marqueeText.setOnClickListener(new HotListsAdClickListener(this));
			marqueeText.setVisibility(View.GONE);
			webView =parentView.getWebView();
			
			parentView.setOnRefreshListener(new HotListsRefreshListener(this));
		}
	}

	/**
	 * Sends the text under the key "backinfo" as a "feedback2" request; the reply goes to
	 * HotListsNoopReceiveListener.
	 */
	void sendFeedback(String backinfo) {
		Bundle params =new Bundle();
		params.putString("backinfo", backinfo);
		WelmezaProvider.getInstance().getAnyInfo_async("feedback2", params, new HotListsNoopReceiveListener(this));
	}
	
	/**
	 * Returns at once when the fragment is detached, because the cache lookup needs a Context. A
	 * null or empty result posts the cached copy as message 44803, or, with no cache, posts 44804
	 * and hides the banner. A non-empty result posts no message here; it only shows the banner and
	 * saves the reply.
	 */
	final void handleResult(final String result,boolean isRequestError) {
		if (getActivity() == null) {
			return;
		}
		if (Utils.isNullOrEmpty(result)) {
			CacheJson cacheJson =ListenDataAccess.getCacheJson(getActivity().getApplicationContext(), "hotlists");
			if (cacheJson != null) {//缓存还在可用
				Message msg =Message.obtain();
				msg.what =44803;
				msg.obj =cacheJson.getData();
				handler.sendMessage(msg);
			}else {
				Message msg =Message.obtain();
				msg.what =44804;
				// isRequestError is autoboxed into a Boolean so the handler can see whether the
				// empty result came from a failed request.
				msg.obj =isRequestError;
				handler.sendMessage(msg);
				bannerView.setVisibility(View.GONE);
			}
		}else {
			
			bannerView.setVisibility(View.VISIBLE);
		
			//缓存数据
			CacheJson cacheJson =new CacheJson();
			cacheJson.setIdent("hotlists");
			cacheJson.setData(result);
			// Saved with the Activity captured in onCreateView as the Context.
			ListenDataAccess.saveCacheJson(activity, cacheJson);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//bindListener
		webView.setWebViewClient(new HotListsWebClient(this));
		setWebTouchListener();
	}
	
	/**
	 * webView滚动监听
	 */
	private void setWebTouchListener() {
		webView.setOnTouchListener(new HotListsScrollListener(this));
	}
	
	/**
	 * With no network, no request is sent and message 44805 goes straight to the handler;
	 * otherwise the reply arrives later in HotListsReceiveListener.
	 */
	final void requestHotLists() {
		if (NetworkChecker.getInstance().isNetworkAvailable(getActivity())) {
			WelmezaProvider.getInstance().getAnyInfo_async(requestName, 
					null, new HotListsReceiveListener(this));
		}else {
			handler.sendEmptyMessage(44805);
		}
	}
	
	final void notifyBannerSlide() {
		// Requires bindViews to have set bannerView.
		bannerView.callbackOasListener(1);
	}
	
	@Override
	public void onItemClick(int position) {
		// position indexes the ads with identify 1, so a position beyond that list makes List.get
		// throw.
		adList = AdManager.getInstance(getActivity()).getAdsByIdentify(1);
		Ad ad = (Ad) adList.get(position);
		switch (ad.getType()) {
		// Types 1 and 11 open the same activity and differ only in level (4 or 10) and in the
		// local asset page; the ad data becomes the title and the url becomes publicid.
		case 1:
			Intent webLevel = new Intent(getActivity(),
					WebViewLevelActivity.class);
			webLevel.putExtra("level", 4);
			webLevel.putExtra("titleName", ad.getData());
			webLevel.putExtra("publicid", ad.getUrl());
			webLevel.putExtra("urllevel",
					"file:///android_asset/web/welmeza/specialinfo.html");
			startActivity(webLevel);
			break;
		case 11:
			webLevel = new Intent(getActivity(), WebViewLevelActivity.class);
			webLevel.putExtra("level", 10);
			webLevel.putExtra("titleName", ad.getData());
			webLevel.putExtra("publicid", ad.getUrl());
			webLevel.putExtra("urllevel",
					"file:///android_asset/web/welmeza/activityinfo.html");
			startActivity(webLevel);
			break;
		case 9:
		case 2:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (!ad.getUrl().startsWith("http://")&&!ad.getUrl().startsWith("https://")) {
				ad.setUrl("http://"+ad.getUrl());
			}
			Uri content_url = Uri.parse(ad.getUrl());
			intent.setData(content_url);
			startActivity(intent);
			break;
		case 0:
			AudioBook book;
			try {
				// The ad data must be a JSON object for AudioBook. Any parse or construction
				// failure only prints a stack trace, and no screen opens.
				JSONObject jsonObject = new JSONObject(ad.getData());
				book = new AudioBook(jsonObject);
				Intent playAudio = new Intent(getActivity(), MediaPlayAct.class);
				playAudio.putExtra("showtab", 1);
				playAudio.putExtra("audioBook", book);
				startActivity(playAudio);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			break;
		default:

			break;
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
		View parent = inflater.inflate(R.layout.listen_fragment_entry_hostlist,
				null);
		// The order matters: activity and adList are set before binding, initWebView needs the
		// webView set by bindViews, and the request goes last so its reply finds the views ready.
		activity =getActivity();
		adList =new ArrayList();
		bindViews(parent);
		initWebView();
		requestHotLists();
		return parent;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page timing started in onResume, keyed by class name.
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
		// Only logs the "recommend_label" event to both analytics services; this fragment loads
		// its data in onCreateView, not here.
		if (isVisibleToUser) {
			Analytics.getInstance().event(getActivity(), "recommend_label");
			StatService.trackCustomEvent(getActivity(),
					"recommend_label");
		}
	}
}
