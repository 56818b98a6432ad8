/*
 * Shows a lottery page in a WebView with JavaScript enabled, under a title bar whose back button
 * closes the activity. onCreate builds the views and then asks the server for lottery info through
 * WelmezaProvider. doDraw sends a draw request carrying the draw tag while a loading dialog is
 * shown. Replies go to listener objects built with this activity. When there is no network,
 * message 44547 goes to the activity's handler instead. onResume and onPause report page start and
 * end to two analytics services.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

public class LotteryActivity extends Activity implements View.OnClickListener {
	final String tag = "LotteryActivity";
	private final String drawUrl = "file:///android_asset/web/welmeza/draw.html";
	private TextView titleText;
	private TextView backButton;
	private TextView menuText;
	WebView webView;
	Context context;
	int drawStatus = 1;
	LoadingDialog loadingDialog;

	/**
	 * 请求抽奖活动信息
	 * 
	 */
	final void requestDrawInfo() {
		// A single connectivity check guards the request. Without a network nothing is sent, and
		// the handler receives 44547.
		if (NetworkChecker.getInstance().isNetworkAvailable(context))
			WelmezaProvider.getInstance().getAnyInfo_async("gotodraw", null, new LotteryDataReceiveListener(this));
		else
			handler.sendEmptyMessage(44547);
	}

	/**
	 * 请求进行抽奖
	 * 
	 * @param drawInfo
	 */
	final void doDraw(LotteryDrawInfo drawInfo) {
		// The dialog is made non-cancelable before the request goes out, so the user cannot
		// dismiss it while the draw is pending. The info's drawTag is sent under the key drawid.
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setMessage("请稍后..");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			Bundle bundle = new Bundle();
			bundle.putString("drawid", drawInfo.drawTag);
			WelmezaProvider.getInstance().getAnyInfo_async("dodraw", bundle,
					new LotteryDrawReceiveListener(this, drawInfo));
		} else
			handler.sendEmptyMessage(44547);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_bar_activity_name);
		titleText.setText("抽奖");
		menuText = (TextView) findViewById(R.id.title_bar_menu_button);
		menuText.setBackgroundResource(R.drawable.selector_back);
		// INVISIBLE rather than GONE, so the hidden menu slot still takes its space in the title
		// bar.
		menuText.setVisibility(View.INVISIBLE);
		backButton = (TextView) findViewById(R.id.title_bar_back_button);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.selector_back);
		webView = (WebView) findViewById(R.id.lottery_webview);
		initWebView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		// LotteryWebViewClient, built with this activity, receives the page's navigation events.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LotteryWebViewClient(this));
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new LotteryHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before setContentView, as Android requires. context is
		// assigned before requestDrawInfo, which passes it to the network check.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_lottery);
		initViews();
		requestDrawInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, LotteryActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, LotteryActivity.class.getName());
		StatService.onResume(this);
	}

}
