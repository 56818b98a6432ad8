/*
 * Shows audiobook search results and the search history. On create it reads the query from the
 * launching Intent and requests page one. Each request packs pageno, a page size of 20 and the
 * keyword into JSON, encrypts it with AesEncryptor and hands it to WelmezaProvider together with a
 * SearchCallback. showResults switches between the long list, the paged list and the empty text
 * according to resultMode. Reaching the bottom of the long list while hasMore is set requests
 * currentPage as an appended page. Keywords entered through the search button are kept newest
 * first, at most five, and saved as one comma-separated string through ListenTools.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.FENNOTIA.listen.adapter.AudioBookAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.crypto.AesEncryptor;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 点击搜索界面出现
 * 输入文字
 * 点击右边的X号，清空输入框
 * 点击搜索按钮，进入搜索结果页
 */
public class SearchResultsActivity extends Activity implements OnClickListener, OnScrollListener {
	private TextView resultCountText;
	private TextView emptyHintText;

	private TextView clearHistoryText;
	/**
	 * Set by onScroll once the last row, footer included, is on screen. onScrollStateChanged reads
	 * it when scrolling stops and clears it only after a next-page request has gone out.
	 */
	private boolean scrolledToEnd = false;
	/**
	 * Sent as the request name to WelmezaProvider for every search page.
	 */
	private String clickSource = "clicksearchbutton";
	private TextView searchButton;
	InputMethodManager inputMethodManager;
	EditText searchInput;
	private ListView pagedResultList;
	private ListView resultList;
	private TextView emptyText;
	private View footerView;
	private ProgressBar footerProgress;
	AudioBookAdapter resultAdapter;
	/**
	 * Page number string sent as pageno when scrolling to the end of the long list asks for more
	 * results.
	 */
	String currentPage;
	private String initialQuery;
	Context appContext;
	Button clearInputButton;
	RelativeLayout rootLayout;
	/**
	 * The handler holds this activity; the lint annotation only silences the HandlerLeak warning
	 * for a Handler field.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new SearchHandler2(this);
	LoadingDialog loadingDialog;
	/**
	 * Backing list for whichever list view is showing. showResults clears and refills it and wraps
	 * it in a new AudioBookAdapter each time.
	 */
	List results = new ArrayList();
	/**
	 * showResults treats any value above zero as the long list, so only exactly 0 selects the
	 * paged layout.
	 */
	int resultMode = -1; // -1 初始状态 ；0 分页 ;1 长页面
	/**
	 * Reset to true by each fresh request and by a null result. When it is false, reaching the
	 * bottom hides the footer instead of loading another page.
	 */
	boolean hasMore = true;// 是否有后继页的标记
	LinearLayout pageLayout;// 分页布局中的最外层的linearlayout

	/**
	 * 画面布局Layout
	 */
	LinearLayout historyContainer;
	/**
	 * Newest keyword first; filled from the saved comma-separated string in initViews and kept to
	 * five entries by onClick.
	 */
	List<String> searchHistory = new ArrayList<String>();
	private String[] recentKeywords = new String[5];
	private ListView historyList;
	HistoryAdapter historyAdapter;
	private Button clearHistoryButton;

	/**
	 * Looks up every view, wires the listeners and loads the saved history. onCreate calls it
	 * before handleIntent, which writes into searchInput.
	 */
	private void initViews() {

		resultCountText = (TextView) findViewById(R.id.search_result_keyword);
		emptyHintText = (TextView) findViewById(R.id.search_result_keyword);

		searchInput = (EditText) findViewById(R.id.search_box_input);
		resultList = (ListView) findViewById(R.id.result_list);
		// 分页form;
		pagedResultList = (ListView) findViewById(R.id.search_result_paged_list);

		clearInputButton = (Button) findViewById(R.id.clear_input_button);
		clearInputButton.setOnClickListener(this);
		searchButton = (TextView) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.search_empty_text);
		// 分页布局的逻辑 重新
		footerView = getLayoutInflater().inflate(R.layout.view_ladmore_footbar, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_pulldown_footbar);
		footerView.setVisibility(View.GONE);
		resultList.addFooterView(footerView, null, false);
		resultList.setFooterDividersEnabled(true);
		pagedResultList.setOnItemClickListener(new ResultItemClickListener(this));
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
		// Only the long list gets the scroll listener, so further pages never load on scroll in
		// the paged layout.
		resultList.setOnScrollListener(this);
		/*
		 * 搜索历史画面并关键字 搜索历史:清空按钮和历史关键字listview
		 */
		rootLayout = (RelativeLayout) (findViewById(R.id.search_root));
		pageLayout = (LinearLayout) findViewById(R.id.search_result_paged_layout);
		pageLayout.setVisibility(View.GONE);
		searchInput.setOnFocusChangeListener(new SearchFocusListener2(this));
		searchInput.addTextChangedListener(new SearchTextWatcher2(this));
		setupEditorAction();
		historyContainer = (LinearLayout) findViewById(R.id.search_history_container);
		historyContainer.setOnTouchListener(new HistoryTouchListener(this));
		historyList = (ListView) findViewById(R.id.history_list);
		// 获取搜索历史记录
		String list = ListenTools.getHistoryList();
		// Empty segments are skipped, so a stored "a,,b" yields the two entries a and b. A null or
		// empty string leaves the history empty.
		if (list != null && !list.equals("")) {
			String[] listString = list.split(",");
			for (int i = 0; i < listString.length; i++) {
				if (listString[i] != null && !listString[i].equals("")) {
					searchHistory.add(listString[i]);
				}
			}
		}
		// Created after searchHistory is filled, so the history list starts with the stored
		// keywords.
		historyAdapter = new HistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		clearHistoryButton = (Button) findViewById(R.id.clear_history_button);
		clearHistoryButton.setOnClickListener(new ClearHistoryListener2(this));
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		clearHistoryText = (TextView) findViewById(R.id.search_clear_history);
		clearHistoryText.setOnClickListener(new ClearHistoryClickListener(this));
	}

	/**
	 * 分析传过来的Intent
	 * 
	 * @param intent
	 */
	private void handleIntent(Intent intent) {
		// initialQuery drives the first request and every later page until a new search replaces
		// it. The text placed in the input box is used only when the search button is pressed.
		initialQuery = intent.getStringExtra("searchresult");
		searchInput.setText(intent.getStringExtra("key"));
		
	}

	/**
	 * 
	 * @param key搜索的关键字
	 */
	void search(String key) {
		// Expects a non-null key. With the network up, a non-empty key becomes initialQuery, so
		// later scroll pages use it, and page 1 is requested as a fresh search. An empty key only
		// shows a toast.
		if (NetworkChecker.getInstance().isAvailable(appContext)) {
			if (key.length() > 0) {
				// 第一次搜索，所以page为1
				initialQuery = key;
				loadPage("1", key, false);
			} else {
				Toast.makeText(appContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Passing null resets resultMode, so showResults falls to its empty branch and shows
			// the empty text.
			showResults(null);
			// Focus moves to the root layout so the input box gives it up.
			rootLayout.setFocusable(true);
			rootLayout.setFocusableInTouchMode(true);
			searchInput.setFocusable(false);
			searchInput.setFocusableInTouchMode(true);
			if (inputMethodManager != null) {
				inputMethodManager.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// The history panel is hidden so the empty text and the failure toast are what the
			// user sees.
			historyContainer.setVisibility(View.GONE);
			Toast.makeText(appContext, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从服务器获取搜索结果
	 * 
	 * @param pageno
	 * @param searchKey
	 * @param append
	 */
	private void loadPage(String pageno, String searchKey, boolean append) {
		// A fresh search (append false) shows the loading dialog and resets resultMode and
		// hasMore, so state from the previous query does not carry over. An appended page skips
		// the dialog because the list footer shows progress instead.
		if (!append) {
			showLoading();
			resultMode = -1;
			hasMore = true;
		}

		Bundle params = new Bundle();
		JSONObject json = new JSONObject();
		try {
			// pageno goes in as the string it arrives as, and pagesize as the number 20. If
			// searchKey is null, JSONObject.put removes the mapping, so the request has no
			// resourcename field. That happens when the Intent carried no "searchresult" extra.
			json.put("pageno", pageno);
			json.put("pagesize", 20);
			json.put("resourcename", searchKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole JSON text, for example {"pageno":"1","pagesize":20,"resourcename":"abc"}, is
		// encrypted and sent as the single "key" parameter.
		params.putString("key", AesEncryptor.encrypt(json.toString()));
		// The request runs asynchronously, and the callback receives the append flag passed in
		// here along with this activity.
		WelmezaProvider.getInstance().getAnyInfo_async(clickSource, params,
				new SearchCallback(this, append));
	}

	/**
	 * 实现搜索效果的逻辑
	 * 
	 * @param result
	 */
	void showResults(List result) {

		/*
		 * 请求连接过期或无网情况的处理
		 */
		if (result == null) {
			// After this reset only the empty branch runs, and that branch never reads result. The
			// two list branches need a non-null list.
			resultMode = -1;
			hasMore = true;
		}

		// 结果不为空
		if (resultMode > 0) {// 显示长页面
			// 显示搜索结果listview所对应的控件
			resultList.setVisibility(View.VISIBLE);
			resultCountText.setVisibility(View.VISIBLE);
			// 设置分原始界面
			pagedResultList.setVisibility(View.GONE);
			pageLayout.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			// 显示结果内容

			results.clear();
			results.addAll(result);
			// 显示结果的基数和内容
			resultAdapter = new AudioBookAdapter(this, results);
			resultList.setAdapter(resultAdapter);

		} else if (resultMode == 0) // 显示分页
		{
			pagedResultList.setVisibility(View.VISIBLE);
			emptyHintText.setVisibility(View.GONE);
			// 显示搜索结果listview所对应的控件
			resultCountText.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
			pageLayout.setVisibility(View.VISIBLE);
			// 显示结果内容
			results.clear();
			results.addAll(result);
			resultAdapter = new AudioBookAdapter(this, results);
			pagedResultList.setAdapter(resultAdapter);

		} else // 结果为空
		{
			pagedResultList.setVisibility(View.GONE);
			resultList.setVisibility(View.GONE);
			// 显示搜索结果listview所对应的控件
			resultCountText.setVisibility(View.GONE);
			pageLayout.setVisibility(View.GONE);
			emptyHintText.setVisibility(View.GONE);
			// 显示结果内容
			emptyText.setVisibility(View.VISIBLE);
		}
		// 显示结果的搜索关键字
		String format = getResources().getString(R.string.search_result_text, resultMode);
		resultCountText.setText(format);

	}

	/**
	 * 设置软键盘上的回车作用搜索
	 */
	private void setupEditorAction() {
		searchInput.setOnEditorActionListener(new EditorActionListener(this));
	}

	/**
	 * 弹出正在加载的对话框
	 */
	private void showLoading() {
		loadingDialog = LoadingDialog.showLoading(appContext);
		loadingDialog.setCancelable(true);
	}

	//**************************记忆搜索历史的逻辑*******************************//

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		// The search button records history before searching, so a keyword is saved even when the
		// network check in search() then fails.
		switch (v.getId()) {
		/*
		 * 点击搜索框的清空按钮，将搜索框的内容置空。
		 */
		case R.id.clear_input_button:
			searchInput.setText("");
			clearInputButton.setVisibility(View.GONE);
			break;
		case R.id.search_button:

			// The trimmed keyword is what goes into history. Blank or whitespace-only input only
			// shows a toast.
			String keyword = searchInput.getText().toString().trim();
			if (keyword != null && !keyword.equals("")) {
				// 从这里开始添加搜索记录
				
				if (!searchHistory.contains(keyword)) {
					// A new keyword goes to the front. One already present keeps its place, so
					// searching "c" again does not move it.
					searchHistory.add(0, keyword);
				}

				// 保存有效的历史记录
				int count = 0;
				// Each click adds at most one entry, so dropping the last one is enough to get
				// back to five. For example, a,b,c,d,e plus a new f becomes f,a,b,c,d,e, then
				// f,a,b,c,d, which is saved as "f,a,b,c,d".
				if (searchHistory.size() > 5) {
					count = 5;
					searchHistory.remove(searchHistory.size() - 1);
				} else {
					count = searchHistory.size();
				}

				// Joins the first count entries with commas in list order, newest first.
				String result = "";
				for (int i = 0; i < count; i++) {
					String res = searchHistory.get(i);
					if (res == null && res.equals("")) {
						break;
					}
					if (i == 0) {
						result = res;
					} else {
						if (i <= 4) {
							result = result + "," + res;
						}
					}
				}
				// 保存搜索历史记录
				ListenTools.setHistoryList(result);
				// The request uses the input text as typed, not the trimmed keyword stored in
				// history.
				search(searchInput.getText().toString());
			} else {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the platform throws.
		// appContext is assigned before the first loadPage, whose loading dialog is built with it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_search_result);
		appContext = this;
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		// The first page request below uses the Intent's "searchresult" extra, not the "key" text
		// shown in the box. It runs without the network check that search() makes.
		handleIntent(getIntent());
		// 先加载默认页
		loadPage("1", initialQuery, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each page end logged here matches the page start logged in onResume under the same class
		// name.
		Analytics analytics = Analytics.getInstance();
		Activity activity = SearchResultsActivity.this;
		analytics.pageEndAndPause(activity,
				SearchResultsActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics analytics = Analytics.getInstance();
		analytics.pageStartAndResume(this,
				SearchResultsActivity.class.getName());
		StatService.onResume(this);
	}

	/**
	 * footbar 显示逻辑.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The footer counts as a row. With 15 as the first visible row, 6 visible and 21 in total,
		// 15 + 6 = 21 sets the flag. Scrolling back up does not clear it.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& totalItemCount > 0) {
			scrolledToEnd = true;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when scrolling has stopped at the bottom. With hasMore and the network up, it
		// shows the footer progress and requests currentPage as an appended page. Without network
		// it hides the footer and leaves the flag set, so the next stop at the bottom tries again.
		// Without hasMore the footer is simply hidden.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& scrolledToEnd) {
			if (hasMore) {// 显示分页
				footerProgress.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);

				if (NetworkChecker.getInstance().isAvailable(appContext)) {
					footerView.setVisibility(View.VISIBLE);
					loadPage(currentPage, initialQuery, true);
					// Cleared only after a request goes out, so the following page needs another
					// scroll to the bottom.
					scrolledToEnd = false;
				} else {
					footerView.setVisibility(View.GONE);
					Toast.makeText(appContext, "加载失败，请检查网络", Toast.LENGTH_SHORT)
							.show();
				}
			} else {// 关闭分页
				footerProgress.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
			}
		}
	}
}
