/*
 * Runs the audiobook player screen: it works out which book and chapter to show from the launch
 * intent or a push-notification payload, builds a three-page pager (chapter list, book details,
 * comments) and drives play, pause, previous, next, seek and sleep-timer controls through the
 * shared Welmeza.MediaPlayer. Results of asynchronous work come back as numbered messages on
 * chapterHandler, as broadcasts caught by actionReceiver, or as onProgress callbacks, which are
 * attached in onResume and detached in onPause. Several static fields, among them syncLock,
 * optionsDialog, selectedTimerIndex and currentActivity, are shared with other classes. onCreate
 * must bind the views before loading the book, because loading fills the pager and recolours the
 * tab views.
 */
package com.FENNOTIA.listen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareAudioBook;

import com.FENNOTIA.listen.adapter.BookPagerAdapter;
import com.FENNOTIA.listen.adapter.ChoiceAdapter;
import com.FENNOTIA.listen.adapter.ShareMenuAdapter;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.callback.SelectionListener;
import com.FENNOTIA.listen.callback.WebUiListener;
import com.FENNOTIA.listen.request.RequestLauncher;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.util.ToggleState;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaPlayerProgressListener;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.data.WelmezaProvider;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst.PlayStateEventType;
import com.FENNOTIA.listen.model.ChapterSingleBookPurchaseHistory;
import com.FENNOTIA.listen.service.TimeService;
import com.FENNOTIA.listen.view.ActivityOptionDialog;
import com.FENNOTIA.listen.view.LoadingDialog;
import com.FENNOTIA.listen.view.OptionDialog2;
import com.FENNOTIA.listen.view.PagerSlidingTabStrip;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlayAct extends FragmentActivity implements View.OnClickListener, SelectionListener, WebUiListener, WelmezaMediaPlayerProgressListener{

	private LinearLayout shareLayout;
	private LinearLayout collectLayout;
	/**
	 * Set to true by showLoadingState while the loading animation runs; it is static, so it is
	 * shared by every instance and readable from other classes.
	 */
	public static boolean isBuffering = false;
	private GridView chapterGrid;
	private ImageView prevChapterButton;
	private ImageView nextChapterButton;
	ImageView loadingIcon;
	static AnimationDrawable loadingAnimation;
	private TextView backButton;
	RelativeLayout controlPanel;
	/**
	 * Monitor that handlePurchaseResponse notifies when a purchase-history reply has been
	 * processed; its enabled flag is set only when the JSON parsed without error.
	 */
	public static ToggleState syncLock = new ToggleState(); // 同步锁对象
	@SuppressLint("SimpleDateFormat")
	static SimpleDateFormat timeFormat = new SimpleDateFormat();
	ViewPager viewPager;
	PagerSlidingTabStrip tabStrip;
	Button playButton;
	TextView collectStatusText;
	private TextView collectLabel;
	TextView currentTimeText, totalTimeText, detailLink;
	private TextView chapterNameText;
	AudioBook currentBook, cachedBook;
	AudioChapter currentChapter;
	/**
	 * Read from the "netnoPlay" extra; when true, the previous and next buttons take the first and
	 * last chapter bounds from chapterList instead of from the book's episode count.
	 */
	private boolean noNetworkPlay = false;
	private boolean downloadFinished = false;
	private int initialTab = 0;
	/**
	 * Holds the book's downloaded chapters; loadBookFromIntent replaces it, and the previous and
	 * next handlers read its first and last entries.
	 */
	private List chapterList = new ArrayList();
	public static NotificationManager notificationManager;
	private final int refreshMessageWhat = 53;
	String[] timerOptions;
	LoadingDialog progressDialog = null;
	LoadingDialog loadingDialog;
	ImageView collectIcon;
	public static boolean isActive = false;
	public static long lastSyncTime = 0;
	public static boolean isPlayPending = false;
	/**
	 * Index of the chosen sleep-timer option, with -1 meaning none; it is static so the choice
	 * outlives this activity and is fed to the adapter each time setupTimerDialog runs.
	 */
	public static int selectedTimerIndex = -1;
	ChoiceAdapter timerAdapter;
	public static OptionDialog2 optionsDialog;
	TextView chapterTab, detailTab, commentTab;
	private Intent currentIntent;
	public static Activity currentActivity;
	BookPagerAdapter pagerAdapter;
	private MediaPlayListFragment playListFragment;
	private MediaPlayBookDetailFragment bookDetailFragment;
	SeekBar progressBar;
	Button timerButton;
	/**
	 * Records which action is pending for the handler: 4 when a chapter is resumed on load, 3 for
	 * next, 2 for previous, and 0 after resumePlayback.
	 */
	int pendingAction = 0;
	/**
	 * When true, leaving the player also opens MainActivity; it is set by a notification payload
	 * or by the "startMainOnBack" extra.
	 */
	private boolean startMainOnBack = false;
	int retryCount = 0;
	/**
	 * Together with lastTimeChangeMillis, this lets onProgress detect playback that has stalled
	 * because the displayed time stopped changing.
	 */
	private String lastDisplayedTime = "";
	private long lastTimeChangeMillis = 0;
	int clickCount = 0;
	@SuppressLint("HandlerLeak")
	Handler chapterHandler = new MediaPlayHandler(this);
	BroadcastReceiver actionReceiver = new MediaPlayActReceiver(this);
	/**
	 * A chapter waiting to be announced through the "update.freetype" broadcast once purchase
	 * status has been refreshed.
	 */
	boolean hasPendingFreeChapter = false;
	AudioChapter pendingFreeChapter = null;
	/**
	 * Filled by setupFragments in tab order, so index 0 is the chapter list, 1 the details and 2
	 * the comments, matching the viewPager indexes used in onClick.
	 */
	List pageFragments = new ArrayList();
	int timerCount = 0;
	@SuppressLint("HandlerLeak")
	public Handler progressHandler = new MediaPlayTimeHandler(this);
	
	/**
	 * Hands the countdown length to TimeService through a "start_time" action; stopTimeService
	 * sends the matching "stop_time".
	 */
	void startTimeService(long totalSeconds) {
		Intent timerService = new Intent(this, TimeService.class);
		timerService.setAction("start_time");
		timerService.putExtra("time", totalSeconds);
		startService(timerService);
	}
	

	 /**
	  * With a null argument the book id comes from the launching intent's "bookId" extra, while a
	  * non-null intent starts with no id. Either way, a push-notification payload stored under
	  * "tag.tpush.NOTIFIC" can supply an id.
	  */
	 private void loadBookFromIntent(Intent intent) {
			String bookid;
			if (intent == null) {
				currentIntent = getIntent();
				bookid = currentIntent.getStringExtra("bookId");
			} else {
				currentIntent = intent;
				bookid = null;
			}
			
			// The payload's custom content is JSON; it sets startMainOnBack whenever it parses,
			// even if it has no "bookid" key. A parse error is only printed.
			XGPushClickedResult click = (XGPushClickedResult) currentIntent.getExtras().get("tag.tpush.NOTIFIC");
			if (click != null) {
				String rawString = click.getCustomContent();
				JSONObject json;
				if (rawString != null) {
					try {
						json = new JSONObject(rawString);
						if (json.has("bookid")) {
							bookid = json.getString("bookid");
						}
						
						startMainOnBack = true;

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			
			// When an id is known, the locally stored book is used if one exists. Otherwise a stub
			// holding only the id is created, an asynchronous fetch is started and the method
			// returns before any fragments are built.
			if (bookid != null) {
				currentBook = ListenDataAccess.getBook(this, Long.valueOf(Long.parseLong(bookid)));
				if (currentBook == null) {
					currentBook = new AudioBook();
					currentBook.setBookid(Long.parseLong(bookid));
					loadBookInfo(bookid);
					return;
				} else {
					loadBookInfo("" + currentBook.getBookid());
				}
			} else {
				// With no id, the book, chapter and flags all come from serialized extras on the
				// intent.
				currentBook = (AudioBook) currentIntent.getSerializableExtra("audioBook");
				currentChapter = (AudioChapter) currentIntent.getSerializableExtra("audioChapter");
				startMainOnBack = currentIntent.getBooleanExtra("startMainOnBack", false);
				noNetworkPlay = currentIntent.getBooleanExtra("netnoPlay", false);
				downloadFinished = currentIntent.getBooleanExtra("downloadfinishflag", false);
			}
		 
		 // No book can be resolved, so the screen closes.
		 if (currentBook == null) {
			 finish();
		 } else{
			 setupFragments();
			 pagerAdapter = new BookPagerAdapter(getSupportFragmentManager(), pageFragments, this);
			 viewPager.setAdapter(pagerAdapter);
			 tabStrip.setViewPager(viewPager);
			 // The "showtab" extra chooses the starting page, but a notification launch
			 // (startMainOnBack) always forces the details page, index 1.
			 initialTab = currentIntent.getIntExtra("showtab", 0);
			 viewPager.setOffscreenPageLimit(2);
			 if (startMainOnBack) {
				 initialTab = 1;
			 }
			 viewPager.setCurrentItem(initialTab);
			 // Highlights the selected tab with white text on green and greys out the other two;
			 // any value other than 0, 1 or 2 leaves the colours unchanged.
			 if (initialTab == 1) {
				 detailTab.setTextColor(0xffffffff);
				 detailTab.setBackgroundColor(0xff2cba91);
				 chapterTab.setTextColor(0xff666666);
				 chapterTab.setBackgroundColor(0xffe6e6e6);
				 commentTab.setTextColor(0xff666666);
				 commentTab.setBackgroundColor(0xffe6e6e6);
			 } else if (initialTab == 0) {
				 chapterTab.setTextColor(0xffffffff);
				 chapterTab.setBackgroundColor(0xff2cba91);
				 detailTab.setTextColor(0xff666666);
				 detailTab.setBackgroundColor(0xffe6e6e6);
				 commentTab.setTextColor(0xff666666);
				 commentTab.setBackgroundColor(0xffe6e6e6);
			 } else if (initialTab == 2) {
				 commentTab.setTextColor(0xffffffff);
				 commentTab.setBackgroundColor(0xff2cba91);
				 detailTab.setTextColor(0xff666666);
				 detailTab.setBackgroundColor(0xffe6e6e6);
				 chapterTab.setTextColor(0xff666666);
				 chapterTab.setBackgroundColor(0xffe6e6e6);
			 }
			 chapterList.clear();
			 chapterList = ListenDataAccess.getDownloadedChaptersByBook(this, Long.valueOf(currentBook.getBookid()));
			 // Re-reads the stored book so that fields saved locally, such as the current chapter
			 // id, take priority over the copy from the intent.
			 AudioBook newBook = ListenDataAccess.getBook(this, Long.valueOf(currentBook.getBookid()));
			 if (newBook != null) {
				 currentBook = newBook;
			 }
			 
			 if (currentChapter == null) {
				 currentChapter = ListenDataAccess.getAudioChapter(this, Long.valueOf(currentBook.getBookid()), Long.valueOf(currentBook.getCurrentChapterID()));
			 }
			 
			 // When newBook is null, 0 is passed as the chapter id. If the book's current chapter
			 // is the one the player reports, the screen attaches to that playback instead of
			 // starting anew.
			 if (ListenTools.isCurrentChapterPlaying(Long.valueOf(currentBook.getBookid()), Long.valueOf(newBook == null ? 0L : newBook.getCurrentChapterID()))) {
					 pendingAction = 4;
					 AppConstants.upgrading = true;
					 // If it is already playing, only the controls are shown, and the method
					 // returns early without calling openBookPage.
					 if (Welmeza.MediaPlayer != null && Welmeza.MediaPlayer.getState().equals(PlayStateEventType.PLAY_STATE_PLAY)) {
						 showPlayerControls();
						 return;
					 } else {
						 // A paused player is resumed; when no player exists, the chapter is
						 // downloaded or played through chapterHandler.
						 if (Welmeza.MediaPlayer != null) {
							 Welmeza.MediaPlayer.resume();
						 } else {
							 ListenTools.downloadOrPlayChapter(this, currentChapter, chapterHandler);
						 }
						 
						 showPlayerControls();
					 }
			 } else if (downloadFinished) {
				 pendingAction = 4;
				 ListenTools.downloadOrPlayChapter(this, currentChapter, chapterHandler);
				 showPlayerControls();
			 }
			 
			 ListenTools.openBookPage(this, currentBook, 1);
		 }
		 
	 }
	 
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The book is reloaded only for "notify" launches that name a different book. setIntent
		// always runs, so later getIntent calls see this intent.
		String from = intent.getStringExtra("from");
		AudioBook book = (AudioBook) intent.getSerializableExtra("audioBook");
		if ("notify".equals(from)) {
			if (currentBook != null && currentBook.getBookid() != book.getBookid()) {
				loadBookFromIntent(intent);
			}
		}
		this.setIntent(intent);
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate, which happens before onCreate's early return,
		// so there is always a registration to remove here.
		unregisterReceiver(actionReceiver);
		isActive = false;
	}

	/**
	 * Ends the buffering indicator, re-enables the play button and, if a chapter is given, shows
	 * its length and name.
	 */
	void showChapterInfo(AudioChapter chapter) {
			loadingIcon.setVisibility(View.INVISIBLE);
			loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
			if (loadingAnimation.isRunning()) {
				loadingAnimation.stop();
			}
			playButton.setEnabled(true);
		if (chapter != null) {
			totalTimeText.setText(ListenTools.formatDuration(chapter.getAudiolength()));
			chapterNameText.setText(chapter.getChaptername());
		}
	}
	
	/**
	 * Expects a JSONObject with "code" and "content"; only code 0 with a content string starting
	 * with "{" is parsed as a nested object holding a "content" array of purchase records.
	 */
	void handlePurchaseResponse(Object data) {
		JSONObject json = (JSONObject) data;
		try {
			int code = json.getInt("code");
			String content = json.getString("content");
			String batch = "";
			if (code == 0 && content.startsWith("{")) {
				JSONObject result = new JSONObject(content);
				JSONArray array = result.getJSONArray("content");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ChapterSingleBookPurchaseHistory history = new ChapterSingleBookPurchaseHistory(item);
					batch += history.getChapternum();
						// Each purchase record is checked against the user table by book, chapter
						// range and open id; when the check returns false, a row is inserted with
						// startIndex, endIndex and chapternum all set to the record's chapter
						// number and with buyFlag and submit set to 2.
						if (!ListenDataAccess.updateUserStatus(this, "select * from user where bookID=? and (startIndex<=? and endIndex>=?) and openID=?", "" + currentBook.getBookid(), history.getChapternum(), ListenTools.getQqOpenId())) {
							ListenDataAccess.execSqlUpdate(this, "insert into user(userID,openID,userName,bookID,startIndex,endIndex,chapternum,batchtag,buyFlag,submit) values(?,?,?,?,?,?,?,?,?,?)", new Object[] {
									ListenTools.getUserId(), ListenTools.getQqOpenId(), ListenTools.getUsername(), Long.valueOf(currentBook.getBookid()),
									history.getChapternum(), history.getChapternum(), history.getChapternum(), Integer.valueOf(history.getIsbatchcode()), Integer.valueOf(2), Integer.valueOf(2)
							});
						}
				}
				playListFragment.refreshAdapter();
			}
			
			// The pending free-chapter broadcast goes out whatever the response code was. Unlike
			// refreshPurchaseStatus, this path does not clear the pending fields.
			if (hasPendingFreeChapter && pendingFreeChapter != null) {
				Intent intent = new Intent("com.fennotia.listen.update.freetype");
				intent.putExtra("audioChapter", (Serializable) pendingFreeChapter);
				intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
				sendBroadcast(intent);
			}

			// Waiters are woken on success and on a JSON error alike, but enabled becomes true
			// only on success; the error path also closes the screen.
			synchronized (syncLock) {
				syncLock.enabled = true;
				syncLock.notifyAll(); // 维护同步锁状态
			}
		} catch (JSONException e) {
			synchronized (syncLock) {
				syncLock.notifyAll(); // 维护同步锁状态
			}
			finish();
			e.printStackTrace();
		}
	}
	

	
	/**
	 * With reset false, it asks chapterHandler to refresh with code 53, restores the saved
	 * listening position if it is above zero, and records a play statistic.
	 */
	final void updatePlaybackUi(boolean reset, Long timeMs) {
			 if (currentChapter == null) {
				currentTimeText.setText("00:00"); //$NON-NLS-1$
				totalTimeText.setText("00:00"); //$NON-NLS-1$
				 chapterNameText.setText("收听更多精彩内容");
			 } else {
				totalTimeText.setText(ListenTools.formatDuration(currentChapter.getAudiolength()));
				chapterNameText.setText(currentChapter.getChaptername());
			 }
			
			if (!reset) {
				chapterHandler.sendEmptyMessage(53);
				if (currentChapter != null) {
					if (currentChapter.getListenChapterTime() > 0 && currentTimeText != null) {
						currentTimeText.setText(ListenTools.formatDuration(currentChapter.getListenChapterTime()));
					}
				}
				AppConstants.upgrading = true;
				ListenTools.recordPlayStat(this, currentBook.getBookid(), currentBook, currentChapter, currentTimeText);
			}
		 
	 }
	
	/**
	 * The loading dialog is shown before the network check. When offline, code -1384 is sent to
	 * chapterHandler so the handler decides how to recover.
	 */
	final void loadBookInfo(String bookId) {
		 progressDialog = LoadingDialog.showLoading(this);
		 if (NetworkChecker.getInstance().isNetworkAvailable(this)) {
			 Bundle args = new Bundle();
			 args.putString("bookid", bookId);
			 WelmezaProvider.getInstance().getAnyInfo_async("getbookinfo", args, new BookInfoReceiveListener(this));		 
		 } else {
			 chapterHandler.sendEmptyMessage(-1384);
		 }
	}
	
	private void registerActionReceivers() {
		
		// Every action below is delivered to the same actionReceiver, which tells them apart by
		// action string.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.chapterlist.play");
		filter.addAction("com.fennotia.listen.updatevip");
		filter.addAction("com.fennotia.listen.qqonlogin");
		filter.addAction("com.fennotia.listen.update.freetype");
		filter.addAction("com.fennotia.listen.play");
		filter.addAction("com.fennotia.listen.pause");
		filter.addAction("com.fennotia.listen.stop");
		filter.addAction("com.fennotia.listen.change");
		filter.addAction("com.fennotia.listen.buffer");
		filter.addAction("com.fennotia.listen.updata.collect_state");
		filter.addAction("android.intent.action.download_state_finish");
		filter.addAction("android.intent.action.download_err");
		filter.addAction("load_purchase_history");
		filter.addAction("right_play_now");
		filter.addAction("com.FENNOTIA.listen.MediaPlayAct.collectChapter");
		registerReceiver(actionReceiver, filter);
	}
	
	/**
	 * The dialog can be cancelled by the user, and showing it immediately requests the purchase
	 * history.
	 */
	private void showLoadingDialog() {
		loadingDialog = LoadingDialog.showLoading(this);
		loadingDialog.setCancelable(true);
		getChapterBuyHistory();
	}
	
	
	private void getChapterBuyHistory() {
		Bundle args = new Bundle();
		args.putString("bookid", "" + currentBook.getBookid());
		// Empty page number and page size are sent as they are.
		args.putString("pageno", "");
		args.putString("pagesize", "");
		ListenTools.requestAnyInfo(this, chapterHandler, "payforsingleandbatchchaptersrecord", args);
		
	
	}
	
	/**
	 * Must run before loadBookFromIntent, which uses the pager, tab strip and tab text views found
	 * here.
	 */
	private void bindViews() {
		currentTimeText = (TextView) findViewById(R.id.id_playing_time);
		totalTimeText = (TextView) findViewById(R.id.id_total_time);
		chapterNameText = (TextView) findViewById(R.id.id_audiobook_name);
		String audiobookName = ListenTools.getCurrentChapterName();
		// A null or empty stored name falls back to the default prompt text.
		if (audiobookName == null || audiobookName == "") {
			chapterNameText.setText("收听更多精彩内容");
		} else {
			chapterNameText.setText(audiobookName);
		}
		prevChapterButton = (ImageView) findViewById(R.id.id_pre_audio_btn);
		playButton = (Button) findViewById(R.id.id_start_btn);
		nextChapterButton = (ImageView) findViewById(R.id.id_next_audio_btn);
		collectLabel = (TextView) findViewById(R.id.id_txt_label);
		collectStatusText = (TextView) findViewById(R.id.id_txt_collect);
		collectIcon = (ImageView) findViewById(R.id.id_collect_state);
		detailLink = (TextView) findViewById(R.id.id_txt_detail);
		loadingIcon = (ImageView) findViewById(R.id.id_loadingImg);
		loadingIcon.setVisibility(View.INVISIBLE);
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		chapterGrid = (GridView) findViewById(R.id.id_txt_catalog);
		chapterGrid.setAdapter(new ShareMenuAdapter(this));
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.id_tab_layout);
		chapterTab = (TextView) findViewById(R.id.id_play_content);
		detailTab = (TextView) findViewById(R.id.id_play_info);
		commentTab = (TextView) findViewById(R.id.id_play_group);
		chapterTab.setOnClickListener(this);
		detailTab.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		// Page changes are reported through the tab strip's listener rather than set on the pager
		// directly.
		tabStrip.setOnPageChangeListener(new MediaPageChangeListener(this));
		
		viewPager = (ViewPager) findViewById(R.id.id_viewpager);
		backButton = (TextView) findViewById(R.id.back_btn);
		controlPanel = (RelativeLayout) findViewById(R.id.id_control_panel);
		
		progressBar = (SeekBar) findViewById(R.id.id_playing_progress);
		timerButton = (Button) findViewById(R.id.start_timer_btn);
		
		shareLayout = (LinearLayout) findViewById(R.id.id_share_layout);
		collectLayout = (LinearLayout) findViewById(R.id.id_collect_layout);
		
		shareLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);

		playButton.setOnClickListener(this);
		prevChapterButton.setOnClickListener(this);
		nextChapterButton.setOnClickListener(this);
		collectStatusText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		collectLabel.setOnClickListener(this);
		timerButton.setOnClickListener(this);
		
		progressBar.setOnSeekBarChangeListener(new MediaSeekBarListener(this));
		 // Requires Welmeza.MediaPlayer to exist already; a null player would throw here during
		 // onCreate.
		 Welmeza.MediaPlayer.setOnBufferCacheListener(new MediaBufferListener(this));
	}
	
	
	/**
	 * When no chapter is known, it borrows the chapter the media service is showing, if any. With
	 * a chapter, it saves it as the current chapter and broadcasts "com.play.chapterlist"; this
	 * branch needs currentBook to be non-null.
	 */
	final void showPlayerControls() {
			this.controlPanel.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			
			if (currentChapter == null) {
				if (WelmezaMediaService.getInstance().isPlayingOnTheSurface()) {
					currentChapter = WelmezaMediaService.getInstance().getCurrent();
				}
			}
			if (currentChapter == null) {
				currentTimeText.setText("00:00"); //$NON-NLS-1$
				totalTimeText.setText("00:00"); //$NON-NLS-1$
				progressBar.setProgress(0);
				chapterNameText.setText("收听更多精彩内容");
			} else {
				progressBar.setEnabled(true);
				totalTimeText.setText(ListenTools.formatDuration(currentChapter.getAudiolength()));
				chapterNameText.setText(currentChapter.getChaptername());
				ListenTools.saveCurrentChapter(Long.valueOf(currentBook.getBookid()), Long.valueOf(currentChapter.getChapterid()), Long.valueOf(currentChapter.getChapterindex()), currentChapter.getChaptername());
				sendBroadcast(new Intent("com.play.chapterlist"));
			}
	 }
	 
	/**
	 * Saves the book first, then plays its current chapter, using chapter id 1 when the stored id
	 * is 0. For example, a book saved with current chapter 0 starts at chapter 1.
	 */
	final void resumePlayback() {
			AudioBook book = ListenDataAccess.saveAudioBook(this, currentBook);
		if (book != null) {
			currentChapter = ListenDataAccess.getAudioChapter(this, Long.valueOf(book.getBookid()), Long.valueOf(book.getCurrentChapterID() == 0L ? 1L : book.getCurrentChapterID()));
		}
		 if (book != null) {
	   		currentBook = book;
	   	 }
		 ListenTools.downloadOrPlayChapter(this, currentChapter, chapterHandler);
		 pendingAction = 0;
		 AppConstants.upgrading = true;
		 // Playback always returns the user to the chapter-list tab and recolours the tabs to
		 // match.
		 viewPager.setCurrentItem(0);
		 chapterTab.setTextColor(0xffffffff);
		 chapterTab.setBackgroundColor(0xff2cba91);
		 detailTab.setTextColor(0xff666666);
		 detailTab.setBackgroundColor(0xffe6e6e6);
		 commentTab.setTextColor(0xff666666);
		 commentTab.setBackgroundColor(0xffe6e6e6);
	}
	

	
	private void shareBook() {
		Analytics.getInstance().event(this, "play_share");
		if (currentBook != null) {
			ListenTools.openBookPage(this, currentBook, 2);
			String capter = "";
			if (Welmeza.MediaPlayer != null) {
				// A chapter index is shared only while the player is paused or playing.
				if (Welmeza.MediaPlayer.getState() == PlayStateEventType.PLAY_STATE_PAUSE || Welmeza.MediaPlayer.getState() == PlayStateEventType.PLAY_STATE_PLAY) {
					 capter = (currentChapter == null ? "" : currentChapter.getChapterindex() + "");
				}
			}
			// If the chapter belongs to another book, the share omits the chapter object but still
			// passes the index string.
			if (currentChapter != null && currentChapter.getBookid() != currentBook.getBookid()) {
				ShareAudioBook.getShareAudioBook().showShare(false, null, this, currentBook,capter, null);
			} else{
				ShareAudioBook.getShareAudioBook().showShare(false, null, this, currentBook, capter, currentChapter);
			}
			
		} else {
			Toast.makeText(this, "暂无可分享书", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens MainActivity first if required, then closes this screen.
	 */
	private void exitPlayer() {
		returnToMainIfNeeded();
		finish();
	}
	
	/**
	 * Has no behaviour of its own and simply delegates to exitPlayer.
	 */
	private void exitPlayerKeepingState() {
		exitPlayer();
	}
	
	private void returnToMainIfNeeded() {
		if (startMainOnBack) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}
	
	private void bindDetailLink() {
		this.detailLink.setOnClickListener(new DownloadClickListener(this));
	}
	
	final void showPausedState() {
		playButton.setEnabled(true);
		playButton.setBackgroundResource(R.drawable.selector_start);
		this.loadingIcon.setVisibility(View.INVISIBLE);
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		if (loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
	}
	
	final void showLoadingState() {
	 	loadingIcon.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
		loadingAnimation.start();
		isBuffering = true;
		playButton.setEnabled(false);
		playButton.setBackgroundResource(R.drawable.selector_start);
	 }
	
	final void setupFragments() {
		 ArrayList pages = new ArrayList();
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("audioBook", currentBook);
		 playListFragment = new MediaPlayListFragment();
		 playListFragment.setArguments(bundle);
		 bookDetailFragment = new MediaPlayBookDetailFragment();
		 bookDetailFragment.setArguments(bundle);
		 MediaPlayCommentsFrament commentsFrament = new MediaPlayCommentsFrament();
		 commentsFrament.setArguments(bundle);
		 pages.add(playListFragment);
		 pages.add(bookDetailFragment);
		 pages.add(commentsFrament);
		 pageFragments.clear();
		 pageFragments.addAll(pages);
		 
	}
	
	private void setupTimerDialog() {
		timerOptions = getResources().getStringArray(R.array.timers);
		optionsDialog = new OptionDialog2(this, R.layout.two_button_dialog);
		timerAdapter = new ChoiceAdapter(this, timerOptions);
		timerAdapter.setSelected(selectedTimerIndex);
		optionsDialog.setList("", R.id.timer_lst, timerAdapter, new SleepTimerItemClickListener(this), R.id.two_btn_dialog_msg);
		optionsDialog.setButtons(null, 0, new SleepTimerCancelListener(this), R.id.two_btn_dialog_btn1, null, 0);
		optionsDialog.setButtons(null, 0, new SleepTimerResetListener(this), R.id.two_btn_dialog_btn0, null, 0);
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
	}
	
	final void stopTimeService() {
			Intent timerService = new Intent(this, TimeService.class);
			timerService.setAction("stop_time");
			startService(timerService);
	}
	
	/**
	 * Keeps only the digit characters of the label and multiplies their number by 6. For example,
	 * "30" becomes 180. A label with no digits throws NumberFormatException because parseInt
	 * receives an empty string.
	 */
	protected int parseTimerSeconds(String desc) {
		String hours = "";
		for (int i = 0; i < desc.length(); i++) {
			char c = desc.charAt(i);
			if (("" + c).matches("[0-9]")) {
				hours += c;
			}
		}
		return Integer.parseInt(hours) * 6;
	}
	
	/**
	 * Acts only when online, for books whose charge type is 3, and for logged-in users. Showing
	 * the loading dialog starts the purchase-history request, and any pending free chapter is
	 * broadcast and then cleared so it is sent only once.
	 */
	public void refreshPurchaseStatus() {
		if (NetworkChecker.getInstance().isNetworkAvailable(this)) {
			if (currentBook.getChargtype() == 3 && ListenTools.isLoggedIn()) {
				showLoadingDialog();
				if (hasPendingFreeChapter && pendingFreeChapter != null) {
					Intent intent = new Intent("com.fennotia.listen.update.freetype");
					intent.putExtra("audioChapter", (Serializable) pendingFreeChapter);
					intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
					sendBroadcast(intent);
					hasPendingFreeChapter = false;
					pendingFreeChapter = null;
				}
			}
		}
	}
	
	@Override
	public void setCurrentPage(int index) {
		viewPager.setCurrentItem(index);
	}

	@Override
	public void onBookSelected(AudioBook book) {
		// A chosen book is sent as message 43521 carrying the book; a null choice becomes the
		// empty message 43522.
		if (book != null) {
			Message message = Message.obtain();
			message.obj = book;
			message.what = 43521;
			chapterHandler.sendMessage(message);
		} else{
			chapterHandler.sendEmptyMessage(43522);
		}
	}

	@Override
	public void finishActivity(Activity act) {
		if (act != null) {
			act.finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This check is independent of the else-if chain below, so the same result can also
		// trigger one of the branches that follow.
		if (requestCode == 1408 && resultCode == 1299) {
			ListenTools.updateWebUiFromIntent(data, this);
		}
		
		// Request code 2128 is tested first, so any result code for it only refreshes purchase
		// status. After that, result code 593 reloads the details for any other request code.
		if (requestCode == 2128) {
			refreshPurchaseStatus();
		} else if (resultCode == 593) {
			bookDetailFragment.loadBookInfo();
		} else if (requestCode == 1288 && resultCode == 1298) {
			bookDetailFragment.update();
			refreshPurchaseStatus();
			bookDetailFragment.loadBookInfo();
			// The list is refreshed only when the membership state is 1.
			int results = ListenTools.getMembershipState();
			if (results == 1) {
				sendBroadcast(new Intent("Refresh_list"));
			}
		} else if (requestCode == 1289 && resultCode == 1298) {
			bookDetailFragment.openBatchBuy();
		} else if (requestCode == 1296 && resultCode == 1299) {
			ListenTools.updateWebUiFromIntent(data, this);
		} else if (requestCode == 1297) {
			bookDetailFragment.openBatchBuy();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			//点击返回时，进行跳转 至主界面
			if (startMainOnBack) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
			
			// Both branches end in exitPlayer, since exitPlayerKeepingState only delegates to it.
			if (AppConstants.upgrading) {
				exitPlayerKeepingState();
			} else {
				exitPlayer();
			}
			break;
		case R.id.id_play_content:
			viewPager.setCurrentItem(0);
			break;
		case R.id.id_play_info:
			viewPager.setCurrentItem(1);
			break;
		case R.id.id_play_group:
			viewPager.setCurrentItem(2);
			break;
		case R.id.id_share_layout:
			shareBook();
			final String umeng = "play_share";
			Analytics.getInstance().event(this, umeng);
			StatService.trackCustomEvent(this, umeng);
			break;

		case R.id.id_collect_layout:
			String umeng2 = "play_addcollection";
			Analytics.getInstance().event(this, umeng2);
			StatService.trackCustomEvent(this, umeng2);
			
			// The book is saved before the null check; a null book shows a toast and stops
			// handling the click.
			ListenDataAccess.saveAudioBook(this, currentBook);
			if (currentBook == null) {
				Toast.makeText(this, "添加收藏失败，请检查网络，重新加载数据", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (ListenTools.isLoggedIn()) {
				// A count of 0 sends an add request with "bookid,episodenum", a count of 1 sends a
				// delete request, and any other count sends nothing. Both requests first post
				// message 1 to chapterHandler.
				int collectState = ListenDataAccess.countChapters(this, Long.valueOf(currentBook.getBookid()));
				if (collectState == 0) {
					String collectChapterStr = currentBook.getBookid() + "," + currentBook.getEpisodenum();
					Message message = Message.obtain();
					message.what = 1;
					chapterHandler.sendMessage(message);
					RequestLauncher.startCollectionRequest("addCollection", collectChapterStr, new ChapterBuyCallback(this));
				} else if (collectState == 1) {
					Message message = Message.obtain();
					message.what = 1;
					chapterHandler.sendMessage(message);
					RequestLauncher.startDeleteCollectionRequest("deleteCollection", currentBook.getBookid() + "", new BookBuyCallback(this));
				}
				ListenTools.openBookPage(this, currentBook, 2);
			} else {
				Intent intent = new Intent(this, MineLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.id_start_btn:
			 // Acts as a three-way toggle: paused resumes, playing pauses, closed starts playback;
			 // a null player or any other state does nothing.
			 if (Welmeza.MediaPlayer != null && Welmeza.MediaPlayer.getState() == PlayStateEventType.PLAY_STATE_PAUSE) {
				 Welmeza.MediaPlayer.resume();
				 final String umeng_start = "play_startplaying";
				 Analytics.getInstance().event(this, umeng_start);
				 StatService.trackCustomEvent(this, umeng_start);
			 } else if (Welmeza.MediaPlayer != null && Welmeza.MediaPlayer.getState() == PlayStateEventType.PLAY_STATE_PLAY) {
				 Welmeza.MediaPlayer.pause();
				 final String umeng_pause = "play_pauseplayback";
				 Analytics.getInstance().event(this, umeng_pause);
				 StatService.trackCustomEvent(this, umeng_pause);
			 } else if (Welmeza.MediaPlayer != null && Welmeza.MediaPlayer.getState() == PlayStateEventType.PLAY_STATE_CLOSE) {
				if (!NetworkChecker.getInstance().isNetworkAvailable(this)) {
					Toast.makeText(this, "网络环境较差，请稍后再试~", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// With traffic protection in force, a confirmation dialog is shown first. Its
				// listener handles the choice; otherwise playback starts straight away.
				if (!ListenTools.isNetworkAllowed(this) && AppConstants.adEnabled && ListenTools.isSwitchOn()) {
					final ActivityOptionDialog dialog = new ActivityOptionDialog(this, R.layout.upgrade_dialog);
					dialog.setTexts("流量保护提醒", "流量保护已开启, 确认在非Wi-FI下进行播放?", R.id.upgrade_dialog_title, R.id.upgrade_dialog_msg);
					dialog.bindButtons(new FlowWarnDialogListener(this, dialog), R.id.upgrade_dialog_right_btn, R.id.upgrade_dialog_left_btn);
					dialog.show2();
				} else {
					resumePlayback();
				}
			 }
			 break;
		case R.id.id_next_audio_btn:
			try{
				final String umeng_next = "play_nextchapter";
				Analytics.getInstance().event(this, umeng_next);
				StatService.trackCustomEvent(this, umeng_next);
				if (Welmeza.MediaPlayer != null) {
					// If the next chapter by index has download flag 2, the handler plays it at
					// once with code 1379 and skips every network check.
					AudioChapter next = ChapterDao.getInstance(getApplicationContext()).getChapterByIndex(Long.valueOf(currentChapter.getBookid()), Long.valueOf(currentChapter.getChapterindex() + 1L));
					if (next != null && next.getDownloadFlag() == 2) {
						//下一章
						pendingAction = 3;
						chapterHandler.sendEmptyMessage(1379);
						return;
					} else if (noNetworkPlay && ListenTools.getCurrentChapterIndex() == ((AudioChapter) chapterList.get(chapterList.size() -1)).getChapterindex()
							||  ListenTools.getCurrentChapterIndex() == currentBook.getEpisodenum()) {
						Toast.makeText(this, "当前已是最后一章", Toast.LENGTH_SHORT).show();
						return;
					} else if (!noNetworkPlay && ListenTools.getCurrentChapterIndex() == currentBook.getEpisodenum()) {
						Toast.makeText(this, "当前已是最后一章", Toast.LENGTH_SHORT).show();
						return;
					} else if (!noNetworkPlay && !NetworkChecker.getInstance().isNetworkAvailable(this)) {
						Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
					
					pendingAction = 3;
					ListenTools.setNextFlag(false);
					ListenTools.showTrafficWarning(this, "流量保护已开启，确认在非Wi-Fi下进行播放？", chapterHandler, currentChapter);
				}
			} catch (Exception ex) {
				
			}
			break;
		case R.id.id_pre_audio_btn:
			try{
				final String umeng_last = "play_lastchapter";
				Analytics.getInstance().event(this, umeng_last);
				StatService.trackCustomEvent(this, umeng_last);
				if (Welmeza.MediaPlayer != null) {
					// Mirrors the next-chapter logic: index minus 1, pendingAction 2, chapter 1 as
					// the first-chapter bound online, and the first entry of chapterList as the
					// bound offline.
					AudioChapter prev = ChapterDao.getInstance(getApplicationContext()).getChapterByIndex(Long.valueOf(currentChapter.getBookid()), Long.valueOf(currentChapter.getChapterindex() - 1L));
					if (prev != null && prev.getDownloadFlag() == 2) {
						pendingAction = 2;
						chapterHandler.sendEmptyMessage(1379);
						return;
					} else if (!noNetworkPlay && ListenTools.getCurrentChapterIndex() == 1L) {
						Toast.makeText(this, "当前已是第一章", Toast.LENGTH_SHORT).show();
						return;
					} else if (noNetworkPlay && ListenTools.getCurrentChapterIndex() == ((AudioChapter) chapterList.get(0)).getChapterindex()) {
						Toast.makeText(this, "当前已是第一章", Toast.LENGTH_SHORT).show();
						return;
					} else if (!noNetworkPlay && !NetworkChecker.getInstance().isNetworkAvailable(this)) {
						Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
					
					pendingAction = 2;
					ListenTools.setNextFlag(false);
					ListenTools.showTrafficWarning(this, "流量保护已开启，确认在非Wi-Fi下进行播放？", chapterHandler, currentChapter);
				}
			} catch (Exception ex) {
				
			}
			break;

		case R.id.start_timer_btn:
			// Countdowns over an hour get an hours field, so 3601 seconds uses "HH:mm:ss" and 3600
			// uses "mm:ss". The GMT zone set in setupTimerDialog keeps the count from being
			// shifted by the local offset.
			if (TimeService.countdownSeconds > 3600) {
				timeFormat.applyPattern("HH:mm:ss");
			} else {
				timeFormat.applyPattern("mm:ss");
			}
			// Message 1 starts the time handler before the timer dialog opens.
			progressHandler.sendEmptyMessage(1);
			optionsDialog.show2();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ShareSDK.initSDK(this);
		setContentView(R.layout.play_audio_layout);
		currentActivity = this;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The receiver is registered before the early return below, which keeps the unregister
		// call in onDestroy paired with a registration.
		registerActionReceivers();
		AppConstants.upgrading = false;
		bindViews();
		
		loadBookFromIntent(null);
		// loadBookFromIntent has already called finish in this case, or has started an
		// asynchronous fetch for a stub book.
		if (currentBook == null) {
			return;
		}
		
		if (currentBook.getBookid() != ListenTools.getCurrentBookId()) {
			ListenTools.setNextFlag(false);
		}
		bindDetailLink();
		ShareAudioBook.getShareAudioBook().initImagePath(this);
		refreshPurchaseStatus();
		((ApplicationInfo) getApplication()).addActivity(this);
		showPlayerControls();
		setupTimerDialog();
		
		Intent info = getIntent();
		if (info != null) {
			// Value 1 plays the chapter only when the player is closed, and value 2 plays it in
			// any state. In both cases a chapter without download flag 2 needs the network.
			int fromWeb = info.getIntExtra("com.fennotia.listen.right", -1);
			if (fromWeb == 1) {
				if (Welmeza.MediaPlayer != null && Welmeza.MediaPlayer.getState() == PlayStateEventType.PLAY_STATE_CLOSE) {
					if (!NetworkChecker.getInstance().isNetworkAvailable(this) && currentChapter.getDownloadFlag() != 2) {
						Toast.makeText(this, "网络环境较差，请稍后再试~", Toast.LENGTH_SHORT).show();
					} else {
						ListenTools.sendChapterBroadcast(this, currentChapter);
					}
				}
			} else if (fromWeb == 2) {
				if (!NetworkChecker.getInstance().isNetworkAvailable(this) && currentChapter.getDownloadFlag() != 2) {
					Toast.makeText(this, "网络环境较差，请稍后再试~", Toast.LENGTH_SHORT).show();
					return;
				} else {
					ListenTools.sendChapterBroadcast(this, currentChapter);
				}
			}
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Exits the player, then closes any purchase-history dialog still showing. The super
			// call still receives the back key afterwards.
			if (AppConstants.upgrading) {
				exitPlayerKeepingState();
			} else {
				exitPlayer();
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				finish();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().pageEndAndPause(this, MediaPlayAct.class.getName());
		StatService.onPause(this);
		// Detaches this activity from progress callbacks, matching the attach in onResume, so a
		// screen in the background gets no updates.
		Welmeza.MediaPlayer.setOnPlayerProgress(null);
	}

	@Override
	public void onProgress(AudioChapter chapter, long totalTime, long progress) {
		 // Updates are applied only while the control panel is visible, and a zero third argument
		 // returns early to avoid dividing by zero.
		 if (controlPanel.getVisibility() == View.VISIBLE) {
		 	if (loadingIcon.getVisibility() == View.VISIBLE) {
				loadingIcon.setVisibility(View.INVISIBLE);
				loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
				if (loadingAnimation.isRunning()) {
					loadingAnimation.stop();
				}
			}
		 	
		 	if (progress == 0 || currentChapter == null) {
				  return;
			 }
		 	// The chapter length is scaled by the ratio of the second argument to the third; for
		 	// example, a length of 600 with 30000 and 60000 gives 300.
		 	String curTimeStr = ListenTools.formatDuration(currentChapter.getAudiolength() * totalTime / progress);
			if (!lastDisplayedTime.equals(curTimeStr)) {
				lastDisplayedTime = curTimeStr;
				lastTimeChangeMillis = System.currentTimeMillis();
				loadingIcon.setVisibility(View.INVISIBLE);
				playButton.setEnabled(true);
				//播放
				playButton.setBackgroundResource(R.drawable.selector_pause);
			} else {
				// When the shown time has not changed for more than 2000 ms, playback is treated
				// as stalled: the loading icon appears and the play button is disabled until the
				// time moves again.
				if (System.currentTimeMillis() - lastTimeChangeMillis > 2000) {
					loadingIcon.setVisibility(View.VISIBLE);
					playButton.setEnabled(false);
					//停止
					playButton.setBackgroundResource(R.drawable.selector_start);
				}
			}
			
			// The bar works in thousandths of the callback values: the third argument sets the
			// maximum and the second sets the position.
			progressBar.setMax((int)(progress / 1000));
			progressBar.setProgress((int)(totalTime / 1000));
			currentTimeText.setText(ListenTools.formatDuration(currentChapter.getAudiolength() * totalTime / progress));
			this.totalTimeText.setText(ListenTools.formatDuration(currentChapter.getAudiolength()));
			// Chapters with download flag 2 show no secondary (buffered) progress.
			if (currentChapter.getDownloadFlag() == 2) {
				progressBar.setSecondaryProgress(0);
			}
		
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().pageStartAndResume(this, MediaPlayAct.class.getName());
		StatService.onResume(this);
		if (Welmeza.MediaPlayer != null) {
		 		if (Welmeza.MediaPlayer.getState() == PlayStateEventType.PLAY_STATE_PLAY) {
		 			playButton.setBackgroundResource(R.drawable.selector_pause);
		 		} else {
					playButton.setBackgroundResource(R.drawable.selector_start);
	 			}
		 }
		 // Called outside the null check above, so a missing player would throw here.
		 Welmeza.MediaPlayer.setOnPlayerProgress(this);
		 
		 if (currentBook != null) {
			 int isCollected = ChapterDao.getInstance(this).getCollectFlag(Long.valueOf(currentBook.getBookid()));
			 // The collected state is shown only for logged-in users; otherwise the label keeps
			 // its default text.
			 if (isCollected == 1 && ListenTools.isLoggedIn()) {
				 Drawable drawable = getResources().getDrawable(R.drawable.play_collected_bar);
				 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				 collectStatusText.setText("已收藏");
				 collectIcon.setBackgroundResource(R.drawable.play_collected_bar);
			 } 
		 }
			 
		 // Shows the guide screen only once, because the flag is set before it starts.
		 if (!ListenTools.isFirstMediaPlayTip()) {
			 ListenTools.setFirstMediaPlayTip(true);
			 Intent intent = new Intent(this, ShowFristGuideActivity.class);
			 intent.putExtra("type", 2);
			 startActivity(intent);
		 }
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void update() {
		
	}

	@Override
	public void updateWebUI(int type) {
		// Forwards the web UI update type to chapterHandler as message 38, with the type in arg1.
		Message message = new Message();
		message.what = 38;
		message.arg1 = type;
		chapterHandler.sendMessage(message);
	}

}
