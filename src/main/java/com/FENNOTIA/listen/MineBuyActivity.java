/*
 * Shows the logged-in user's single-book purchase records. On creation it checks the network and
 * either shows an error panel or opens a loading dialog and requests "payforsinglebooksrecord"
 * through ListenTools. The reply goes to MineBuyHandler. The list, adapter, item list and dialog
 * fields are package-visible for those helper classes, and the empty and error panels replace the
 * list in place.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.FENNOTIA.listen.adapter.BookListAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;

/**
 * 购买记录
 */
public class MineBuyActivity extends Activity implements View.OnClickListener {
	// 列表数据
	ArrayList<AudioBook> items = new ArrayList<AudioBook>();
	/**
	 * The list items, list view, adapter and loading dialog are package-visible so the handler and
	 * item listener classes can reach them.
	 */
	ListView listView;
	BookListAdapter adapter;
	LoadingDialog loadingDialog;

	private TextView backButton;
	private TextView titleText;
	@SuppressLint("HandlerLeak")
	private Handler handler = new MineBuyHandler(this);

	private LinearLayout emptyLayout;
	private ImageView emptyIcon;
	private TextView emptyText;

	// 加载http
	private void checkNetworkAndLoad() {
		// Offline, the error panel is shown and no request or loading dialog is started.
		if (!NetworkChecker.getInstance().isNetworkAvailable(this)) {
			showNetworkError();
			return;
		}
		requestRecords();
	}

	/**
	 * initViews.
	 */
	private void initViews() {

		titleText = (TextView) findViewById(R.id.ui_back_title_title);
		backButton = (TextView) findViewById(R.id.ui_back_title_return);
		listView = (ListView) findViewById(R.id.ui_book_list);

		emptyLayout = (LinearLayout) findViewById(R.id.show_empty_layout);
		emptyIcon = (ImageView) findViewById(R.id.show_empty_icon);
		emptyText = (TextView) findViewById(R.id.show_empty_text);
		titleText.setText("购买记录");
	}

	/**
	 * 请求数据.
	 */
	private void requestRecords() {

		// Get from network
		this.loadingDialog = LoadingDialog.showLoading(this);
		// The page type, page number and page size parameters are all sent as empty strings.
		Bundle params = new Bundle();

		params.putString("behaviortype", "");
		params.putString("pageno", "");
		params.putString("pagesize", "");
		// The response is delivered to handler rather than returned, so this method ends while the
		// request is still pending.
		ListenTools.requestAnyInfo(this, handler, "payforsinglebooksrecord",
				params);

	}

	/**
	 * Swaps the hidden list for the empty panel with the empty icon and message.
	 */
	final void showEmptyState() {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyIcon.setImageResource(R.drawable.ui_null_empty);
		emptyText.setText(R.string.show_empty_info);
	}

	// 异常情况下显示
	final void showNetworkError() {
		// Uses the same panel as the empty state but with the error icon and text.
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyIcon.setBackgroundResource(R.drawable.ui_null_error);
		emptyText.setText(R.string.show_error_info);
	}

	/**
	 * Bind UI listeners.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new MineBuyItemClickListener(this));
		
	}

	/**
	 * Only the back button is registered for clicks, so any click here closes the screen.
	 */
	@Override
	public void onClick(View v) {
		this.finish();
	}

	/**
	 * getApplication() must be the app's ApplicationInfo class for the cast to succeed. initViews
	 * has to run before checkNetworkAndLoad, because the error panel and loading flow touch the
	 * views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aliyun_mobile_eTraining_my_purchase_activity);
		((ApplicationInfo) getApplication()).addActivity(this);
		initViews();
		checkNetworkAndLoad();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this,
				MineBuyActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this,
				MineBuyActivity.class.getName());
		StatService.onResume(this);
	}

}
