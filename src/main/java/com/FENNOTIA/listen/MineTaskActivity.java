/*
 * Task screen built like the sign-in page: a pull-to-refresh WebView plus async WelmezaProvider
 * requests for the task list and for claiming a task's reward. onCreate registers a receiver for
 * the sign and sign-failure actions, builds the views and requests the task list. rewardTask sends
 * the chosen task's id. When the result reaches onTaskListReceived, the loading dialog is closed,
 * the task is kept in currentTask and the list is fetched again. Offline paths post codes to
 * messageHandler instead of sending a request.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.GuideDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

/**
 * 我的任务页，使用webview
 */
public class MineTaskActivity extends Activity implements View.OnClickListener {
	final String tag = "MineTaskActivity";

	/**
	 * 任务Url
	 */
	private final String taskUrl = "file:///android_asset/web/welmeza/task.html";

	/**
	 * Context引用
	 */
	Context context;

	/**
	 * 任务页面的WebView
	 */
	WebView webView;

	/**
	 * 标题文本
	 */
	private TextView titleView, backView;

	/**
	 * Loading对话框
	 */
	LoadingDialog loadingDialog;

	GuideDialog taskWidget;

	/**
	 * 请求用户任务
	 */
	PageOrder taskState = PageOrder.First;

	/**
	 * 用于兑换任务
	 */
	TaskRewardInfo currentTask;

	String emptyText = "";

	/**
	 * 签到广播
	 */
	private BroadcastReceiver taskReceiver = new TaskReceiver(this);

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new TaskHandler(this);

	private void registerTaskReceivers() {
		// Listens for the same two sign actions as the sign-in screen; the registration is undone
		// in onDestroy.
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("com.android.action.Sign.Receive");
		intentFilter2.addAction("com.android.action.Sign.Failed");
		this.registerReceiver(taskReceiver, intentFilter2);
	}

	void rewardTask(TaskRewardInfo model) {
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			// taskState switches from First to Other on the first claim; onCreate sets it back to
			// First after building the views.
			if (taskState == PageOrder.First)
				taskState = PageOrder.Other;

			// The dialog is not cancelable; onTaskListReceived dismisses it if it is still
			// showing.
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setMessage("领取任务中请稍后..");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			Bundle bundle = new Bundle();
			bundle.putString("taskid", model.taskId);
			// The "taskreward" request carries only the task id; TaskListReceiver also keeps the
			// model passed in.
			WelmezaProvider.getInstance().getAnyInfo_async("taskreward", bundle, new TaskListReceiver(this, model));
		} else {
			// Offline no dialog is shown and 44548 goes to the handler.
			messageHandler.sendEmptyMessage(44548);
		}
	}

	// 初始化控件
	private void initViews() {
		// Here titleView is bound to iv_back and handles clicks, while backView is the focus_me
		// title that gets the text 任务.
		titleView = (TextView) findViewById(R.id.iv_back);
		titleView.setOnClickListener(this);
		backView = (TextView) findViewById(R.id.focus_me);
		backView.setText("任务");
		PullToRefreshWebView pullWebView2 = (PullToRefreshWebView) findViewById(R.id.webview);
		pullWebView2.setRefreshing();
		webView = pullWebView2.getRefreshableView();
		pullWebView2.setOnRefreshListener(new TaskRefreshListener(this));
		initWebView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		webView.setWebViewClient(new TaskWebViewClient(this));
	}

	// 获取任务列表
	final void loadTaskList() {
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			// "tasklist" takes no parameters; offline the handler gets 44546 instead.
			WelmezaProvider.getInstance().getAnyInfo_async("tasklist", null, new TaskReceiveListener(this));
		} else {
			messageHandler.sendEmptyMessage(44546);
		}
	}

	/**
	 * 处理领取任务返回
	 * 
	 * @param result
	 */
	public void onTaskListReceived(Message result) {
		// The null and isShowing checks let this run safely when no dialog was opened or it was
		// already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// A null or non-TaskRewardInfo obj leaves currentTask unchanged, but the list is still
		// reloaded below.
		if (result.obj instanceof TaskRewardInfo) {
			currentTask = (TaskRewardInfo) result.obj;
		}

		loadTaskList();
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

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature still precedes setContentView, as Android requires, even though it
		// follows super.onCreate here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_pull_to_refresh_webview);
		this.context = this;
		registerTaskReceivers();
		initViews();
		taskState = PageOrder.First;
		loadTaskList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances registerTaskReceivers from onCreate.
		unregisterReceiver(taskReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(context, MineTaskActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(context, MineTaskActivity.class.getName());
		StatService.onResume(this);
	}

}
