/*
 * Shows the activity page in a pull-to-refresh WebView. onCreate sets up the title bar and the
 * WebView, whose client is a MineActWebViewClient holding this activity. loadActivityMenu then
 * sends the "getactivitymenulist" request through WelmezaProvider, and the reply goes to a
 * MineActReceiveListener. Pulling down stamps the current time as the last-updated label and
 * reloads the page. The back key and the title back button share goBackOrFinish.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.view.webview.PullToRefreshBase;
import com.FENNOTIA.listen.view.webview.PullToRefreshBase.OnRefreshListener;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

/**
 * Activity page: a pull-to-refresh WebView that shows the activity menu list from the menu
 * request. Back steps through web history before closing.
 */
public class MineActActivity extends Activity implements View.OnClickListener {
	private TextView titleView;// title
	private TextView backButton;// 返回，白灰字体
	/**
	 * webview
	 */
	WebView webView;


	/**
	 * 初始化web
	 */
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView() {
		titleView = (TextView) findViewById(R.id.title);
		backButton = (TextView) findViewById(R.id.back);
		titleView.setText("活动");
		backButton.setOnClickListener(this);

		PullToRefreshWebView refreshWebView = (PullToRefreshWebView) findViewById(R.id.web_view_act);
		// The refresh indicator is started before anything loads, so the page shows as loading
		// from the start.
		refreshWebView.setRefreshing();
		webView = refreshWebView.getRefreshableView();
		webView.setWebViewClient(new MineActWebViewClient(this));

		refreshWebView.setOnRefreshListener(new OnRefreshListener<WebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				// The label combines the abbreviated date and time of the pull, formatted for the
				// device locale.
				String label = DateUtils.formatDateTime(MineActActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				webView.reload();
			}
		});
	}

	/**
	 * The handler is created during construction and wraps this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new MineActHandler(this);

	/**
	 * 加载活动菜单列表
	 */
	final void loadActivityMenu() {
		// Paging values are sent as strings: the first page, with up to 40 entries.
		Bundle param=new Bundle();
		param.putString("pageno", "1");
		param.putString("pagesize", "40");
		WelmezaProvider.getInstance()
				.getAnyInfo_async("getactivitymenulist", param, new MineActReceiveListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);
		initWebView();
		loadActivityMenu();
	}

	/**
	 * 后退或退出当前界面
	 * @return 是否退出当前界面
	 */
	private boolean goBackOrFinish() {
		boolean isFinished = false;
		// The screen closes only when the WebView has no page to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			closeActivity();
			isFinished = true;
		}
		return isFinished;
	}

	/**
	 * 马上销毁当前界面
	 */
	private void closeActivity() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 后退或退出，已处理返回键
			goBackOrFinish();
			// Returning true consumes the back key, so the default handling does not also finish
			// the activity. The boolean from goBackOrFinish is not used.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// 标题栏后退
			goBackOrFinish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, MineActActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, MineActActivity.class.getName());
		StatService.onResume(this);
	}
}
