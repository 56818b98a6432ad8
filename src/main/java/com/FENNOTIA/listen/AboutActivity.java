/*
 * Shows a local about page in a WebView with JavaScript enabled, under a title bar. The title
 * bar's cancel button and the hardware back key both step back through the page history. They
 * close the activity only when no earlier page remains. Analytics page tracking starts in onResume
 * and ends in onPause.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.stat.StatService;

public class AboutActivity extends Activity implements View.OnClickListener {
	
	TextView titleView ;

	private TextView backButton;
	private WebView webView;
	
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvTopTitle);
		titleView.setText("关于");
		backButton = (TextView) findViewById(R.id.btnTopCancel);
		backButton.setOnClickListener(this);
		
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl("file:///android_asset/web/welmeza/about.html");
		webView.setWebViewClient(new AboutWebViewClient(AboutActivity.this));
	}

	/**
	 * 
	 * @return 想跳回首页为true，否则为false
	 */
	private boolean handleBack() {
		// Both callers ignore the returned flag; only going back or finishing has an effect.
		if (webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return false;
		} else {
			closeActivity();
			return true;
		}
	}

	private void closeActivity() {
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnTopCancel:
			handleBack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		initViews();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			handleBack();
		}
		}
		// Every key returns false, including back after handleBack has run, so no key is reported
		// as consumed.
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.FENNOTIA.listen.analytics.Analytics.getInstance().pageEndAndPause(this, AboutActivity.class.getName());
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.FENNOTIA.listen.analytics.Analytics.getInstance().pageStartAndResume(this, AboutActivity.class.getName());
		StatService.onResume(this);
	}
}
