/*
 * Shows a paged list of purchase records for the book passed in the "audioBook" extra. onCreate
 * registers the activity with the application, reads the book, builds the views, starts loading
 * and then binds the listeners. Loading checks the network first, then sends a
 * "payforsingleandbatchchaptersrecord" request whose reply goes to ChapterRecordHandler. The
 * paging fields are package-visible, so the handler and listeners built with this activity can
 * read and change them.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class ChapterRecordActivity extends Activity implements OnClickListener {

	private TextView titleView, backView;

	ListView listView;
	/**
	 * Created empty in onCreate; nothing in this class fills it.
	 */
	List records;

	private LinearLayout errorLayout;

	private ImageView errorImage;
	private TextView errorText;
	LoadingDialog loadingDialog;
	AudioBook book;
	ProgressBar footerProgress;

	/**
	 * In this class, loadPage sets loading to true and page starts at 1; nothing here sets the
	 * other flags.
	 */
	boolean loading = false;
	int page = 1;
	boolean hasMore = false;
	boolean exhausted = false;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ChapterRecordHandler(this);

	/**
	 * With no network the error layout replaces the list, and no request or loading dialog is
	 * started.
	 */
	private void loadData() {
		if (NetworkChecker.getInstance()
				.isNetworkAvailable(this))
			startLoad();
		else
			showNoNetwork();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		this.titleView = ((TextView) findViewById(R.id.title));
		this.backView = ((TextView) findViewById(R.id.back));

		this.listView = ((ListView) findViewById(R.id.chapterlist));

		this.errorLayout = ((LinearLayout) findViewById(R.id.errorlayout));
		this.errorImage = ((ImageView) findViewById(R.id.errorimage));
		this.errorText = ((TextView) findViewById(R.id.errortext));

		// Reads the book, so onCreate has to set the book before it calls initViews.
		this.titleView.setText("购买记录:" + this.book.getBookname());
		this.backView.setVisibility(View.VISIBLE);

		View FOOTER_VIEW = getLayoutInflater().inflate(R.layout.waiting_progress_bar, null);
		this.footerProgress = ((ProgressBar) FOOTER_VIEW.findViewById(R.id.footerProgress));

		// The footer starts hidden and is added as not selectable, so clicks on it do not reach
		// the item click listener.
		FOOTER_VIEW.setVisibility(View.GONE);
		this.listView.addFooterView(FOOTER_VIEW, null, false);
		this.listView.setFooterDividersEnabled(true);

		this.listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.listview)));
	}

	/**
	 * The player receives only the book and showtab 1; currentPos is not passed on.
	 */
	final void openMediaPlayer(int currentPos) {
		Intent audioPlayer = new Intent(this, MediaPlayAct.class);

		audioPlayer.putExtra("showtab", 1);
		audioPlayer.putExtra("audioBook", this.book);
		startActivity(audioPlayer);
	}

	private void startLoad() {
		// The loading dialog is kept in a field and is shown only on this first load, not by later
		// calls to loadPage.
		this.loadingDialog = LoadingDialog.showLoading(this);
		loadPage(this.page);
	}

	final void showLoadError() {
		this.listView.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.VISIBLE);
		this.errorImage.setImageResource(R.drawable.load_error);
		this.errorText.setText("加载数据异常");
	}

	final void showNoNetwork() {
		this.listView.setVisibility(View.GONE);
		this.errorLayout.setVisibility(View.VISIBLE);
		this.errorImage.setBackgroundResource(R.drawable.no_connection);
		this.errorText.setText(R.string.no_connection_error);
	}

	/**
	 * Sends every value as a string with a fixed page size of 20, so page 3 asks for pageno "3"
	 * and pagesize "20"; loading is set before the request goes out.
	 */
	final void loadPage(int page) {
		Bundle params = new Bundle();
		params.putString("bookid", this.book.getBookid() + "");
		params.putString("pageno", page + "");
		params.putString("pagesize", "20");
		this.loading = true;
		ListenTools.requestAnyInfo(this, this.handler, "payforsingleandbatchchaptersrecord", params);
	}

	private void bindListeners() {
		this.backView.setOnClickListener(this);
		// Item clicks and scrolling are handled by separate listener objects that are given this
		// activity.
		this.listView.setOnItemClickListener(new ChapterItemClickListener2(this));
		this.listView.setOnScrollListener(new ChapterScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chapter_record_list);

		((ApplicationInfo) getApplication()).addActivity(this);

		this.book = ((AudioBook) getIntent().getSerializableExtra("audioBook"));

		this.records = new ArrayList();

		initViews();
		// Loading starts before the listeners are bound, and views must already exist because the
		// error paths write to them.
		loadData();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, ChapterRecordActivity.class.getName());
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, ChapterRecordActivity.class.getName());
		StatService.onResume(this);
	}

}
