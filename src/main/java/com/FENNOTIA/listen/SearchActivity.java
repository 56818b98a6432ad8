/*
 * Runs the search screen: a text box with a clear button, a list of recent searches, and a
 * pull-to-refresh web view loaded from the "getsearchinfo" request. Past searches are read from
 * ListenTools as one comma-separated string and split into historyItems. A search trims the input,
 * puts a new key at the front, saves at most four entries back as a comma-separated string and
 * then starts the search. onCreate must set context before loadSearchInfo runs, and initViews must
 * run before setupWebView, which uses the web view that initViews finds. Each resume hides the
 * history panel and makes the root layout focusable.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements OnClickListener {

	WebView webView;
    private TextView titleView;
	EditText searchInput;
	RelativeLayout rootLayout;
	Button clearInputButton;
	
	private TextView backButton;
	
	InputMethodManager inputMethodManager;
	LinearLayout historyLayout;
	private ListView historyList;
	private Button clearHistoryButton;
	
	Context context;
	
	/**
	 * Holds the recent search strings, with keys added by a search placed first. It is filled in
	 * initViews before the adapter is attached.
	 */
	List historyItems = new ArrayList();
	SearchHistoryAdapter historyAdapter;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new SearchHandler(this);

	private void initViews() {
		PullToRefreshWebView mPullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.search_web);
		mPullRefreshWebView.setRefreshing();
		webView = mPullRefreshWebView.getRefreshableView();
		mPullRefreshWebView.setOnRefreshListener(new SearchRefreshListener(this));
		
		titleView = (TextView) findViewById(R.id.search_btn);
		titleView.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setOnClickListener(this);
		rootLayout = (RelativeLayout) findViewById(R.id.search_main);
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		clearInputButton = (Button) findViewById(R.id.clear_input_btn);
		clearInputButton.setOnClickListener(this);
		
		searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		
		historyLayout = (LinearLayout) findViewById(R.id.history_layout);
		historyList = (ListView) findViewById(R.id.history_list);
		
		String data = ListenTools.getHistoryList();
		// Empty pieces from the split are skipped, so "a,,b" yields the two entries a and b.
		if (data != null && !data.equals("")) {
			int count = 0;
			String[] histories = data.split(",");
			count = histories.length;
			for (int i = 0; i < count; i++) {
				if (histories[i] != null && !histories[i].equals("")) {
					historyItems.add(histories[i]);
				}
			}
		}
		
		historyAdapter = new SearchHistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		
		clearHistoryButton = (Button) findViewById(R.id.clear_history_btn);
		clearHistoryButton.setOnClickListener(new ClearHistoryListener(this));
		
		historyList.setOnItemClickListener(new SearchItemClickListener(this));
		
		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new SearchBackListener(this));
	}
	
	@SuppressLint({"SetJavaScriptEnabled","NewApi","JavascriptInterface"})
	private void setupWebView() {
		webView.setWebViewClient(new SearchWebViewClient(this));
	}

	final void loadSearchInfo() {
		// This reads the context field, so it must run after onCreate assigns it. When offline,
		// message 44547 is sent to the handler instead of making the request.
		if (NetworkChecker.getInstance().isNetworkAvailable(context)) {
			WelmezaProvider.getInstance().getAnyInfo_async("getsearchinfo", null,new SearchInfoCallback(this));
		} else {
			handler.sendEmptyMessage(44547);
		}
	}
	
	private void setupEditorAction() {
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, even though the search box is visible.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);

		context = this;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		initViews();
		// This runs after initViews, which assigns webView.
		setupWebView();
		loadSearchInfo();
		setupEditorAction();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn: {
			// Only leading and trailing spaces are trimmed, so "  cat " and "cat" count as the
			// same history key.
			String key = searchInput.getText().toString().trim();
			if (key != null && !key.equals("")) {
				// A key already in the history keeps its current position rather than moving to
				// the front.
				if (historyItems.contains(key) == false) {
					historyItems.add(0,key);
				}
				int count = 0;
				// A search adds at most one entry, so dropping the last one keeps the list at
				// five. For example, with a,b,c,d,e, searching f gives f,a,b,c,d.
				if (historyItems.size() > 5) {
					historyItems.remove(historyItems.size()-1);
					count = 5;
				} else {
					count = historyItems.size();
				}

				// Only the first four entries are written to the saved history
				String data = "";
				// Continuing the example, f,a,b,c,d is saved as "f,a,b,c", and the first entry is
				// written without a leading comma.
				for (int i = 0; i < count; i ++) {
					String item = (String) historyItems.get(i);
					if (item != null || !item.equals("")) {
						if (i != 0) {
							if (i < 4) {
								data = data + "," + item;
							}
						} else {
							data = data + item;
						}
					} else {
						break;
					}
				}
				ListenTools.setHistoryList(data);
			
				// Both the trimmed key and the untrimmed box text are passed on.
				ListenTools.startSearch(context,key,searchInput.getText().toString());
				
			} else {
				Toast.makeText(SearchActivity.this, "请输入内容",Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.clear_input_btn: {
			searchInput.setText("");
			clearInputButton.setVisibility(View.GONE);
		}
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, SearchActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, SearchActivity.class.getName());
		StatService.onResume(this);
		// The root layout is made focusable in touch mode so that it can hold focus instead of the
		// search box.
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		searchInput.setFocusable(false);
		searchInput.setFocusableInTouchMode(true);
		if (inputMethodManager != null) {
			inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The history panel is hidden on every resume, including the first one.
		historyLayout.setVisibility(View.GONE);
	}
	
}
