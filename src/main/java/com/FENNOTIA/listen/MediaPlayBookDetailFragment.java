/*
 * Shows the details of one audiobook in a pull-to-refresh WebView and handles purchases and
 * chapter playback started from it. onCreateView reads the AudioBook argument, sets up the web
 * view, requests the book info from WelmezaProvider and registers a receiver for com.play.update
 * broadcasts, which onDestroyView unregisters. The host activity must implement SelectionListener:
 * it receives parsed books through onBookSelected and page switches through setCurrentPage.
 * Results and errors reach the UI through messageHandler. Becoming visible while MediaPlayAct is
 * active triggers a fresh load.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.callback.SelectionListener;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.fragment.batchbuy.BatchbuyOneBook;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ChapterBuyOrderRequest;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayBookDetailFragment extends Fragment implements WebUiListener {
	AudioBook audioBook;
	AudioChapter audioChapter;
	Activity activity;
	WebView webView;
	PullToRefreshWebView refreshView;

	/**
	 * Raw list passed unchanged to ChapterBuyOrderRequest in startBuy.
	 */
	ArrayList bookIds = new ArrayList();
	/**
	 * While empty, loadBookInfo uses the argument book's id; any non-empty value overrides it.
	 */
	private String bookId = "";

	/**
	 * Set in onAttach by casting the host, so a host that is not a SelectionListener fails with
	 * ClassCastException on attach.
	 */
	private SelectionListener callback;

	private void readArguments(Bundle arguments) {
		// Expects a Serializable stored under audioBook. Without it, audioBook stays null.
		audioBook = (AudioBook) arguments.getSerializable("audioBook");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews(View view) {
		refreshView = (PullToRefreshWebView) view.findViewById(R.id.webview_book_detail);
		webView = refreshView.getRefreshableView();
		// Shows the refresh indicator right away, ahead of the first load that onCreateView
		// starts.
		refreshView.setRefreshing();
		webView.setWebViewClient(new BookDetailWebViewClient(this));

		refreshView.setOnRefreshListener(new BookDetailRefreshListener(this));
	}

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new BookDetailHandler(this);

	/**
	 * Static forwarder that lets other classes call the private parseBook.
	 */
	static void access$1300(MediaPlayBookDetailFragment fragment, String jsonString) {
		fragment.parseBook(jsonString);
	}

	/**
	 * Builds an AudioBook from the JSON and hands it to the host. If the string is not valid JSON,
	 * message 41138 with an error text goes to the handler instead.
	 */
	private void parseBook(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			AudioBook audioBook = new AudioBook(json);
			callback.onBookSelected(audioBook);
		} catch (JSONException e) {
			Message m = Message.obtain();
			m.what = 41138;
			m.obj = "JS解析失败";
			messageHandler.sendMessage(m);
			e.printStackTrace();
		}
	}

	final void playBookChapter(String chapterId) {
		// chapterId must be a decimal number, or parseLong throws NumberFormatException. The
		// looked-up index picks the path: zero or less broadcasts right_play_now, and a positive
		// value loads that chapter.
		Long cid = Long.parseLong(chapterId);
		Long index = ListenDataAccess.findIdByBookId(getActivity(), cid);
		if (index <= 0) {
			callback.setCurrentPage(0);
			Intent editIntent = new Intent("right_play_now");
			getActivity().sendBroadcast(editIntent);
		} else {
			callback.setCurrentPage(0);
			AudioChapter chapter = ListenDataAccess.getAudioChapter(getActivity(), cid, index);
			// Both branches switch the host to page 0. A chapter that is already playing is not
			// restarted, and a null chapter only changes the page.
			if (chapter != null)
				// 如果当前不是正在播放，则切换为选择的章节
				if (!ListenTools.isCurrentChapterPlaying(chapter.getBookid(), chapter.getChapterid())) {
					ListenTools.sendChapterBroadcast(getActivity(), chapter);
				}
		}
	}

	/* 以下是播放时章节信息刷新监听 */
	BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	private void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.play.update");
		// Registered on the activity, so it has to be unregistered from the same activity;
		// onDestroyView does that.
		getActivity().registerReceiver(updateReceiver, filter);
	}

	/**
	 * 尝试购买当前书籍所有可购买章节
	 */
	final void tryBuy() {
		// Only charge type 3 takes the buy-all path. Any other type, or a missing book, shows a
		// toast.
		if ((audioBook != null) && (audioBook.getChargtype() == 3)) {
			checkNetworkAndBuy();
		} else {
			Toast.makeText(activity, "参数有误", Toast.LENGTH_SHORT).show();
		}
	}

	LoadingDialog loadingDialog;

	private void checkNetworkAndBuy() {
		if (NetworkChecker.getInstance().isNetworkAvailable(activity))
			startBuy();
		else {
			Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void startBuy() {
		// This loading dialog is cancelable. The order request reports back through
		// messageHandler.
		loadingDialog = LoadingDialog.showLoading(activity);
		loadingDialog.setCancelable(true);
		ChapterBuyOrderRequest.requestChapterBuyOrder(activity, messageHandler, bookIds, audioBook.getBookid(), "");
	}

	public void loadBookInfo() {
		if (NetworkChecker.getInstance().isNetworkAvailable(getActivity())) {
			Bundle bundle = new Bundle();
			// An empty bookId falls back to the argument book; for example, book 42 is sent as the
			// string "42".
			if (bookId.equals("")) {
				bundle.putString("bookid", audioBook.getBookid() + "");
			} else {
				bundle.putString("bookid", bookId);
			}
			WelmezaProvider.getInstance().getAnyInfo_async("getbookinfo", bundle,
					new BookDetailReceiveListener(this));
		} else {
			messageHandler.sendEmptyMessage(41142);
		}
	}

	public void openBatchBuy() {
		// VIP users whose book has charge type 1 stop here. Everyone else refreshes user info and
		// opens batch buy with state 1, and this fragment is set as BatchbuyOneBook's pay callback
		// before the activity starts.
		if (ListenTools.getVip().equals("1"))
			if (audioBook.getChargtype() == 1) {
				return;
			}
		ListenTools.refreshUserInfo((Handler) null, (ActionListener) null);

		Intent intent = new Intent(getActivity(), BatchBuyChapterActivity.class);
		intent.putExtra("audioBook", audioBook);
		intent.putExtra("state", 1);
		BatchbuyOneBook.setPayCallback(MediaPlayBookDetailFragment.this);
		startActivity(intent);
	}

	public void startBookDetailThread() {
		new BookDetailWaitThread(this).start();
	}

	@Override
	public void finishActivity(Activity activity) {
		if (activity != null)
			activity.finish();
	}

	@Override
	public boolean getUserVisibleHint() {
		return super.getUserVisibleHint();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		callback = (SelectionListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void updateWebUI(int what) {
		// Passes the code as arg1 of message 38, then reloads the book info.
		Message msg = new Message();
		msg.what = 38;
		msg.arg1 = what;
		messageHandler.sendMessage(msg);
		loadBookInfo();
	}

	@Override
	public void update() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// activity and audioBook are set before loadBookInfo runs, because it reads both. The
		// receiver is registered last.
		View v = inflater.inflate(R.layout.fragment_web_view, null);
		activity = getActivity();
		readArguments(getArguments());
		initViews(v);
		loadBookInfo();
		registerUpdateReceiver();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerUpdateReceiver in onCreateView.
		getActivity().unregisterReceiver(updateReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.getInstance().pageEnd(getClass().getName());
		StatService.onPause(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.getInstance().pageStart(getClass().getName());
		StatService.onResume(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only while MediaPlayAct is active and the views exist. Before onCreateView,
		// refreshView is null, and the first load happens there instead.
		if (isVisibleToUser && MediaPlayAct.isActive) {
			if (refreshView != null) {
				Logger.logWarn("Refresh", "setUserVisibleHint--refresh"+ getClass().getName());
				refreshView.setRefreshing();
				loadBookInfo();
			}
		}
	}

}
