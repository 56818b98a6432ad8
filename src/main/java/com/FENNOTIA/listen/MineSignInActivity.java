/*
 * Daily sign-in screen: a pull-to-refresh WebView hosts the page while the activity runs the
 * network calls behind it. onCreate registers one receiver for the sign, sign-failure and
 * buy-dialog actions, builds the views, then requests the sign calendar. requestSignIn, saveMobile
 * and loadSignCalendar each check connectivity first. They then either start an async
 * WelmezaProvider request with a listener that holds this activity, or post an integer code to
 * messageHandler. handleSignResult and handleRetroactiveSignResult turn JSON replies into toasts
 * or a GiftRewardDialog, and the receiver is unregistered in onDestroy.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.GiftRewardDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.PhoneRegisterDialog;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineSignInActivity extends Activity implements View.OnClickListener {
	/**
	 * 签到Url
	 */
	private final String signUrl = "file:///android_asset/web/welmeza/sign.html";

	public final int signCount = 10;

	/**
	 * 签到操作状态
	 */
	LoadState signState = LoadState.First;

	/**
	 * Context引用
	 */
	Context context;

	/**
	 * 标题文本
	 */
	private TextView titleView, backView;

	/**
	 * Loading对话框
	 */
	LoadingDialog loadingDialog;

	PhoneRegisterDialog signWidget;

	/**
	 * 签到页面的WebView
	 */
	WebView webView;

	/**
	 * 签到广播
	 */
	private BroadcastReceiver signReceiver = new SignInReceiver(this);

	/**
	 * Receives the integer codes posted when a connectivity check fails; SignInHandler is built
	 * with a reference to this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new SignInHandler(this);

	/**
	 * 注册签到回调广播
	 */
	private void registerSignReceivers() {
		// One filter covers all three actions; the same receiver instance must later reach
		// unregisterReceiver in onDestroy, which is why it is a field created with the activity.
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("com.android.action.Sign.Receive");
		intentFilter2.addAction("com.android.action.Sign.Failed");
		intentFilter2.addAction("com.android.action.buydialog.Receive");
		this.registerReceiver(signReceiver, intentFilter2);
	}

	/**
	 * 保存手机和QQ号
	 * 
	 * @param userMobile
	 * @param qqNumber
	 */
	final void saveMobile(String userMobile, String qqNumber) {
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			// Each call replaces the dialog held in loadingDialog; it cannot be cancelled by the
			// user, so it stays up until that instance is dismissed.
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setMessage("提交手机号中...");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			Bundle bundle = new Bundle();
			bundle.putString("mobile", userMobile);
			bundle.putString("qqnumber", qqNumber);
			// The request is keyed "saveusermobile" with the two values under "mobile" and
			// "qqnumber"; BuyDialogReceiveListener also receives the raw mobile string.
			WelmezaProvider.getInstance().getAnyInfo_async("saveusermobile", bundle, new BuyDialogReceiveListener(this, userMobile));
		} else {
			// Offline no dialog is shown, and the same code 44292 that requestSignIn posts when
			// offline goes to the handler.
			messageHandler.sendEmptyMessage(44292);
		}
	}

	/**
	 * 处理补签成功返回的经验值消息
	 * 
	 * @param json
	 */
	final void handleRetroactiveSignResult(JSONObject json) {
		// A missing key makes getString throw, the catch only prints the trace, and every later
		// step in the block is skipped; a reply with neither userupgradelist nor
		// addretroactivexperience shows nothing.
		try {
			if (json.has("userupgradelist")) {
				JSONArray signUpgrade = json.getJSONArray("userupgradelist");
				String retroactivestr = "补签后获得" + json.getString("addretroactivexperience") + "经验值";
				// An empty userupgradelist skips the reward dialog, but the experience toast below
				// still appears.
				if (signUpgrade.length() > 0) {
					GiftRewardDialog giftReward = new GiftRewardDialog(this, signUpgrade, 2, retroactivestr, json.getString("upgradelevel"));
					giftReward.show2();
				}
				Toast.makeText(context, "充值后获得" + json.getString("addsignexperience") + "经验", Toast.LENGTH_SHORT).show();
			} else if (json.has("addretroactivexperience")) {
				String retroactivestr = "补签后获得" + json.getString("addretroactivexperience") + "经验值";
				Toast.makeText(context, retroactivestr.toString(), Toast.LENGTH_SHORT).show();
				Toast.makeText(context, "充值后获得" + json.getString("addsignexperience") + "经验", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 获取签到日历信息
	final void loadSignCalendar() {
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			WelmezaProvider.getInstance().getAnyInfo_async("getSignCalendar", null, new SignInReceiveListener(this));
		} else {
			messageHandler.sendEmptyMessage(44290);
		}
	}

	final void handleSignResult(JSONObject json) {
		try {
			String signstr = "";
			// Only the nested "content" object is read; a reply without it is ignored silently.
			if (json.has("content")) {
				JSONObject signContent = json.getJSONObject("content");
				// With userupgradelist present, the dialog shows only for a non-empty list; an
				// empty list shows neither dialog nor toast.
				if (signContent.has("userupgradelist")) {
					JSONArray signUpgrade = json.getJSONObject("content").getJSONArray("userupgradelist");
					if (signUpgrade.length() > 0) {
						signstr = "签到获得" + json.getJSONObject("content").getString("addsignexperience") + "经验值";
						GiftRewardDialog giftReward = new GiftRewardDialog(this, signUpgrade, 2, signstr, json.getJSONObject("content").getString("upgradelevel"));
						giftReward.show2();
					}
				} else {
					// If addsignexperience is absent, signstr stays empty and an empty toast still
					// appears.
					if (signContent.has("addsignexperience")) {
						signstr = "签到获得" + json.getJSONObject("content").getString("addsignexperience") + "经验值";
					}
					Toast.makeText(context, signstr.toString(), Toast.LENGTH_SHORT).show();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 请签到
	final void requestSignIn() {
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			// signState moves from First to Other on the first attempt and is never set back to
			// First here; only onCreate resets it.
			if (signState == LoadState.First)
				signState = LoadState.Other;

			loadingDialog = new LoadingDialog(context);
			loadingDialog.setMessage("签到中请稍后..");
			loadingDialog.setCancelable(false);
			loadingDialog.show();

			// No parameters are sent with "signMessage"; the reply goes to SignInRefreshListener,
			// which holds this activity.
			WelmezaProvider.getInstance().getAnyInfo_async("signMessage", null, new SignInRefreshListener(this));
		} else {
			messageHandler.sendEmptyMessage(44292);
		}
	}

	// 初始化控件
	private void initViews() {
		titleView = (TextView) findViewById(R.id.focus_me);
		titleView.setText("签到");
		backView = (TextView) findViewById(R.id.iv_back);
		backView.setOnClickListener(this);
		PullToRefreshWebView pullWebView2 = (PullToRefreshWebView) findViewById(R.id.webview);
		// Refreshing is started before any content loads, so the indicator is already visible
		// while the first calendar request runs.
		pullWebView2.setRefreshing();
		// webView is the inner view of the pull-to-refresh wrapper and must be assigned before
		// initWebView dereferences it.
		webView = pullWebView2.getRefreshableView();
		pullWebView2.setOnRefreshListener(new SignInRefreshListener2(this));
		initWebView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webView.setWebViewClient(new SignInWebViewClient(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, which is why it precedes the
		// layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		
		// context is assigned before receivers, views or requests are set up, because the
		// connectivity checks and dialogs read it.
		context = this;
		setContentView(R.layout.activity_web_pull_to_refresh_webview);
		signState = LoadState.First;
		registerSignReceivers();
		initViews();
		loadSignCalendar();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerSignReceivers in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(signReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and start are keyed by the class name, pairing this call with the one in
		// onResume.
		Analytics.getInstance().pageEndAndPause(context, MineSignInActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(context, MineSignInActivity.class.getName());
		StatService.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
