/*
 * Shows a web page of recommended apps inside a pull-to-refresh web view, under a title bar whose
 * back button behaves like the hardware back key. onCreate builds the views and then asks
 * WelmezaProvider for "getsapprecommend", whose reply goes to RecommendAppReceiver. Pulling the
 * web view triggers RecommendRefreshListener. Back navigation steps through the web view's history
 * first and closes the screen only when there is nothing left to go back to.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

public class RecommendAppActivity extends Activity implements OnClickListener {

	@SuppressLint("HandlerLeak")
	Handler handler = new RecommendAppHandler(this);

	private TextView titleView;
	private TextView backButton;

	WebView webView;
	
	@SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_txt);
		backButton = (TextView) findViewById(R.id.back_btn);

		titleView.setText("应用推荐");
		backButton.setOnClickListener(this);

		PullToRefreshWebView recommendWeb = (PullToRefreshWebView) findViewById(R.id.recommend_web);
		// The view is put into its refreshing state before onCreate requests the first load.
		recommendWeb.setRefreshing();
		webView = recommendWeb.getRefreshableView();
		
		webView.setWebViewClient(new RecommendWebViewClient(this));
		recommendWeb.setOnRefreshListener(new RecommendRefreshListener(this));
	}

	final void loadRecommendApps() {
		WelmezaProvider.getInstance().getAnyInfo_async("getsapprecommend",
				null, new RecommendAppReceiver(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend);

		initViews();
		loadRecommendApps();
	}

	/**
	 * Returns true only when the screen was closed; stepping back one page in the web view returns
	 * false.
	 */
	private boolean handleBack() {
		boolean quit = false;
	  	if (webView.canGoBack()) { 
	  		webView.goBack();
	  	} else {
	  		closeActivity();
	  		quit = true;
	  	}
		return quit;
	}
	
	private void closeActivity() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			handleBack();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			break;
		default:
			break;
		}
		// Every key returns false here, the back key included, so the event is reported as not
		// consumed even after handleBack has run.
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, RecommendAppActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, RecommendAppActivity.class.getName());
		StatService.onResume(this);
	}
	
}
