/*
 * Runs audiobook chapter playback as an Android service: it keeps a PlayerList of chapters, drives
 * a PlayerFactory player, and reports state changes to a registered UIChange callback. Commands
 * arrive through start intents and a broadcast receiver and go through processCmd to next,
 * previous, toggle pause, pause, stop or exit. Every chapter change ends in playLogic, which saves
 * the outgoing chapter's time and runs testChapterCanPlay; that check uses charge type, downloads,
 * VIP status and purchase rows to post what1 to handChapter, fetch the chapter first, or raise
 * event 105. Player events come back through notifyEvent, where completion advances via endToNext
 * and prepareNextChapter and errors retry up to a limit. Fades, the progress thread, the idle stop
 * and the skip gate share fields such as fadState, ppRunningFlag and nextSafe, and next and
 * playPos act only when no fade runs and the state is not 6.
 */
package com.FENNOTIA.listen.media;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.BatchBuyChapterActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.local.music.MediaPlayControl;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.download.DownloadTaskManager;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.player.MediaButtonHelper;
import com.FENNOTIA.listen.media.player.MediaNotification;
import com.FENNOTIA.listen.media.player.PlayerFactory;
import com.FENNOTIA.listen.media.player.PlayerList;
import com.FENNOTIA.listen.media.util.WelmezaActionConst;
import com.FENNOTIA.listen.pay2.PayOrder;
import com.FENNOTIA.listen.receiver.NetWorkChange;
import com.FENNOTIA.listen.view.LoadingDialog;

import java.io.Serializable;
import java.util.List;

/**
 * Implements MediaNotification so the player and playlist can call notifyEvent with numeric event
 * codes; onCreate registers this service as the playlist's listener.
 */
public class WelmezaMediaService extends Service implements
		MediaNotification {
	/**
	 * Assigned in onCreate; until then getInstance builds one with the constructor, which sets up
	 * only mPlayList.
	 */
	private static WelmezaMediaService instance;
	/**
	 * Partial wake lock made in onCreate with reference counting off, so a single release frees it
	 * however often it was acquired.
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Chapter treated as current; getCurrent prefers it over the playlist position, and the
	 * notification, UI callbacks and broadcasts report it.
	 */
	AudioChapter _curChapter;

	public static final String TAG = WelmezaMediaService.class.getSimpleName();
	private static final int IDLE_DELAY = 60 * 1000; // interval after which we
														// stop the service when
														// idle

	private static final int FADING_NOTHING = 0;
	/**
	 * fadState takes one of these three values; the same constants also travel in the fade-out
	 * message's arg1 to name what follows the fade, with -1 used for previous.
	 */
	private static final int FADING_PAUSING = 1;
	private static final int FADING_RESUMING = 2;
	/**
	 * Message codes for mFadeHandler; only the fade-in and fade-out codes are sent in this file.
	 */
	private static final int FADE_EVENT_FADEIN = 11;
	private static final int FADE_EVENT_FADEOUT = 12;
	private static final int FADE_PLAY_STATE = 13;
	private static final int FADE_DOWN_UPDATE = 14;
	private static final int FADE_DOWN_FINISH = 15;

	// events
	public static final String ADD_DOWN_CHAPTER = "add_down_chapter";
	public static final String CANCEL_DOWN_CHAPTER = "cancel_down_chapter";

	/**
	 * -1 means no mode applied yet, so the first setPlayMode call with any other value takes
	 * effect.
	 */
	private int mPlayMode = -1;

	/**
	 * Consecutive playback errors counted by event 102; reset in onCreate, by playPos, and on
	 * reaching the limit.
	 */
	private int mPlayErrorCount = 0;

	/**
	 * Latest start id, passed to stopSelf so a stop only takes effect when no newer start request
	 * has arrived.
	 */
	int mServiceStartId = -1;

	/**
	 * Whether a client is bound to the service.
	 */
	boolean mServiceInUse = false;

	/**
	 * Created in onCreate, or by isPlayingOnTheSurface while still null; the query methods return
	 * defaults when it is null.
	 */
	PlayerFactory mPlayer =null;

	PlayerList mPlayList = null;

	private BroadcastReceiver mUnmountReceiver = null;
	/**
	 * True while the progress thread should report; ppStop and ppPause clear it, ppRun and
	 * ppResume set it.
	 */
	boolean ppRunningFlag = false;

	/**
	 * When false, completion event 101 reaches endToNext and stops there without advancing.
	 */
	private boolean autoPlayNext = true;

	/**
	 * Static, so every instance shares it; when true, adjacent chapters whose download flag is not
	 * 2 are stepped over.
	 */
	public static boolean PLAY_FLAG_ONLY_LOCAL = false;
	public static String PLAY_FLAG_USER_FLAG = "0";

	/**
	 * Seek target stored while the player is not in state 0; resumeLogic applies and clears it,
	 * and -1 means none pending.
	 */
	int _lastSeekPos = -1;
	LoadingDialog cProgressDialogSelf;
	MediaPlayControl MediaPlay;
	/**
	 * Message codes for handChapter: what1 (1025) is posted to play the current chapter, what3
	 * (1028) carries the chapter handed over by event 121.
	 */
	private final int what1 = 1024 + 1;
	private final int what2 = 1024 + 2;
	private final int what3 = 1024 + 4;
	private PlayerProgress progressThread;

	/**
	 * Set by findNextAndPlay so prepareNextChapter advances through findNextAsync, which clears it
	 * again.
	 */
	boolean auto_Next = false;
	int copoint = 1;

	/**
	 * Static gate for nextLogic: it is cleared at the start of a step, so calls arriving before it
	 * is set true again are dropped.
	 */
	static boolean nextSafe = true;
	private static final Handler mNextSafeHandler = new NextSafeHandler();
	/**
	 * Holds the idle-stop message posted by setDelayStopTimer; killDelayStopTimer removes it when
	 * a client rebinds.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mDelayedStopHandler = new DelayedStopHandler(this);
	/**
	 * onUnbind keeps the service alive while this flag is set, as it does during playback.
	 */
	boolean mResumeAfterCall = false;
	private PhoneStateListener mPsir = new PhoneListener(this);

	/**
	 * Created lazily by initDownloader; stays null if creation throws, and the download methods
	 * then do nothing or return null or 0.
	 */
	private DownloadTaskManager downloader;
	/**
	 * Static receiver for connectivity changes, registered in onCreate and unregistered in
	 * onDestroy.
	 */
	public static NetWorkChange mNetReceiver = new NetWorkChange();

	/**
	 * Static UI callbacks set through the register methods; each use checks for null, so events
	 * are dropped while none is registered.
	 */
	public static UIChange mUIChange;
	public static UIDownChange mUiDownChange;
	private MediaButtonHelper mMediaButtonHelper;

	/**
	 * Sorted purchased chapter indexes built by stringToInteger and searched by bearSearch; an
	 * empty purchase string leaves the earlier contents in place.
	 */
	int[] batchChapterNum;


	/**
	 * Receives the what1 and what3 messages posted by testChapterCanPlay, getChapterWhenGrade,
	 * playCurrent and notifyEvent.
	 */
	@SuppressLint("HandlerLeak")
	Handler handChapter = new ChapterHandler(this);
	/**
	 * Replaces the playlist and selects the chapter equal to chap; nothing plays here. If chap is
	 * null or not found, position 0 is chosen, or -1 in shuffle mode: list [a, b, c] with chap b
	 * selects 1, chap d selects 0, or -1 when shuffling.
	 */
	public void setList(AudioChapter[] list, Bundle auth, AudioChapter chap) {

		mPlayList.replaceList(list);
		// 获取播放列表中点击的章节的位置
		int pos = -1;

		if (chap != null && list != null) {
			for (int k = 0; k < list.length; k++) {
				AudioChapter tmpChapter = list[k];
				// Matching uses AudioChapter.equals and stops at the first equal entry, so with
				// duplicates the earliest wins.
				if (tmpChapter.equals(chap)) {
					pos = k;
					break;
				}
			}
		}
		if (pos == -1) {
			pos = 0;
			if (mPlayList.getShuffleMode()) {
				pos = -1;
			}
		}
		mPlayList.playPos(pos);

	}
	public WelmezaMediaService() {

		mPlayList = new PlayerList();
	}

	/**
	 * Returns the instance recorded by onCreate, or builds and keeps one through the constructor
	 * when none exists.
	 */
	public static WelmezaMediaService getInstance() {
		if (instance == null) {
			instance = new WelmezaMediaService();
		}
		return instance;
	}

	@SuppressLint("Wakelock")
	@Override
	public void onCreate() {
		super.onCreate();

		// Recorded first so getInstance returns the running service from here on.
		instance = this;

		TelephonyManager tmgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		tmgr.listen(mPsir, PhoneStateListener.LISTEN_CALL_STATE);

		registerExternalStorageListener();

		// The player must exist before stop, pauseLogic or the fades run, since they call mPlayer
		// directly.
		mPlayer = new PlayerFactory(this);
		mPlayList.setOnNotifyChangeListener(this);

		// Actions handled by mIntentReceiver, including those the notification buttons send
		// through actionIntent.
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_EXIT);
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_NEXT);
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_PREVIOUS);
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_TOGGLEPAUSE);
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_PAUSE);
		commandFilter.addAction("com.FENNOTIA.listen.MediaPlayAct.collectChapter.iszero");
		registerReceiver(mIntentReceiver, commandFilter);

		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				this.getClass().getName());
		mWakeLock.setReferenceCounted(false);

		initMediaButtonHelper();
		registerMediaButton();

		// Starts the idle countdown at creation, so an unused service gets the delayed stop
		// message after IDLE_DELAY.
		setDelayStopTimer();
		clearPlayErrorCount();
		registNetChange();
	}

	@Override
	public void onDestroy() {
		// All teardown shares one try block, so an exception in an early step skips the later
		// unregistrations; super.onDestroy still runs.
		try {
			TelephonyManager tmgr = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			tmgr.listen(mPsir, PhoneStateListener.LISTEN_NONE);

			unregistNetChange();
			save();
			if (!isPlayingOnTheSurface()) {
				getPlayState();
			}
			// stop saves the position again, stops the player and ends the progress thread.
			stop();

			unregisterMediaButton();

			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, which the catch absorbs.
			unregisterReceiver(mIntentReceiver);
			if (mUnmountReceiver != null) {
				unregisterReceiver(mUnmountReceiver);
				mUnmountReceiver = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Stops playback.
	 * 
	 * @param storagePath
	 *            path to mount point for the removed media
	 */
	public void closeExternalStorageFiles(String storagePath) {
		stop();
	}

	/**
	 * Registers a receiver for media eject and media mounted broadcasts.
	 */

	public void registerExternalStorageListener() {
		// Guarded so repeated calls register one receiver only; onDestroy unregisters it and
		// resets the field.
		if (mUnmountReceiver == null) {
			mUnmountReceiver = new UnmountReceiver(this);
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			// Mount and eject intents carry a file URI for the mount point, so without this scheme
			// the filter would not match them.
			iFilter.addDataScheme("file");
			registerReceiver(mUnmountReceiver, iFilter);
		}
	}

	// 注册UI回调接口
	public void registerUIChange(UIChange uiChange) {
		mUIChange = uiChange;
	}
	// 注册下载UI回调接口
	public void registerUIDownChange(UIDownChange uiDownChange) {
		mUiDownChange = uiDownChange;
	}

	/**
	 * Legacy start callback that parses the intent like onStartCommand; first, when a network is
	 * available but isNetworkAllowed is false, the stored net type is set to 0.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		/* 检查网络允许 */
		if (NetworkChecker.getInstance().isNetworkAvailable(ApplicationInfo.appContext)) {
			if (!ListenTools.isNetworkAllowed(ApplicationInfo.appContext))
				ListenTools.setNetType(0);
		}

		mServiceStartId = startId;

		if (intent != null) {
			final String action = intent.getAction();
			final String cmd = intent
					.getStringExtra(WelmezaActionConst.ACTION_SERVICE_KEY_CMD);
			processCmd(action, cmd);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so binding gives clients no interface and only marks the service in
		// use.
		mServiceInUse = true;
		return null;
	}

	@Override
	public void onRebind(Intent intent) {
		// A returning client cancels the pending idle stop.
		killDelayStopTimer();
		mServiceInUse = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		mServiceInUse = false;
		// State 6 counts as playing here, as does a pending resume after a call.
		if (isPlayingOnTheSurface() || getPlayState() == 6 || mResumeAfterCall) {
			// something is currently playing, or will be playing once
			// an in-progress action requesting audio focus ends, so don't
			// stop the service now.
			return true;
		}
		// With chapters queued the service lingers for IDLE_DELAY; with an empty list it stops at
		// once.
		if (getListSize() > 0) {
			setDelayStopTimer();
		} else {
			stopSelf(mServiceStartId);
		}
		// Returning true makes the system call onRebind, not onBind, when clients bind again.
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mServiceStartId = startId;

		if (intent != null) {
			final String action = intent.getAction();
			final String cmd = intent
					.getStringExtra(WelmezaActionConst.ACTION_SERVICE_KEY_CMD);
			processCmd(action, cmd);
		}

		// If the process is killed, the system restarts the service and redelivers the last
		// intent, so its command runs again.
		return START_REDELIVER_INTENT;
	}
	/**
	 * Matches the cmd extra or the intent action, tried in the order next, previous, toggle pause,
	 * pause, stop, exit. Returns true when a branch ran and false for null or unknown input. Stop
	 * exists only as a cmd and exit only as an action, matched ignoring case.
	 */
	final boolean processCmd(String action, String cmd) {
		if (cmd != null || action != null) {
			if (WelmezaActionConst.ACTION_SERVICE_CMD_NEXT.equals(cmd)
					|| WelmezaActionConst.ACTION_SERVICE_NEXT.equals(action)) {
				next(false);
				return true;
			} else if (WelmezaActionConst.ACTION_SERVICE_CMD_PREVIOUS.equals(cmd)
					|| WelmezaActionConst.ACTION_SERVICE_PREVIOUS.equals(action)) {
				next(true);
				return true;
			} else if (WelmezaActionConst.ACTION_SERVICE_CMD_TOGGLE_PAUSE.equals(cmd)
					|| WelmezaActionConst.ACTION_SERVICE_TOGGLEPAUSE.equals(action)) {
				// Toggle pauses while playing, resumes from state 1 or 6, and otherwise starts the
				// current playlist position through playLogic.
				if (isPlayingOnTheSurface()) {
					pause();
				} else if (getPlayState() == 1
						|| getPlayState() == 6) {
					resume();
				} else {
					play(false);
				}

				return true;
			} else if (WelmezaActionConst.ACTION_SERVICE_CMD_PAUSE.equals(cmd)
					|| WelmezaActionConst.ACTION_SERVICE_PAUSE.equals(action)) {
				pauseLogic();
				return true;
			} else if (WelmezaActionConst.ACTION_SERVICE_CMD_STOP.equals(cmd)) {
				pauseLogic();
				// seek(0) either rewinds now (state 0) or stores 0 for the next resumeLogic.
				seek(0);
				return true;
			} else if (WelmezaActionConst.ACTION_SERVICE_EXIT.equalsIgnoreCase(action)) {
				exit();
				return true;
			}
		}
		return false;
	}

	public void exit() {

		// stop saves and halts, stopForeground removes the notification, and stopSelf ends the
		// service for the latest start id.
		stop();
		stopFore();
		stopSelf(mServiceStartId);
	}

	@SuppressLint({ "Wakelock", "Wakelock" })
	public synchronized void stop() {
		save();
		mPlayer.stop();
		ppStop();
	}
	void ppStop() {
		// Clears the run flag and interrupts the current progress thread; ppRun later starts a new
		// thread rather than reusing it.
		ppRunningFlag = false;
		if (null != progressThread)
			progressThread.interrupt();
	}
	public void startFore(int id, Notification notf) {
		startForeground(id, notf);
	}

	public void stopFore() {
		// true also removes the foreground notification.
		stopForeground(true);
	}

	/**
	 * Notification 3411 while a chapter plays: its book and chapter, and buttons that send the
	 * previous, toggle pause, next and exit actions to the service's receiver.
	 */
	Notification playingNotification() {
		// _curChapter must be non-null here; the book is looked up by its id and its name is left
		// out when no book row exists.
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
		rv.setImageViewResource(R.id.notification_base_image, R.drawable.notification_icon);
		AudioBook book = ListenDataAccess.getBook(this, _curChapter.getBookid());
		rv.setTextViewText(R.id.notification_base_song_name,
				(book == null ? "" : book.getBookname() + " ") + _curChapter.getChaptername());
		rv.setOnClickPendingIntent(R.id.notification_base_previous, actionIntent(WelmezaActionConst.ACTION_SERVICE_PREVIOUS));
		rv.setOnClickPendingIntent(R.id.notification_base_play, actionIntent(WelmezaActionConst.ACTION_SERVICE_TOGGLEPAUSE));
		rv.setOnClickPendingIntent(R.id.notification_base_next, actionIntent(WelmezaActionConst.ACTION_SERVICE_NEXT));
		rv.setOnClickPendingIntent(R.id.notification_base_collapse, actionIntent(WelmezaActionConst.ACTION_SERVICE_EXIT));
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.notification_icon).setContent(rv).setOngoing(true);
		// Channels exist from API 26; creating the same channel id again keeps the existing
		// channel, so calling this on every resume has no further effect.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("play", "播放", NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId("play");
		}
		return builder.build();
	}

	private PendingIntent actionIntent(String action) {
		// All buttons use request code 0; their PendingIntents stay distinct because the actions
		// differ, and setPackage limits delivery to this app.
		return PendingIntent.getBroadcast(this, 0, new Intent(action).setPackage(getPackageName()),
				PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * 保存播放时间点
	 */
	public void save() {
		// The local variable shadows the field; getCurrent also writes the player's current time
		// into the chapter before it is saved.
		AudioChapter _curChapter = getCurrent();
		if (_curChapter == null || mPlayer==null) {
			return;
		}
		// Cache key is "s" plus the book id, so each book keeps one latest position.
		String save = "s"
				+ _curChapter.getBookid();
		try {
			// Player time is scaled to the chapter's audio length: time 30000 of duration 60000
			// with audio length 600 caches the formatted value of 300. An ArithmeticException from
			// the division skips only this cache write.
			ListenTools.saveCacheValue(save,
					ListenTools.formatDuration((mPlayer.getCurrTime() * _curChapter
							.getAudiolength()) / mPlayer.getDuration()));
		} catch (ArithmeticException ae) {

		}

		// The database row gets the listen time even when the cache write was skipped.
		ChapterDao.getInstance(this).updateListenTime(_curChapter.getBookid(),
						_curChapter.getChapterid(), _curChapter.getListenChapterTime());
	}

	/**
	 * 将当前章节的播放时间点清零保存
	 */
	private void save1() {
		// Resets the current chapter's stored listen time to 0; the cache entry written by save is
		// left as it is.
		AudioChapter current = getCurrent();
		if (current != null && mPlayer != null) {
			ChapterDao.getInstance(this).updateListenTime(current.getBookid(),
					current.getChapterid(), 0L);
		}
	}

	/* --------------------播放控制------------------ */
	public void next(boolean backward) {
		// Ignored during a fade or in state 6. While playing, the switch begins with a fade-out
		// whose follow-up is -1 for previous or FADING_PAUSING for next; otherwise nextLogic steps
		// at once.
		if (!isFading()&&getPlayState()!=6) {
			if (isPlayingOnTheSurface()) {
				if (backward) {
					prevAndFadeOut();
				} else {
					nextAndFadeOut();
				}
			} else {
				nextLogic(backward);
			}
		}
	}

	private boolean isFading() {
		return fadState != FADING_NOTHING;
	}

	public void nextLogic(boolean backward) {
		// Drops the call while the gate is closed; otherwise it stops progress reporting, closes
		// the gate, posts to mNextSafeHandler after 50 ms and then steps.
		if (nextSafe) {
			ppStop();
			nextSafe = false;
			mNextSafeHandler.sendEmptyMessageDelayed(0, 50);
			nextWithSafe(backward);
		}
	}

	public void nextWithSafe(boolean backward) {
		prepareNextChapter(backward);
	}

	private void nextAndFadeOut() {
		startFadeOut(FADING_PAUSING);
	}

	private void pauseAndFadeOut() {
		try {
			// pausing() runs before the fade-out, whose follow-up is FADING_NOTHING; any exception
			// skips the fade.
			mPlayer.pausing();
			startFadeOut(FADING_NOTHING);
		} catch (Exception e) {

		}
	}

	private void resumeAndFadeIn() {
		startFadeIn();
	}

	private void prevAndFadeOut() {

		// -1 marks previous as the follow-up of this fade-out.
		startFadeOut(-1);
	}

	/**
	 * Moves one step in the list and plays it, or ends playback when the new position is not
	 * valid.
	 */
	public void nextWithSafe1(boolean backword) {
		if (mPlayList != null) {
			if (backword) {
				mPlayList.moveToPre();
			} else {
				mPlayList.moveToNext(false);
			}
			if (mPlayList.currentPosValid()) {
				playLogic();
			} else {
				playListEnd();
			}
		}
	}

	/**
	 * Step used for automatic advance; auto_Next is cleared first so later steps are manual until
	 * findNextAndPlay sets it again.
	 */
	final void findNextAsync() {
		auto_Next = false;
		mPlayList.moveToNext(true);
		if (mPlayList.currentPosValid()) {
			playLogic();
		} else {
			playListEnd();
		}

	}

	private void play(boolean focusable) {
		playLogic();
	}

	/**
	 * Stops and reports playback complete with whatever _curChapter holds, which may be null.
	 */
	private void playListEnd() {
		stop();
		if (mUIChange != null) {
			mUIChange.change(WelmezaActionConst.ACTION_PLAYBACK_COMPLETE, 0,
					_curChapter);
		}

	}

	/**
	 * Runs only for a valid position. The outgoing chapter's time is read and saved before the
	 * player closes, since getCurrTime reads the open player; event 103 then schedules the 7 s
	 * handler message and the new chapter goes through the charge check.
	 */
	final void playLogic() {
		if (mPlayList.currentPosValid()) {
			if (_curChapter != null) {
				_curChapter.setListenChapterTime(getCurrTime());
				save();
			}
			mPlayer.close();
			notifyEvent(103, 0,
					mPlayList.getCurrent());
			testChapterCanPlay(mPlayList.getCurrent());
		}

	}

	/**
	 * Ends either in playback (what1, directly or after fetching) or in event 105, after which
	 * nothing plays.
	 */
	private void testChapterCanPlay(AudioChapter chap) {

		AudioChapter chapter = (AudioChapter) chap;
		int chargtype = chapter.getChargtype();
		// Charge type 0 is always fetched or played; type 1 plays when downloaded or for a VIP or
		// whole-book buyer; other types follow the rules in the default branch.
		switch (chargtype) {
			case 0:
				getChapterWhenGrade(chapter);
				break;
			case 1:
				if (ChapterDao.getInstance(ApplicationInfo.appContext).getDownloadedChapter(
								chapter.getBookid(), chapter.getChapterid()) != null) {
					handChapter.sendEmptyMessage(what1);
				} else {
					// A user row with chapterID 0 and buyFlag 2 for this book and open id counts
					// as the whole book bought.
					if (testUserIsVIP()
							|| ChapterDao
							.getInstance(ApplicationInfo.appContext)
							.queryExists("select * from user where chapterID=0 and bookID=? and openID=? and buyFlag=2",
									new String[] {
											new StringBuilder(String
													.valueOf(chapter.getBookid()))
													.toString(), NetConst.qqopenid}))
						getChapterWhenGrade(chapter);
					else {
						// _curChapter is set so the 105 callback reports the blocked chapter.
						_curChapter = mPlayList.getCurrent();
						notifyEvent(105, 1,
								chap);
					}
				}
				break;

			default:
				if (ChapterDao.getInstance(ApplicationInfo.appContext).getDownloadedChapter(
								chapter.getBookid(), chapter.getChapterid()) != null) {
					handChapter.sendEmptyMessage(what1);
				} else {
					AudioBook audioBook = ChapterDao.getInstance(ApplicationInfo.appContext).queryBook(
									"select * from book where bookID=?", chapter.getBookid());
					double vipvirtualchapterprice = audioBook
							.getVipvirtualchapterprice();
					boolean IsPayedBook = false;
					// The whole-book purchase check runs for type 2 only.
					if (chargtype == 2) {
						IsPayedBook = ChapterDao
								.getInstance(this)
								.queryExists("select * from user where chapterID=0 and bookID=? and openID=? and buyFlag=2",
										new String[] {
												new StringBuilder(String
														.valueOf(chapter
																.getBookid()))
														.toString(), NetConst.qqopenid});
					}
					// Covers one bought chapter or a bought range: chapter index 12 matches a row
					// with startIndex 10 and endIndex 20.
					boolean isRangeBuy = ChapterDao
							.getInstance(this)
							.queryExists("select * from user where (chapterID=? or (startIndex<=? and endIndex>=?)) and bookID=? and openID=? and buyFlag=2",
									new String[] {
											new StringBuilder(String
													.valueOf(chapter
															.getChapterid()))
													.toString(),
											new StringBuilder(String
													.valueOf(chapter
															.getChapterindex()))
													.toString(),
											new StringBuilder(String
													.valueOf(chapter
															.getChapterindex()))
													.toString(),
											new StringBuilder(String
													.valueOf(chapter.getBookid()))
													.toString(), NetConst.qqopenid});
					// Any single condition plays the chapter: operation type 3, a type 3 chapter
					// with zero VIP price for a VIP, book or chapter pay status 2, download flag
					// 2, or a whole-book or range purchase.
					if (audioBook.getOpertype() == 3
							|| (chargtype == 3
							&& vipvirtualchapterprice == 0.0
							&& testUserIsVIP()) || audioBook.getPaystatus() == 2
							|| chapter.getPaystatus() == 2
							|| chapter.getDownloadFlag() == 2 || IsPayedBook
							|| isRangeBuy) {
						getChapterWhenGrade(chapter);
					} else {
						_curChapter = mPlayList.getCurrent();
						// The player is stopped before the batch lookup, so the old audio does not
						// keep running for a blocked chapter.
						mPlayer.stop();
						String chapterIndexlist = getPayedChapter(chapter.getBookid());
						stringToInteger(chapterIndexlist);
						// For logged-in users and type 3 chapters, the index list from
						// getPayedChapter is parsed, sorted and searched: "9,3,5" becomes [3,5,9],
						// so index 5 plays and index 4 gives event 105.
						if (chapter.getChargtype() == 3 && ListenTools.isLoggedIn() && batchChapterNum != null && batchChapterNum.length > 0) {
							// The long chapter index is narrowed to int before the search.
							boolean b = bearSearch(batchChapterNum, Long.valueOf(chapter.getChapterindex()).intValue());
							if (!b) {
								notifyEvent(105, 1, chap);
							} else {
								playCurrent();
							}
						} else {
							notifyEvent(105, 1, chap);
						}
					}
				}
				break;
		}

	}

	/**
	 * 有章节地址则直接播放，否则先在线获取章节
	 */
	private void getChapterWhenGrade(AudioChapter ch) {
		// A non-empty URL goes straight to what1; otherwise the chapter is requested by book id
		// and chapter index with a ChapterCallback bound to this service and ch.
		if (ch.getChapterurl() != null && !ch.getChapterurl().equals("")) {
			handChapter.sendEmptyMessage(what1);
			return;
		}
		Welmeza.DataProvider.getChapterByChapterIndex1(ch.getBookid(), ch.getChapterindex(), new ChapterCallback(this,ch));
	}
	/**
	 * Resets the error count for a chosen position. The position is set even during a fade or in
	 * state 6, but then nothing plays; while playing, fadeoutAndPlay fades out with
	 * FADING_RESUMING as follow-up instead of cutting in.
	 */
	public void playPos(int pos) {
		if (mPlayList != null) {
			clearPlayErrorCount();
			mPlayList.playPos(pos);
			if (!isFading()&&getPlayState()!=6) {
				if (mPlayList.currentPosValid()) {
					if (isPlayingOnTheSurface()) {
						fadeoutAndPlay();
					} else {
						playLogic();
					}
				} else {
					playListEnd();
				}
			}
		}
	}

	public void pause() {
		// State 5 pauses at once; other states save and fade out.
		if (getPlayState() == 5) {
			pauseLogic();
		} else {
			save();
			pauseAndFadeOut();
		}
	}

	/**
	 * Returns true when a step began. Backward needs a list index above 0; forward ends at the
	 * book's last episode and needs an index below size - 1. Without a list neighbour, the chapter
	 * at index ±1 is read from the database and inserted beside the current entry. Exceptions are
	 * swallowed and give false.
	 */
	public boolean prepareNextChapter(boolean backward) {
		boolean prepared = false;
		try {
			boolean hasNext = false;
			long chapterIndex = 0;
			if (backward) {
				if (mPlayList.getCurrIndex() <= 0) {
					hasNext = false;
				} else {
					hasNext = true;
				}
				// Offset to the neighbour's chapter index: -1 backward, +1 forward.
				chapterIndex = -1;
			} else {
				if (_curChapter != null) {
					AudioBook audioBook = ChapterDao.getInstance(ApplicationInfo.appContext).queryBook(
									"select * from book where bookID=?",
									_curChapter.getBookid());
					// 书不存在或已是最后一章
					if (audioBook == null
							|| _curChapter.getChapterindex() == audioBook.getEpisodenum()) {
						// Forward end: the book row is missing or the chapter index equals
						// episodenum, for example chapter 40 of a 40-episode book.
						playListEnd();
						return prepared;
					}
				}
				if (mPlayList.getCurrIndex() >= mPlayList.getListSize() - 1) {
					hasNext = false;
				} else {
					hasNext = true;
				}
				chapterIndex = 1;
			}
			if (hasNext) {
				// 开启只播放本地模式
				if (PLAY_FLAG_ONLY_LOCAL) {
					AudioChapter current = mPlayList.getCurrent();
					if (current != null) {
						long i = current.getChapterindex() + chapterIndex;
						AudioChapter ch = ChapterDao.getInstance(ApplicationInfo.appContext)
										.getChapterByIndex(current.getBookid(), i);
						if (ch == null) {
							return prepared;
						}
						// Not downloaded: move past it in the list and recurse, so runs of
						// undownloaded chapters are skipped one per call; a missing database row
						// ends the walk with false.
						if (ch.getDownloadFlag() != 2) {
							// 未下载则跳过
							if (backward) {
								mPlayList.moveToPre();
							} else {
								mPlayList.moveToNext(false);
							}
							prepareNextChapter(backward);
						} else {
							if (auto_Next) {
								findNextAsync();
							} else {
								nextWithSafe1(backward);
							}
						}
						prepared = true;
					} else {
						return prepared;
					}
				} else {
					if (auto_Next) {
						findNextAsync();
					} else {
						nextWithSafe1(backward);
					}
					prepared = true;
				}
			} else {
				// 列表中没有相邻章节，从数据库中取
				AudioChapter current = mPlayList.getCurrent();
				int currIndex = mPlayList.getCurrIndex();
				if (current != null) {
					long i = current.getChapterindex() + chapterIndex;
					AudioChapter ch = ChapterDao.getInstance(ApplicationInfo.appContext)
									.getChapterByIndex(current.getBookid(), i);
					if (ch == null) {
						if (PLAY_FLAG_ONLY_LOCAL) {
							if (auto_Next) {
								findNextAsync();
							} else {
								nextWithSafe1(backward);
							}
						} else {
							// 关闭播放器
							mPlayer.close();
						}
					} else if (ch != null) {
						// Inserted after the current entry going forward, or at its index going
						// backward: currIndex 4 inserts at 5 forward, or at 4 backward, pushing
						// the current entry to 5.
						mPlayList.addToPlayList(new AudioChapter[] { ch }, (backward ? 0
								: 1) + currIndex);
						if (PLAY_FLAG_ONLY_LOCAL && ch.getDownloadFlag() != 2) {
							if (backward) {
								mPlayList.moveToPre();
							} else {
								mPlayList.moveToNext(false);
							}
							prepareNextChapter(backward);
						} else {
							if (auto_Next) {
								findNextAsync();
							} else {
								nextWithSafe1(backward);
							}
						}
						prepared = true;
					} else {
						if (auto_Next) {
							findNextAsync();
						} else {
							nextWithSafe1(backward);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return prepared;
	}

	/**
	 * State 6 leaves pausing through shutDownPausing, other states run resumeLogic; both then fade
	 * in from the present fade state.
	 */
	public void resume() {
		if (getPlayState() == 6) {
			mPlayer.shutDownPausing();
		} else {

			resumeLogic();
		}
		resumeAndFadeIn();
	}
	public void pauseWithBeComingNoisy() {
		// Acts only in state 0; in any other state nothing happens.
		if (getPlayState() == 0) {
			save();
			mPlayer.pause();
			ppStop();

		}
	}

	@SuppressLint("Wakelock")
	public void pauseLogic() {
		save();
		mPlayer.pause();
		ppStop();
	}
	/**
	 * Applies a seek position stored while not in state 0, resumes, starts a fresh progress
	 * thread and posts notification 3411.
	 */
	final void resumeLogic() {
		if (null != mPlayer) {
			// A pending seek is applied before resume so playback starts at the stored point, and
			// the field goes back to -1.
			if (_lastSeekPos >= 0) {
				mPlayer.seek(_lastSeekPos);
				_lastSeekPos = -1;
			}
			mPlayer.resume();
			ppRun();
			// playingNotification reads _curChapter, so a current chapter must be set before
			// resuming.
			startFore(3411, playingNotification());
		}
	}
	final void ppRun() {
		// Each call starts a new PlayerProgress thread and replaces the field, so the previous one
		// should be ended with ppStop first.
		progressThread = new PlayerProgress(this);
		ppRunningFlag = true;
		progressThread.start();
	}
	private void ppResume() {
		// A live thread just gets its flag back; a dead or missing one is replaced through ppRun.
		if (null != progressThread && progressThread.isAlive()) {
			ppRunningFlag = true;
		} else {
			ppRun();
		}
	}
	private void ppPause() {
		ppRunningFlag = false;
	}

	public String getTrackName() {
		if (mPlayList != null && mPlayList.currentPosValid()) {
			AudioChapter cur = mPlayList.getCurrent();
			if (cur != null)
				return cur.getChaptername();
		}
		return null;
	}
	/**
	 * Prefers _curChapter, then the playlist's current entry. As a side effect the chapter gets
	 * the player's current time, so mPlayer must be non-null whenever a chapter is found.
	 */
	public AudioChapter getCurrent() {
		AudioChapter curr = mPlayList == null ? null : _curChapter == null ? mPlayList
				.getCurrent() : _curChapter;
		if (curr != null)
			curr.setListenChapterTime(mPlayer.getCurrTime());
		return curr;
	}

	public AudioChapter getCurrent1() {
		AudioChapter curr = mPlayList == null ? null : _curChapter == null ? mPlayList
				.getCurrent() : _curChapter;
		// Unlike getCurrent, this calls the player's setCurrTime instead of writing the time into
		// the chapter.
		if (curr != null)
			mPlayer.setCurrTime();
		return curr;
	}

	public long duration() {
		return mPlayer != null ? mPlayer.getDuration() : 0;
	}

	public long getCurrTime() {
		return mPlayer != null ? mPlayer.getCurrTime() : 0;

	}

	public long seek(long whereto) {
		long retTime = 0;
		if (mPlayer != null) {
			// Negatives clamp to 0. In state 0 progress reporting pauses around the seek;
			// otherwise the target is only stored for resumeLogic and returned, so seek(-5)
			// outside state 0 stores and returns 0.
			if (whereto < 0) {
				whereto = 0;
			}

			if (mPlayer.getPlayState() == 0) {
				ppPause();
				// The long target is cast to int, so values above Integer.MAX_VALUE wrap.
				retTime = mPlayer.seek((int) whereto);
				ppResume();
			} else {
				_lastSeekPos = (int) whereto;
				Logger.logInfoInt("zhangsan", _lastSeekPos);
				retTime = _lastSeekPos;
			}
		}
		return retTime;
	}

	protected void setAutoPlayNext(boolean autoPlayNext) {
		this.autoPlayNext = autoPlayNext;
	}

	public boolean isPlayingOnTheSurface() {
		// With no player, one is created here and false is returned, so later calls see a player.
		if (mPlayer != null)
			return mPlayer.isPlaying();
		mPlayer =new PlayerFactory(this);
		return false;
	}

	public long getTotalLength() {
		return mPlayer != null ? mPlayer.getTotalLen() : 0;
	}

	public int getBufferPercent() {
		return mPlayer != null ? mPlayer.getBufferPercent() : 0;
	}

	public long getBufferLength() {
		return mPlayer != null ? mPlayer.getBufferLen() : 0;
	}

	public void playCurrent() {
		// Posts what1, the same message the charge check sends when a chapter may play.
		handChapter.sendEmptyMessage(what1);
	}
	/**
	 * 是否登陆
	 * 
	 * @return
	 */
	public boolean testUserIsLogined() {
		boolean isLogined = true;
		// Counts as logged in unless the open id is empty, compared ignoring case.
		if (NetConst.qqopenid.equalsIgnoreCase("")) {
			// 用户没有登陆
			isLogined = false;
		}
		return isLogined;
	}

	/**
	 * 是否vip
	 * 
	 * @return
	 */
	public boolean testUserIsVIP() {
		boolean isVIP = false;
		// VIP only when NetConst.vip is exactly "1".
		if (NetConst.vip.equals("1")) {
			// 用户是VIP
			isVIP = true;
		}
		return isVIP;
	}

	/**
	 * 初始化下载器
	 */
	void initDownloader() {
		try {
			// Created once; an exception leaves downloader null, which every caller checks.
			if (downloader == null) {
				downloader = DownloadTaskManager.getInstance(
						ApplicationInfo.appContext, new DownloadCallback(this));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 获取正在下载的列表
	 * 
	 * @return
	 */
	public List getDownloadingList() {
		// Returns the DownloadTaskManager's static list itself, not a copy.
		return DownloadTaskManager.chapterlist;
	}

	public void addDownload(AudioChapter _audioChapter, String num,
			boolean first) {
		// Makes sure the downloader exists and hands it the chapter, num and first flag; nothing
		// happens when it could not be made.
		initDownloader();
		if (downloader != null) {
			downloader.addDownload(_audioChapter, num, first);
		}
	}

	/**
	 * 暂停或恢复下载：0 暂停单个章节，1 暂停全部，2 恢复全部
	 */
	public synchronized void pauseDownload(AudioChapter _AudioChapter, int type) {
		try {
			// Unknown type values and any exception do nothing.
			initDownloader();
			switch (type) {
			case 0:
				if (downloader != null) {
					downloader.pauseDownload(_AudioChapter);
				}
				break;
			case 1:
				if (downloader != null) {
					downloader.pauseAllDownload();
				}
				break;
			case 2:
				if (downloader != null) {
					downloader.resumeAllDownload();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}


	/**
	 * 本地文件存在的路径
	 * 
	 * @param _AudioChapter
	 * @return
	 */
	public String getLocalFilePath(AudioChapter _AudioChapter) {
		initDownloader();
		if (downloader != null) {
			return downloader.getLocalFilePath(_AudioChapter);
		} else {
			// null when no downloader could be created.
			return null;
		}
	}

	public void cancelDownload(AudioChapter _AudioChapter) {
		initDownloader();
		if (downloader != null) {
			downloader.cancelDownload(_AudioChapter);
		}
	}

	/**
	 * 获取下载状态,下载中，已下载等
	 * 
	 * @param _AudioChapter
	 * @return
	 */
	public int getDownloadState(AudioChapter _AudioChapter) {
		initDownloader();
		if (downloader != null) {
			return downloader.getDownloadState(_AudioChapter);
		} else {
			// 0 when no downloader could be created.
			return 0;
		}
	}

	public void unregistNetChange() {
		// Throws IllegalArgumentException without a prior registNetChange; in onDestroy the try
		// block absorbs it.
		unregisterReceiver(mNetReceiver);
	}
	public void registNetChange() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// Highest priority, so this receiver is first among ordered deliveries of the action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(mNetReceiver, filter);
	}

	private void killDelayStopTimer() {
		// A null token removes every pending message and callback on this handler.
		mDelayedStopHandler.removeCallbacksAndMessages(null);
	}

	public void setPlayMode(int mode) {
		// The same mode again, or no playlist, changes nothing. Modes set one-shot, repeat and
		// shuffle: 10 one-shot, 11 one-shot and repeat, 12 none, 13 repeat, 14 shuffle, 15 repeat
		// and shuffle; any other value is recorded without touching the flags.
		if (mPlayMode != mode && mPlayList != null) {
			mPlayMode = mode;
			switch (mPlayMode) {
			case 13:
				mPlayList.setOneShotMode(false);
				mPlayList.setRepeatMode(true);
				mPlayList.setShuffleMode(false);
				break;
			case 14:
				mPlayList.setOneShotMode(false);
				mPlayList.setRepeatMode(false);
				mPlayList.setShuffleMode(true);
				break;
			case 15:
				mPlayList.setOneShotMode(false);
				mPlayList.setRepeatMode(true);
				mPlayList.setShuffleMode(true);
				break;
			case 10:
				mPlayList.setOneShotMode(true);
				mPlayList.setRepeatMode(false);
				mPlayList.setShuffleMode(false);
				break;
			case 11:
				mPlayList.setOneShotMode(true);
				mPlayList.setRepeatMode(true);
				mPlayList.setShuffleMode(false);
				break;
			case 12:
				mPlayList.setOneShotMode(false);
				mPlayList.setRepeatMode(false);
				mPlayList.setShuffleMode(false);
				break;
			default:
				break;
			}
		}

	}


	public int getCurPos() {
		return mPlayList.getCurrIndex();
	}

	public AudioChapter[] getList() {
		return mPlayList == null ? null : mPlayList.getList();
	}
	public void addToList(AudioChapter[] list) {
		// Passes the array to PlayerList.set, while the other overloads insert through
		// addToPlayList.
		mPlayList.set(list);
	}

	public void addToList(AudioChapter[] list, int greep) {
		if (mPlayList != null)
			mPlayList.addToPlayList(list, greep);
	}
	public void addToList(AudioChapter list) {
		// Inserts at index getListSize, which appends to the end.
		if (mPlayList != null)
			addToList(new AudioChapter[] { list },
					mPlayList.getListSize());
	}

	public void erease(AudioChapter chapter) {
		int pos = mPlayList.getChapterPos(chapter);
		erease(pos);
	}

	

	public void erease(int pos) {
		// When erase returns true the player stops and ACTION_META_CHANGED is broadcast with the
		// play state.
		if (mPlayList.erase(pos)) {
			stop();
			sendBroadcast(WelmezaActionConst.ACTION_META_CHANGED);
		}

	}

	public int getPlayState() {
		// With no player, state 2 is reported.
		return mPlayer != null ? mPlayer.getPlayState()
				: 2;
	}

	public int getListSize() {
		return mPlayList != null ? mPlayList.getListSize() : 0;
	}
	/**
	 * 播放器事件回调
	 */
	@Override
	public void notifyEvent(int what, int arg1,
			Object obj) {
		switch (what) {

		// Each chapter load posts message 0 to handler after 7000 ms and then reports a playlist
		// change for _curChapter.
		case 103:
			Message msg = Message.obtain();
			msg.what = 0;
			handler.sendMessageDelayed(msg, 7000);
			if (mUIChange != null)
				mUIChange.change(WelmezaActionConst.ACTION_PLAYLIST_CHANGED, 2, _curChapter);

			break;
		case 105:
			if (mUIChange != null)
				mUIChange.change(WelmezaActionConst.ACTION_PLAYSTATE_CHAPTER_EVENT, 2,
						_curChapter);
			break;
		case 104:
			if (_curChapter != null && mUIChange != null)
				mUIChange.change(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED,
						getPlayState(), _curChapter);
			break;
		case 106:
			// The player is closed before the error is reported.
			mPlayer.close();

			if (_curChapter != null && mUIChange != null)
				mUIChange.change(WelmezaActionConst.ACTION_PLAYSTATE_ERROR_INFO, 2,
						_curChapter);

			break;
		case 101:

			endToNext();

			break;
		// Each error is counted. The chapter is marked -2 if a local file exists and -1 otherwise.
		// On the fourth consecutive error, or when arg1 is -1, the count is reset and state 2 is
		// reported. playLogic runs in every other case.
		case 102:
			if (obj != null && obj instanceof AudioChapter) {
				AudioChapter chapter = (AudioChapter) obj;
				if (mUIChange != null)
					mUIChange.change(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED,
							getPlayState(), _curChapter);
				addPlayErrorCount();
				if (chapter.hasLocalFile()) {
					chapter.setErr(-2);
				} else {
					chapter.setErr(-1);
				}
				// 出错次数过多时清零计数
				if (mPlayErrorCount > 3 || arg1 == -1) {
					clearPlayErrorCount();
					if (mUIChange != null)
						mUIChange.change(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED, 2,
								chapter);
					break;
				}
			}
			playLogic();
			break;
		case 121: {
			// Hands the chapter to handChapter as what3 so it is handled there.
			AudioChapter needPayChapter = (AudioChapter) obj;
			Message message = Message.obtain();
			message.what = what3;
			message.obj = needPayChapter;
			handChapter.sendMessage(message);
			break;
		}
		case 120:
			AudioChapter ch = (AudioChapter) obj;
			AudioBook audioBook = ChapterDao.getInstance(ApplicationInfo.appContext).queryBook("select * from book where bookID=?", ch.getBookid());
			// The first argument is the integer price divided by 100 as text, the second the
			// undivided value; the book row is looked up by the chapter's book id.
			new PayOrder(ApplicationInfo.appContext, String.valueOf(ch.getVirtualdiscountchapterpriceInt()/100), ch.getVirtualdiscountchapterpriceInt(), audioBook, ch, cProgressDialogSelf, 0).startPay(new PayCallback(this));
			break;
		case 110:
			if (mUIChange != null)
				mUIChange.change(WelmezaActionConst.ACTION_PLAYSTATE_BUFFER_EVENT, arg1, _curChapter);
			break;
		default:
			break;
		}

	}
	@SuppressLint("HandlerLeak")
	Handler handler = new MessageHandler(this);

	/**
	 *
	 * 发送整个播放器的广播
	 *
	 * @param cmd
	 *            播放器的广播命令
	 */
	private void sendBroadcast(String cmd) {
		sendBroadcast(cmd, null);
	}

	/**
	 *
	 * 发送整个播放器的广播
	 *
	 * @param cmd
	 *            播放器的广播命令
	 * @param extra
	 *            额外的字符内容
	 */
	private void sendBroadcast(String cmd, String extra) {
		try {
			Intent intent = new Intent(cmd);
			// The chapter extra is attached only for a valid list position, while the play state
			// always is; any exception drops the broadcast.
			if (mPlayList.currentPosValid())
				intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) _curChapter);
			intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_PLAY_STATE, getPlayState());
			if (extra != null)
				intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_EXTRA, extra);
			// Sent through the application context rather than the service.
			ApplicationInfo.appContext.sendBroadcast(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 发送收藏章节的广播
	 */
	final void sendCollectChapter(int point) {
		Intent intent = new Intent();
		intent.setAction("com.FENNOTIA.listen.MediaPlayAct.collectChapter");
		// The point travels in the "copoint" extra.
		intent.putExtra("copoint", point);
		sendBroadcast(intent);
	}

	private BroadcastReceiver mIntentReceiver = new IntentReceiver(this);


	void setDelayStopTimer() {
		// Earlier messages are removed first, so one idle-stop message is pending, due 60 s after
		// the latest call.
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		Message msg = mDelayedStopHandler.obtainMessage();
		mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);
	}

	/**
	 * Volume set when a fade starts: 1.0 before a fade-out, 0.0 before a fade-in from rest.
	 */
	float mCurrentVolume = 1.0f;
	int fadState = FADING_NOTHING;
	private void fadeoutAndPlay() {
		// FADING_RESUMING as follow-up marks play after the fade.
		startFadeOut(FADING_RESUMING);
	}

	@SuppressLint("HandlerLeak")
	Handler mFadeHandler = new FadeHandler(this);

	private void startFadeOut(int state) {
		try {
			// From rest it sets full volume, enters FADING_PAUSING and posts FADE_EVENT_FADEOUT
			// with state in arg1. During a fade-in it reverses without resetting volume. A second
			// fade-out during one is ignored, follow-up included.
			switch (fadState) {
			case FADING_NOTHING:
				mCurrentVolume = 1.0f;
				mPlayer.setVolume(mCurrentVolume);
				fadState = FADING_PAUSING;
				Message msg = mFadeHandler
						.obtainMessage(FADE_EVENT_FADEOUT);
				msg.arg1 = state;
				mFadeHandler.sendMessage(msg);
				break;
			case FADING_PAUSING:
				break;
			case FADING_RESUMING:
				fadState = FADING_PAUSING;
				msg = mFadeHandler.obtainMessage(FADE_EVENT_FADEOUT);
				msg.arg1 = state;
				mFadeHandler.sendMessage(msg);
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	void startFadeIn() {
		try {
			// From rest it starts at volume 0; during a fade-out it reverses from the current
			// volume; during a fade-in it does nothing. Exceptions, such as from a null player,
			// are swallowed.
			switch (fadState) {
			case FADING_NOTHING:
				mCurrentVolume = 0.0f;
				mPlayer.setVolume(mCurrentVolume);
				fadState = FADING_RESUMING;
				mFadeHandler.sendEmptyMessage(FADE_EVENT_FADEIN);
				break;
			case FADING_PAUSING:
				fadState = FADING_RESUMING;
				mFadeHandler.sendEmptyMessage(FADE_EVENT_FADEIN);
				break;

			case FADING_RESUMING:
				break;
			default:
				break;
			}
		} catch (Exception E) {

		}
	}

	private void unregisterMediaButton() {
		if (null != mMediaButtonHelper) {
			mMediaButtonHelper.unregisterMediaButtonEventReceiver();
		}
	}
	private void registerMediaButton() {
		if (null != mMediaButtonHelper) {
			mMediaButtonHelper.registerMediaButtonEventReceiver();
		}
	}
	private void initMediaButtonHelper() {
		// Neither branch assigns a helper, so mMediaButtonHelper stays null and the register and
		// unregister methods skip their calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

		} else {
			mMediaButtonHelper = null;
		}
	}

	public void addPlayErrorCount() {
		mPlayErrorCount++;
	}

	public void clearPlayErrorCount() {
		mPlayErrorCount = 0;
	}

	public int getPlayMode() {
		return mPlayMode;
	}
	/**
	 * 已购章节的序号，以逗号分隔
	 * 
	 * @return
	 */
	private String getPayedChapter(long bookID) {
		String chapterIndex = null;

		// Arguments are the book id as text and the current open id.
		chapterIndex = ListenDataAccess.queryFirstString(ApplicationInfo.appContext,
				new String[] {
						new StringBuilder(String.valueOf(bookID)).toString(),
						ListenTools.getQqOpenId() });
		return chapterIndex;
	}
	private void stringToInteger(String code) {
		// Null or empty input returns early and leaves batchChapterNum as it was; an entry that is
		// not an integer, such as " 5" with a space, makes Integer.valueOf throw
		// NumberFormatException.
		if (code == null || code.equals("") || code.length() <= 0) {
			return;
		}
		String[] aa = code.split(",");
		batchChapterNum = new int[aa.length];
		for (int i = 0, j = aa.length; i < j; i++) {
			String ss = aa[i];

			batchChapterNum[i] = Integer.valueOf(ss);

		}
		charu(batchChapterNum);

	}
	private void swapElements(int a[], int i, int j) {

		int t = a[i];
		a[i] = a[j];
		a[j] = t;
	}
	/**
	 * In-place ascending insertion sort that bearSearch relies on: [9,3,5] becomes [3,9,5], then
	 * [3,5,9].
	 */
	public void charu(int[] a) {

		for (int i = 1; i < a.length; i++) {
			int j = i - 1;
			while (j >= 0 && a[j + 1] < a[j]) {

				swapElements(a, j + 1, j);
				j--;
			}
		}

	}
	/**
	 * Binary search on an ascending array. In [3,5,9], 5 matches at mid 1 at once; for 4, mid 1
	 * sets high 0, mid 0 sets low 1, and the loop ends with false. An empty array returns false.
	 */
	private boolean bearSearch(int[] showDate, int filterDate) {

		boolean isRight = false;
		int low, high, mid;
		low = 0;
		high = showDate.length - 1;
		while (low <= high) {
			mid = (low + high) / 2;
			if (showDate[mid] == filterDate) {
				isRight = true;
				break;
			}
			if (filterDate < showDate[mid])
				high = mid - 1;
			if (filterDate > showDate[mid])
				low = mid + 1;
		}
		return isRight;
	}

	public void BuyInfoUi(AudioChapter audioChapter) {
		AudioBook audioBook = ChapterDao.getInstance(ApplicationInfo.appContext).queryBook(
				"select * from book where bookID=?", audioChapter.getBookid());
		// Sets the static BatchBuyChapterActivity.state to 0 and also passes state 0, the book row
		// and the chapter as extras.
		BatchBuyChapterActivity.state = 0;
		Intent intent = new Intent(WelmezaMediaService.this, BatchBuyChapterActivity.class);
		intent.putExtra("state", 0);
		intent.putExtra("audioBook", audioBook);
		intent.putExtra("audioChapter", (Serializable) audioChapter);
		intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
		startActivity(intent);
	}

	/**
	 * In local-only mode the next chapter row is read from the database; a missing row goes to
	 * findNextAndPlay. An undownloaded next chapter is stepped over before preparing.
	 */
	public void endToNext() {
		if (autoPlayNext) {
			if (PLAY_FLAG_ONLY_LOCAL) {
				AudioChapter current = mPlayList.getCurrent();
				// current must be non-null; chapter index 7 looks up the row with index 8.
				long i = current.getChapterindex()+1;
				AudioChapter nextRow = ChapterDao.getInstance(ApplicationInfo.appContext).getChapterByIndex(current.getBookid(), i);
				if (nextRow != null && nextRow.getDownloadFlag() != 2) {
					mPlayList.moveToNext(false);
					prepareNextChapter(false);
				} else {
					findNextAndPlay();
				}
			} else {
				findNextAndPlay();
			}
		}
	}

	private void findNextAndPlay() {
		// auto_Next makes prepareNextChapter advance through findNextAsync.
		auto_Next = true;
		prepareNextChapter(false);
	}
}
