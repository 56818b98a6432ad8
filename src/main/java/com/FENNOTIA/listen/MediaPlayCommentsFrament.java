/*
 * Shows paged comments for one audiobook in a pull-to-refresh WebView and submits new comments.
 * onCreateView sets up the web view and reads the AudioBook argument, but the first page of
 * comments is only requested once the fragment becomes visible. Requests go through
 * WelmezaProvider with a listener built on this fragment, and each submission runs on its own
 * thread. Without a network, message 41142 is posted to the handler.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.webview.PullToRefreshWebView;
import com.tencent.stat.StatService;

/**
 * 评论界面
 * 
 */
public class MediaPlayCommentsFrament extends Fragment {
	WebView webView;

	AudioBook audioBook;
	Context context;
	boolean firstLoad = true;
	/**
	 * Cleared on the first visible load, so setUserVisibleHint fetches page 1 only once per
	 * fragment instance.
	 */
	private boolean needLoad = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new CommentsHandler(this);

	/**
	 * load comments
	 * 
	 * @param pageNo
	 *            page number
	 * @param pageSize
	 *            page size
	 */
	private void loadComments(int pageNo, int pageSize) {
		// Book id, page number and page size are all sent as strings; for example, page 1 of size
		// 10 becomes pageno "1" and pagesize "10".
		if (NetworkChecker.getInstance().isNetworkAvailable(getActivity())) {
			Bundle bundle = new Bundle();
			bundle.putString("bookid", audioBook.getBookid() + "");
			bundle.putString("pageno", pageNo + "");
			bundle.putString("pagesize", pageSize + "");
			WelmezaProvider.getInstance().getAnyInfo_async("seecommentinfos", bundle,
					new CommentsReceiveListener(this));
		} else
			handler.sendEmptyMessage(41142);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews(View v) {
		PullToRefreshWebView refreshView = (PullToRefreshWebView) v.findViewById(R.id.webview_book_detail);
		refreshView.setRefreshing();
		webView = refreshView.getRefreshableView();
		// webViewClient is a field initializer, so it already exists when onCreateView calls
		// initViews.
		webView.setWebViewClient(webViewClient);
		refreshView.setOnRefreshListener(new CommentsRefreshListener(this));
	}

	/**
	 * Static forwarders that give other classes access to loadComments and submitComment.
	 */
	static void access$1200(MediaPlayCommentsFrament frament, int pageNo, int pageSize) {
		frament.loadComments(pageNo, pageSize);
	}

	static void access$1300(MediaPlayCommentsFrament frament, String content, String score) {
		frament.submitComment(content, score);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * submit a comment
	 * 
	 * @param content
	 *            content
	 * @param score
	 *            score
	 */
	void submitComment(String content, String score) {
		// Each call starts a separate CommentSubmitThread carrying the given text and score.
		new CommentSubmitThread(this, content, score).start();
	}

	WebViewClient webViewClient = new CommentsWebViewClient(this);

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_web_view, null);
		initViews(v);
		Bundle arguments = getArguments();
		// The audioBook argument is read after initViews. context is taken from the host and later
		// used by the analytics calls in onPause and onResume.
		audioBook = (AudioBook) arguments.get("audioBook");
		context = getActivity();
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(context, MediaPlayCommentsFrament.class.getName());
		StatService.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(context, MediaPlayCommentsFrament.class.getName());
		StatService.onResume(context);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before onCreateView, while audioBook is still null. That call is skipped
		// and needLoad stays true, so a later visible call performs the load.
		if (isVisibleToUser && needLoad && audioBook != null) {
			needLoad = false;
			loadComments(1, 10);
		}
	}
}
