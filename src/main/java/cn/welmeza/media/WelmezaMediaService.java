/*
 * Runs audiobook chapter playback as an Android service: it keeps a chapter playlist and a player,
 * exposes both to bound clients through a binder stub, and reports progress, errors and download
 * events as broadcasts. Starting a chapter goes through playLogic, then testChapterCanPlay and
 * getChapterWhenGrade, which may fetch the chapter url and then posts what1 to handChapter; that
 * handler hands the chapter to the player and starts the PlayerProgress thread. Next and previous
 * either run at once or after a volume fade-out driven by mFadeHandler. The move itself is done by
 * prepareNextChapter, which can pull the following chapter from the local database or fetch more
 * chapters remotely and retry through what2. Shared state such as _curChapter, fadState,
 * ppRunningFlag, auto_Next and the static play flags ties these paths together.
 */
package cn.welmeza.media;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import b.b.b_2;
import b.c.a_2;

import cn.welmeza.Welmeza;
import cn.welmeza.data.WelmezaProvider;
import cn.welmeza.data.model.AudioBook;
import cn.welmeza.data.model.AudioChapter;
import cn.welmeza.media.dao.DBService;
import cn.welmeza.media.download.DownloadTaskManager;
import cn.welmeza.media.player.MediaButtonHelper;
import cn.welmeza.media.player.MediaNotification;
import cn.welmeza.media.player.PlayerFactory;
import cn.welmeza.media.player.PlayerList;
import cn.welmeza.util.WelmezaActionConst;

import java.io.Serializable;

/**
 * Also serves as the MediaNotification listener for both the player and the playlist, so their
 * events arrive in notifyEvent.
 */
public class WelmezaMediaService extends Service implements MediaNotification {

	public static final String TAG = WelmezaMediaService.class.getSimpleName();

	/**
	 * Created in onCreate as a partial wake lock with reference counting off, so one release
	 * undoes any number of acquires.
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Message codes for handChapter: what1 starts the playlist's current chapter, and what2
	 * repeats a next or previous move once more chapters have been fetched.
	 */
	private final int what1 = 0x401;
	private final int what2 = 0x402;
	private DownloadTaskManager downloader;
	/**
	 * Written by the download update callback and read by the binder's getDownloadedLength; it
	 * holds the last reported size of whichever download reported most recently.
	 */
	long currentDownloadedLength;
	/**
	 * Volatile because the progress thread compares itself with this field on every loop, so
	 * replacing it in ppRun makes an older thread leave its loop.
	 */
	private volatile WelmezaMediaService.PlayerProgress pp;
	/**
	 * Starts at -1 so the first setPlayMode call always differs and applies its mode to the
	 * playlist.
	 */
	private int mPlayMode = -1;
	/**
	 * Counts playback errors reported as event 102 since the last user action; above 3 the service
	 * stops retrying.
	 */
	private int mPlayErrorCount = 0;
	public static String PLAY_FLAG_USER_FLAG = "0";
	/**
	 * When true, next and previous skip chapters whose database download flag is not 2.
	 */
	public static boolean PLAY_FLAG_ONLY_LOCAL = false;
	/**
	 * Debounce flag for nextLogic: it is cleared on each accepted move and set back to true by
	 * mNextSafeHandler 50 ms later.
	 */
	static boolean nextSafe = true;
	private static final Handler mNextSafeHandler = new Handler() {

		public void handleMessage(final Message msg) {
			nextSafe = true;
		}
	};

	protected void addPlayErrorCount() {

		mPlayErrorCount++;
	}

	protected void clearPlayErrorCount() {

		mPlayErrorCount = 0;
	}

	/**
	 * Assigns pp before start() so the new thread's pp == this check passes on its first pass, and
	 * any older thread fails that check and exits.
	 */
	final void ppRun() {
		pp = new PlayerProgress();
		ppRunningFlag = true;
		pp.start();
	}

	/**
	 * The interrupt wakes a thread sleeping in its one-second wait; the resulting
	 * InterruptedException lands in the catch, which ends the loop.
	 */
	private void ppStop() {
		ppRunningFlag = false;
		if (pp != null) {
			pp.interrupt();

		}
	}

	/**
	 * Only sets the flag and never starts a thread. A progress thread that is still sleeping
	 * carries on if the flag is true again when it wakes, but a thread that has already left its
	 * loop stays stopped until ppRun.
	 */
	private void ppResume() {
		ppRunningFlag = true;
	}

	private void ppPause() {
		ppRunningFlag = false;
	}

	boolean ppRunningFlag = false;

	/**
	 * Ticks once per second while the player is playing or its buffer is below 99 percent, sending
	 * event 104 so clients get a play-state broadcast. Once playback has stopped with a full
	 * buffer, state 0 restarts the chapter through play(false) and any other state ends the loop.
	 */
	class PlayerProgress extends Thread {

		@Override
		public void run() {

			// Both conditions are rechecked each pass, so either ppStop or a newer ppRun ends this
			// thread within one sleep.
			while (ppRunningFlag && pp == this) {

				try {
					a_2.b("test",
							"¡¾¡ÉÉÈ£À¡¾"
									+ getName()
									+ "¡¾ÆôÈÈ»òÒòÎª¿ªÊ¼²¥·Å¶¨Ê±ËÔÃß¥Î￪ÆôÕæÕý²¥·Å½ø¶È£À¡¾bufferPercent==¡¾"
									+ getBufferPercent() + "¡¿");
					// Example: paused with bufferPercent 50 still ticks, because the buffer test
					// alone is true.
					if (mPlayer.isPlaying() || getBufferPercent() < 99) {

						notifyEvent(104, 0, getCurrent());
						Thread.sleep(1000);
					} else if (getPlayState() == 0) {
						a_2.b("test", "¡¾¡ÉÉÈ£À¡¾" + getName()
								+ "¡¾ÇÐ»»³É¹¦£À¡¾bufferPercent==¡¾" + getBufferPercent()
								+ "¡¿");
						// Runs playLogic on this background thread, which closes the player and
						// checks the chapter again before playback restarts through handChapter.
						play(false);
					} else {
						a_2.b("test", "¡¾¡ÉÉÈ£À¡¾" + getName() + "¡¿");
						ppRunningFlag = false;
					}
				} catch (Exception e) {
					// Only the current thread may clear the flag, so an exception in a stale
					// thread cannot stop the progress loop of a newer one.
					if (pp == this) {
						ppRunningFlag = false;
					}
				}

			}
		}
	};

	/**
	 * One minute in milliseconds between idle checks that decide whether the service stops itself.
	 */
	private static final int IDLE_DELAY = 60000;
	private BroadcastReceiver mUnmountReceiver = null;

	/**
	 * True between onBind or onRebind and onUnbind; while true the idle timer never stops the
	 * service.
	 */
	boolean mServiceInUse = false;
	PlayerFactory mPlayer = null;
	PlayerList mPlayList = null;
	/**
	 * Filled only below API 19 from the FAT volume id of external storage and left at 0 otherwise;
	 * the eject handler stops playback only when it is 0.
	 */
	int mCardId;
	/**
	 * The chapter most recently handed to the player or blocked by the pay check; getCurrent and
	 * broadcasts prefer it over the playlist's current entry.
	 */
	AudioChapter _curChapter;
	/**
	 * Seek target kept while the player is not in state 0; resumeLogic applies it and resets it to
	 * 0.
	 */
	int _lastSeekPos = 0;

	/**
	 * Forwards each remote call to the matching service method; next, prev and play also reset the
	 * error count so a user action gets a fresh set of retries.
	 */
	private final IWelmezaMediaService.Stub mBinder = new IWelmezaMediaService.Stub() {

		@Override
		public void add(AudioChapter[] al, int pos) {

			addToList(al, pos);
		}

		@Override
		public void becomingnoisy() {

			pauseWithBeComingNoisy();
		}

		@Override
		public void erase(int pos) {
			erease(pos);
		}

		@Override
		public void eraseSong(AudioChapter id) {
			erease(id);
		}

		@Override
		public AudioChapter getCurrent() {
			return WelmezaMediaService.this.getCurrent();
		}

		@Override
		public int getCurPos() {

			return WelmezaMediaService.this.getCurPos();
		}

		@Override
		public int getPlayState() {
			return WelmezaMediaService.this.getPlayState();
		}

		@Override
		public int getPlayMode() {
			return WelmezaMediaService.this.getPlayMode();
		}

		@Override
		public boolean isPlayingOnTheSurface() {
			return WelmezaMediaService.this.isPlayingOnTheSurface();
		}

		@Override
		public long getTotalLength() {
			return WelmezaMediaService.this.getTotalLength();
		}

		@Override
		public AudioChapter[] getList() {
			return WelmezaMediaService.this.getList();
		}

		@Override
		public int size() {
			return WelmezaMediaService.this.getListSize();
		}

		@Override
		public void next() {
			clearPlayErrorCount();
			WelmezaMediaService.this.next(false);
		}

		@Override
		public void prev() {
			clearPlayErrorCount();
			WelmezaMediaService.this.next(true);
		}

		@Override
		public void play() {
			clearPlayErrorCount();
			WelmezaMediaService.this.play(false);
		}

		@Override
		public long seek(long pos) {
			return WelmezaMediaService.this.seek(pos);
		}

		@Override
		public void setList(AudioChapter[] al, Bundle bundle) {
			// Passing null as the current chapter means no match, so setList starts at index 0
			// unless shuffle is on.
			WelmezaMediaService.this.setList(al, bundle, null);

		}

		@Override
		public void setListByChapterInfo(AudioChapter[] al, Bundle bundle,
				AudioChapter currentChapterInfo) {

			WelmezaMediaService.this.setList(al, bundle, currentChapterInfo);

		}

		@Override
		public void setPlayMode(int mode) {
			WelmezaMediaService.this.setPlayMode(mode);
		}

		public void pause() {
			WelmezaMediaService.this.pause();
		}

		public void resume() {
			WelmezaMediaService.this.resume();
		}

		@Override
		public void setAutoPlayNext(boolean autoPlayNext) {

			WelmezaMediaService.this.setAutoPlayNext(autoPlayNext);
		}

		@Override
		public void addDownload(AudioChapter songinfo, String savePath,
				boolean isCloud) {
			WelmezaMediaService.this.addDownload(songinfo, savePath, isCloud);
		}

		@Override
		public void cancelDownload(AudioChapter songinfo) {
			WelmezaMediaService.this.cancelDownload(songinfo);

		}

		@Override
		public void pauseDownload(AudioChapter songinfo, int pauseMode) {
			WelmezaMediaService.this.pauseDownload(songinfo, pauseMode);

		}

		@Override
		public long getBufferLength() {

			return WelmezaMediaService.this.getBufferLength();
		}

		@Override
		public long getDuration() {
			return WelmezaMediaService.this.duration();
		}

		@Override
		public void exit() {
			WelmezaMediaService.this.exit();
		}

		@Override
		public AudioChapter[] getDownloadingList() {
			return WelmezaMediaService.this.getDownloadingList();
		}

		@Override
		public int getBufferPercent() {
			return WelmezaMediaService.this.getBufferPercent();
		}

		@Override
		public void playPos(int pos) {
			WelmezaMediaService.this.playPos(pos);
		}

		@Override
		public long getCurrTime() {
			return WelmezaMediaService.this.getCurrTime();
		}

		@Override
		public void stop() {
			WelmezaMediaService.this.stop();
		}

		@Override
		public long getDownloadedLength() {
			return WelmezaMediaService.this.currentDownloadedLength;
		}

		@Override
		public int getDownloadState(AudioChapter songinfo) {
			return WelmezaMediaService.this.getDownloadState(songinfo);
		}

		@Override
		public String getLocalFilePath(AudioChapter songinfo) {
			return WelmezaMediaService.this.getLocalFilePath(songinfo);
		}
	};

	/**
	 * Does nothing while mMediaButtonHelper is null.
	 */
	private void registerMediaButton() {

		if (mMediaButtonHelper != null)
			mMediaButtonHelper.registerMediaButtonEventReceiver();
	}

	private void unregisterMediaButton() {

		if (mMediaButtonHelper != null) {
			mMediaButtonHelper.unregisterMediaButtonEventReceiver();
		}
	}

	/**
	 * Below API 8 the helper is forced to null, so the register and unregister calls become
	 * no-ops.
	 */
	private void initMediaButtonHelper() {

		if (Build.VERSION.SDK_INT < 8) {
			mMediaButtonHelper = null;
		}

	}

	private MediaButtonHelper mMediaButtonHelper;

	/**
	 * Runs IDLE_DELAY after being armed. It does nothing while a client is bound, re-arms while
	 * playing, while waiting to resume after a call, or while the list is non-empty, and otherwise
	 * stops the service with the last start id.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mDelayedStopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (mServiceInUse)
				return;
			if (isPlayingOnTheSurface() || mResumeAfterCall) {

				setDelayStopTimer();
			} else {
				if (getListSize() > 0) {
					setDelayStopTimer();
				} else
					stopSelf(mServiceStartId);

			}
		}
	};

	/**
	 * Saves the listen position first so the stored time is the one before the player stops, then
	 * ends the progress thread.
	 */
	public synchronized void stop() {
		save();
		mPlayer.stop();
		ppStop();
	}

	/**
	 * State 5 pauses at once without a fade; every other state marks the player as pausing and
	 * fades out, and pauseLogic runs when the volume reaches the floor.
	 */
	public void pause() {
		if (getPlayState() == 5) {

			pauseLogic();

		} else {
			pauseAndFadeOut();
		}
	}

	/**
	 * Set when a call interrupts playback, so the idle timer and onUnbind keep the service alive
	 * until the call ends and playback resumes.
	 */
	boolean mResumeAfterCall = false;

	/**
	 * The parameter is ignored; every caller gets playLogic.
	 */
	final void play(boolean fromPlayWhenReady) {

		playLogic();
	}

	/**
	 * Ringing or off-hook pauses only if the player is in STATE_PLAYING and remembers that; idle
	 * resumes once and clears the mark, so calls that arrive while paused never trigger a resume.
	 */
	private PhoneStateListener mPsir = new PhoneStateListener() {
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				if (getPlayState() == PlayerFactory.STATE_PLAYING) {

					mResumeAfterCall = true;
					pause();
				}
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if (mResumeAfterCall) {
					resume();
					mResumeAfterCall = false;
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on the thread that created the service, so playback starts there even when a network
	 * callback or the progress thread posted the message.
	 */
	Handler handChapter = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what){
				case what1:
					// the current chapter has a playable url
					ppStop();
					_curChapter = mPlayList.getCurrent();
					mPlayer.play(_curChapter);
					ppRun();
					break;
				case what2:
					// more chapters were fetched, try moving on again
					final Bundle bundle = msg.getData();
					// The stored direction lets nextWithSafe rerun prepareNextChapter now that the
					// fetched chapters are in the database.
					final boolean preTemp = bundle.getBoolean("preTemp");
					nextWithSafe(preTemp);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Setup order matters here. The playlist already exists from the constructor, so it can take
	 * this service as its listener right after the player is created, and the idle timer is armed
	 * last so a relaunched, unused service stops itself after one minute.
	 */
	public void onCreate() {

		super.onCreate();

		TelephonyManager tmgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		tmgr.listen(mPsir, PhoneStateListener.LISTEN_CALL_STATE);
		// Build.VERSION.SDK is a string, so it is parsed before comparing with 19.
		if (Build.VERSION.SDK != null
				&& Integer.valueOf(Build.VERSION.SDK).intValue() < 19)
			mCardId = FileUtils
					.getFatVolumeId(Environment.getExternalStorageDirectory()
							.getPath());
		registerExternalStorageListener();
		mPlayer = new PlayerFactory(this);
		mPlayList.setOnNotifyChangeListener(this);
		IntentFilter commandFilter = new IntentFilter();
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_EXIT);
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_NEXT);
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_PREVIOUS);
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_TOGGLEPAUSE);
		commandFilter.addAction(WelmezaActionConst.ACTION_SERVICE_PAUSE);
		registerReceiver(mIntentReceiver, commandFilter);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				this.getClass().getName());
		// Without reference counting, a single release frees the lock however many times it was
		// acquired.
		mWakeLock.setReferenceCounted(false);
		// If the service was idle, but got killed before it stopped itself, the
		// system will relaunch it. Make sure it gets stopped again in that
		// case.
		initMediaButtonHelper();
		registerMediaButton();
		setDelayStopTimer();
		clearPlayErrorCount();

	}

	/**
	 * Any exception during cleanup is printed and swallowed, so super.onDestroy always runs.
	 */
	public void onDestroy() {
		try {
			save();
			if (isPlayingOnTheSurface() || getPlayState() != 0) {

			}
			stop();
			unregisterMediaButton();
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
	 * Older entry point with the same handling as onStartCommand; both record the start id that
	 * stopSelf uses later.
	 */
	@Override
	public void onStart(Intent intent, int startId) {

		handleForeground();
		mServiceStartId = startId;
		if (intent != null) {
			processCmd(intent.getAction(),
					intent.getStringExtra(WelmezaActionConst.ACTION_SERVICE_KEY_CMD));
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		handleForeground();
		mServiceStartId = startId;
		if (intent != null) {
			processCmd(intent.getAction(),
					intent.getStringExtra(WelmezaActionConst.ACTION_SERVICE_KEY_CMD));
		}
		// START_REDELIVER_INTENT asks the system to redeliver the last intent if the process is
		// killed, so a pending command is not lost.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Accepts a command either as the cmd extra or as the intent action and checks them in a fixed
	 * order: next, previous, toggle, pause, stop, exit; only the first match runs. Stop is
	 * recognised only as a cmd, and exit only as an action compared case-insensitively. Returns
	 * whether anything was handled.
	 */
	final boolean processCmd(String action, String cmd) {

		boolean ret = false;

		if (cmd != null || action != null) {
			if (WelmezaActionConst.ACTION_SERVICE_CMD_NEXT
					.equals(cmd)
					|| WelmezaActionConst.ACTION_SERVICE_NEXT.equals(action)) {
				next(false);
				ret = true;
			} else if (WelmezaActionConst.ACTION_SERVICE_CMD_PREVIOUS
					.equals(cmd)
					|| WelmezaActionConst.ACTION_SERVICE_PREVIOUS
							.equals(action)) {
				next(true);
				ret = true;
			} else if (WelmezaActionConst.ACTION_SERVICE_CMD_TOGGLE_PAUSE
					.equals(cmd)
					|| WelmezaActionConst.ACTION_SERVICE_TOGGLEPAUSE
							.equals(action)) {
				// Toggle example: when not playing and in state 1 or 6 it resumes the paused
				// chapter; any other state restarts the current chapter through play.
				if (isPlayingOnTheSurface()) {
					pause();
				} else {
					if (getPlayState() != 1
							&& getPlayState() != 6

					) {
						play(false);
					} else {
						resume();
					}
				}

				ret = true;
			} else if (WelmezaActionConst.ACTION_SERVICE_CMD_PAUSE.equals(cmd)
					|| WelmezaActionConst.ACTION_SERVICE_PAUSE.equals(action)) {
				pauseLogic();
				ret = true;
			} else if (WelmezaActionConst.ACTION_SERVICE_CMD_STOP.equals(cmd)) {
				pauseLogic();
				// Stop is a pause followed by a seek to 0, so a later resume starts from the
				// beginning.
				seek(0);
				ret = true;
			} else if (WelmezaActionConst.ACTION_SERVICE_EXIT
					.equalsIgnoreCase(action)) {

				exit();
				ret = true;

			}
		}
		return ret;
	}

	/**
	 * Acts only in state 0 and pauses at once with no fade and no save, then tells clients why
	 * playback stopped.
	 */
	public void pauseWithBeComingNoisy() {
		if (getPlayState() == 0) {
			mPlayer.pause();
			ppStop();
			sendBroadcast(WelmezaActionConst.ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY);
		}
	}

	/**
	 * Save runs before the pause while the player still reports the current position.
	 */
	public void pauseLogic() {
		save();
		mPlayer.pause();
		ppStop();
	}

	protected void setAutoPlayNext(boolean autoPlayNext) {
		this.autoPlayNext = autoPlayNext;
	}

	private static final int FADE_EVENT_FADEIN = 11;
	private static final int FADE_EVENT_FADEOUT = 12;
	/**
	 * One of the FADING_ values; only one fade runs at a time, and messages sent for another state
	 * are dropped.
	 */
	int fadState = 0;
	private static final int FADING_NOTHING = 0;
	private static final int FADING_PAUSING = 1;
	private static final int FADING_RESUMING = 2;
	private boolean autoPlayNext = true;
	float mCurrentVolume = 1.0f;
	/**
	 * Steps the volume by 0.01 every 30 ms. A fade-in climbs from 0 to 1.0 in about 100 steps,
	 * roughly 3 s; a fade-out falls from 1.0 to the 0.1 floor in about 90 steps, roughly 2.7 s,
	 * then runs the action in arg1.
	 */
	@SuppressLint("HandlerLeak")
	Handler mFadeHandler = new Handler() {

		public void handleMessage(final Message msg) {
			float f = 0;
			switch (msg.what) {
			case FADE_EVENT_FADEIN:
				// A message left over from a fade that has since been reversed no longer matches
				// fadState and is dropped here.
				if (fadState != FADING_RESUMING)
					return;
				f = mCurrentVolume;
				f += 0.01f;
				// Float steps may stop just short of 1.0, so the else branch snaps the volume to
				// exactly 1.0 and ends the fade.
				if (f < 1.0) {
					mCurrentVolume = f;
					mPlayer.setVolume(mCurrentVolume);
					mFadeHandler.sendEmptyMessageDelayed(FADE_EVENT_FADEIN, 30);
				} else {
					mCurrentVolume = 1.0f;
					mPlayer.setVolume(mCurrentVolume);
					fadState = FADING_NOTHING;
				}
				break;
			case FADE_EVENT_FADEOUT:
				if (fadState != FADING_PAUSING)
					return;
				f = mCurrentVolume;
				f -= 0.01f;
				if (f > 0.1) {
					mCurrentVolume = f;
					mPlayer.setVolume(mCurrentVolume);
					// keep what to do after the fade-out
					Message nextMsg = mFadeHandler.obtainMessage(FADE_EVENT_FADEOUT, msg.arg1, 0);
					mFadeHandler.sendMessageDelayed(nextMsg, 30);
				} else {
					fadState = FADING_NOTHING;
					mCurrentVolume = 0.0f;
					mPlayer.setVolume(mCurrentVolume);
					// arg1 actions: 0 pauses, -1 moves back, 1 moves forward, 2 replays the
					// playlist's current chapter; the last three fade back in afterwards.
					switch (msg.arg1) {
					case 0:
						pauseLogic();
						return;
					case -1:
						nextLogic(true);
						startFadeIn();
						return;
					case 1:
						nextLogic(false);
						startFadeIn();
						return;
					case 2:
						playLogic();
						startFadeIn();
						return;
					default:
						break;
					}
				}
				break;
			}
		}
	};

	@Override
	public void onRebind(Intent intent) {

		// A client is bound again, so a pending idle stop is cancelled.
		killDelayStopTimer();
		mServiceInUse = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		mServiceInUse = false;
		// The service stays running while playing, in state 6 or waiting to resume after a call;
		// otherwise a non-empty list only arms the idle timer and an empty list stops the service
		// now.
		if (!isPlayingOnTheSurface() && getPlayState() != 6
				&& !mResumeAfterCall) {
			if (getListSize() > 0)
				setDelayStopTimer();
			else
				stopSelf(mServiceStartId);
		}
		// Returning true makes the system call onRebind, not onBind, when a client binds again.
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {

		mServiceInUse = true;
		return mBinder;

	}

	private void setDelayStopTimer() {

		// Clearing first keeps at most one idle check pending, so each call restarts the full
		// minute.
		mDelayedStopHandler.removeCallbacksAndMessages(null);
		Message msg = mDelayedStopHandler.obtainMessage();
		mDelayedStopHandler.sendMessageDelayed(msg, IDLE_DELAY);

	}

	private void killDelayStopTimer() {

		mDelayedStopHandler.removeCallbacksAndMessages(null);
	}

	int mServiceStartId = -1;

	public WelmezaMediaService() {

		// The playlist is built here, before onCreate, which relies on it already existing.
		mPlayList = new PlayerList();

	}

	/**
	 * In state 6 the pausing player is told to shut down pausing instead of resuming normally;
	 * both branches then fade the volume back in.
	 */
	final void resume() {
		if (getPlayState() == 6) {

			mPlayer.shutDownPausing();
		} else {

			resumeLogic();
		}
		resumeAndFadeIn();
	}

	/**
	 * A seek made while not in state 0 was only stored, so it is applied here before resuming; a
	 * stored 0 is skipped by the > 0 test.
	 */
	final void resumeLogic() {
		if (mPlayer != null) {
			if (_lastSeekPos > 0) {
				mPlayer.seek(_lastSeekPos);
				_lastSeekPos = 0;
			}
			mPlayer.resume();
			ppRun();
		}
	}

	/**
	 * Ignored during a fade or in state 6; while audible the move waits for the fade-out,
	 * otherwise it happens at once.
	 */
	public void next(boolean prev) {
		if (isFading() || getPlayState() == 6) {
			return;
		}
		if (!isPlayingOnTheSurface()) {
			nextLogic(prev);
		} else {
			if (prev)
				prevAndFadeOut();
			else
				nextAndFadeOut();
		}

	}

	public void nextLogic(boolean previous) {

		// Example: two next requests 20 ms apart move only once, because the flag stays false
		// until the handler restores it 50 ms after the first.
		if (nextSafe) {
			ppStop();
			nextSafe = false;
			mNextSafeHandler.sendEmptyMessageDelayed(0, 50);
			nextWithSafe(previous);
		}
	}

    public void nextWithSafe(boolean previous) {

        prepareNextChapter(previous);
	}

	/**
	 * Moves the playlist one step and plays the new entry, or ends playback when the position is
	 * no longer valid.
	 */
	public void nextWithSafe1(boolean previous) {
		if (previous)
			mPlayList.moveToPre();
		else
			mPlayList.moveToNext(false);
		if (mPlayList.currentPosValid()) {

			playLogic();
		} else {
			playListEnd();
		}
	}

	private void prevAndFadeOut() {
		startFadeOut(-1);
	}

	private void fadeoutAndPlay() {
		startFadeOut(2);
	}

	private boolean isFading() {
		return fadState != FADING_NOTHING;
	}

	public void erease(int pos) {
		// Playback stops and clients are told only when the playlist reports that it removed an
		// entry.
		if (mPlayList.erase(pos)) {
			stop();
			sendBroadcast(WelmezaActionConst.ACTION_META_CHANGED);
		}
	}

	public void erease(AudioChapter id) {

		erease(mPlayList.getChapterPos(id));
	}

	/**
	 * Negative targets become 0. In state 0 the seek happens now with progress ticks paused around
	 * it; in any other state the target is stored for resumeLogic and returned as if reached. The
	 * int cast keeps only the low 32 bits of the target.
	 */
	public long seek(long pos) {
		long currentTime = 0;
		if (mPlayer != null) {
			if (pos < 0)
				pos = 0;
			if (mPlayer.getPlayState() == 0) {
				ppPause();
				currentTime = mPlayer.seek((int) pos);
				ppResume();

			} else {
				currentTime = _lastSeekPos = (int) pos;

				a_2.b("调用seekTo的播放位置", _lastSeekPos);
			}
		}
		return currentTime;
	}

	public long duration() {
		if (mPlayer != null)
			return mPlayer.getDuration();
		else
			return 0L;
	}

	public String getTrackName() {
		String trackName = null;
		if (mPlayList.currentPosValid()) {
			AudioChapter si = mPlayList.getCurrent();
			if (si != null) {
				trackName = si.getChaptername();
			}
		}
		return trackName;
	}

	public void exit() {

		this.stop();
		stopSelf(mServiceStartId);
	}

	/**
	 * getCurrent first copies the player's current time into the chapter, so the database gets the
	 * live position.
	 */
	private void save() {
		AudioChapter info = this.getCurrent();
		if (info != null && mPlayer != null) {
			DBService.getInstance(this).updateOneChapterTime(info.getBookid(), info.getChapterid(), info.getListenChapterTime());
		}
	}

	/**
	 * Same lookup as save, but writes 0, so the chapter's stored position goes back to the start.
	 */
	final void save1(){
		AudioChapter info = this.getCurrent();
		if (info != null && mPlayer != null) {
			DBService.getInstance(this).updateOneChapterTime(info.getBookid(), info.getChapterid(), 0);
		}
	}

	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcast intents carry only an action, so the cmd argument is null.
			processCmd(action, null);
		}
	};

	private void sendBroadcast(String action) {
		sendBroadcast(action, null);
	}

	/**
	 * Adds _curChapter only while the playlist position is valid, and always adds the player's
	 * current state.
	 */
	private void sendBroadcast(String action, String extra) {
		Intent intent = new Intent(action);
		if (mPlayList.currentPosValid()) {
			intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) _curChapter);
		}
		intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_PLAY_STATE, getPlayState());
		if (extra != null) {
			intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_EXTRA, extra);
		}
		sendBroadcast(intent);
	}

	/**
	 * Events: 104 progress tick, 101 chapter finished, 103 playlist moved, 105 chapter event
	 * carrying arg0 as text, 102 playback error. On an error the chapter is marked -2 if it has a
	 * local file and -1 otherwise, then playback is retried. Example: the first three errors
	 * retry; the fourth lifts the count to 4 > 3 and sends a state-2 broadcast instead. An arg0 of
	 * -1, as from a failed url fetch, gives up at once.
	 */
	@Override
	public void notifyEvent(int what, int arg0, Object arg1) {
		switch (what) {
		case 104:
			if (_curChapter != null) {
				a_2.b(WelmezaMediaService.class.getSimpleName(), _curChapter.getChaptername());
				sendBroadcast(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED);
			}
			break;
		case 101:
			endToNext();
			break;
		case 103:
			sendBroadcast(WelmezaActionConst.ACTION_PLAYLIST_CHANGED);
			break;
		case 105:
			sendBroadcast(WelmezaActionConst.ACTION_PLAYSTATE_CHAPTER_EVENT, Integer.toString(arg0));
			break;
		case 102:
			if (arg1 != null && arg1 instanceof AudioChapter) {
				AudioChapter chapterInfo = (AudioChapter) arg1;
				Log.e("发生错误章节======", chapterInfo.getChaptername());
				sendBroadcast(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED);
				addPlayErrorCount();
				if (chapterInfo.hasLocalFile()) {
					chapterInfo.setErr(-2);
				} else {
					chapterInfo.setErr(-1);

				}
				if (mPlayErrorCount > 3 || arg0 == -1) {
					clearPlayErrorCount();

					Intent intentError = new Intent(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED);
					intentError.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_PLAY_STATE, 2);
					intentError.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Parcelable) chapterInfo);
					sendBroadcast(intentError);

				} else {
					playLogic();
				}

			}
			break;
		default:
			break;
		}
	}

	private void playListEnd() {
		stop();
		sendBroadcast(WelmezaActionConst.ACTION_PLAYBACK_COMPLETE);
	}

	/**
	 * With autoPlayNext off a finished chapter simply stays finished. In local-only mode a next
	 * chapter in the database that is not downloaded is stepped over before prepareNextChapter
	 * continues; every other case goes through findNextAndPlay.
	 */
	public void endToNext() {
		if (this.autoPlayNext) {
			if (PLAY_FLAG_ONLY_LOCAL) {

				AudioChapter curChapter = mPlayList.getCurrent();

				AudioChapter ci = DBService
						.getInstance(getApplicationContext())
						.getChapterByChapterIndex(curChapter.getBookid(),
								curChapter.getChapterindex() + 1L);
				if (ci != null && ci.getDownloadFlag() != 2) {

					mPlayList.moveToNext(false);
					prepareNextChapter(false);
					return;
				}
			}
			findNextAndPlay();
		}

	}

	/**
	 * The playlist position changes even when the fade or state-6 check then skips playback.
	 */
	public void playPos(int position) {
		clearPlayErrorCount();
		mPlayList.playPos(position);
		if (isFading() || getPlayState() == 6) {
			return;
		}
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

	/**
	 * Reports 2 when no player exists yet.
	 */
	public int getPlayState() {
		if (mPlayer != null) {

			return mPlayer.getPlayState();

		} else {
			return 2;
		}
	}

	public AudioChapter[] getList() {

		return mPlayList.getList();
	}

	public long getTotalLength() {
		if (mPlayer != null) {

			return mPlayer.getTotalLen();
		} else {
			return 0L;
		}
	}

	public boolean isPlayingOnTheSurface() {

		return mPlayer.isPlaying();
	}

	public int getPlayMode() {

		return mPlayMode;
	}

	/**
	 * Mode codes: 10 one-shot, 11 one-shot with repeat, 12 plain order, 13 repeat, 14 shuffle, 15
	 * shuffle with repeat. Any other code is stored but leaves the playlist settings unchanged,
	 * and setting the current mode again does nothing.
	 */
	public void setPlayMode(int mode) {
		if (mPlayMode != mode) {
			mPlayMode = mode;
			switch (mode) {
			case 13:
				mPlayList.setOneShotMode(false);
				mPlayList.setShuffleMode(false);
				mPlayList.setRepeatMode(true);
				break;
			case 14:
				mPlayList.setOneShotMode(false);
				mPlayList.setShuffleMode(true);
				mPlayList.setRepeatMode(false);
				break;
			case 15:
				mPlayList.setOneShotMode(false);
				mPlayList.setShuffleMode(true);
				mPlayList.setRepeatMode(true);
				break;
			case 12:
				mPlayList.setOneShotMode(false);
				mPlayList.setRepeatMode(false);
				mPlayList.setShuffleMode(false);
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
			}
		}

	}

	public int getCurPos() {
		return mPlayList.getCurrIndex();
	}

	/**
	 * Side effect: the returned chapter's listen time is overwritten with the player's current
	 * time.
	 */
	public AudioChapter getCurrent() {
		AudioChapter ci;
		if (_curChapter == null) {
			ci = mPlayList.getCurrent();

		} else {
			ci = _curChapter;
		}
		if (ci != null) {

			ci.setListenChapterTime(mPlayer.getCurrTime());

		}

		return ci;

	}

	public AudioChapter getCurrent1() {
		AudioChapter ci;
		if (_curChapter == null) {
			ci = mPlayList.getCurrent();

		} else {
			ci = _curChapter;
		}
		if (ci != null) {

			mPlayer.setCurrTime();
		}

		return ci;
	}

	public long getCurrTime() {
		return mPlayer != null ? mPlayer.getCurrTime() : 0;
	}

	public int getListSize() {
		return mPlayList != null ? mPlayList.getListSize() : 0;
	}

	public void addToList(AudioChapter[] al, int pos) {
		mPlayList.addToPlayList(al, pos);
	}

	public void addToList(AudioChapter ci) {

		AudioChapter[] ciList = new AudioChapter[1];
		ciList[0] = ci;
		// Appends at the end by using the current size as the insert position.
		this.addToList(ciList, mPlayList.getListSize());
	}

	public void registerExternalStorageListener() {

		// Registers at most once; the file scheme is required because media mount and eject
		// intents carry a file data URI.
		if (mUnmountReceiver == null) {
			mUnmountReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {

					String action = intent.getAction();
					a_2.b(TAG, "Mountaction=" + action);
					if (action.equals(Intent.ACTION_MEDIA_EJECT)) {

						if (mCardId == 0) {
							String path = intent.getData().getPath();
							closeExternalStorageFiles(path);
						}
					} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
						// After a mount the downloader is created if needed and rescans unfinished
						// downloads on the card.
						initDownloader();
						downloader.refreshLocalUnFinishedDownloadList();
					}
				}
			};
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
			iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
			iFilter.addDataScheme("file");
			registerReceiver(mUnmountReceiver, iFilter);
		}
	}

	public void closeExternalStorageFiles(String mountPath) {
		stop();
	}

	/**
	 * Replaces the list and selects the entry equal to currentChapterInfo. With no match, index 0
	 * is chosen unless shuffle is on, in which case -1 is passed to playPos. Playback itself is
	 * not started.
	 */
	public void setList(AudioChapter[] al, Bundle bundle,
			AudioChapter currentChapterInfo) {

		mPlayList.replaceList(al);

		int index = -1;
		if (currentChapterInfo != null && al != null) {
			for (int i = 0; i < al.length; i++) {
				if (al[i].equals(currentChapterInfo)) {
					index = i;
					break;
				}
			}

		}

		if (index == -1) {

			if (!mPlayList.getShuffleMode()) {

				index = 0;
			}
		}

		mPlayList.playPos(index);
	}

	final void addDownload(AudioChapter songinfo, String savePath,
			boolean isStartImmediately) {
		initDownloader();
		downloader.addDownload(songinfo, savePath, isStartImmediately);
	}

	protected void cancelDownload(AudioChapter songinfo) {
		initDownloader();
		downloader.cancelDownload(songinfo);
	}

	/**
	 * Mode 0 pauses one download, 1 pauses all, 2 resumes all; any other value does nothing.
	 */
	protected synchronized void pauseDownload(AudioChapter songinfo,
			int pauseMode) {
		initDownloader();

		switch (pauseMode) {

		case 0:
			downloader.pauseDownload(songinfo);
			break;
		case 1:
			downloader.pauseAllDownload();
			break;
		case 2:
			downloader.resumeAllDownload();
			break;
		default:
			break;
		}
	}

	protected int getDownloadState(AudioChapter songinfo) {
		initDownloader();
		return downloader.getDownloadState(songinfo);

	}

	protected String getLocalFilePath(AudioChapter songinfo) {
		initDownloader();
		return downloader.getLocalFilePath(songinfo);
	}

	/**
	 * Creates the downloader on first use. Its callbacks turn each download event into an
	 * application-wide broadcast carrying the chapter, and onFinish also carries state 2.
	 */
	private void initDownloader() {
		if (downloader == null) {
			downloader = DownloadTaskManager.getInstance(
					this.getApplicationContext(), new b.a.b_2<AudioChapter>() {

						public void onStateChange(AudioChapter songinfo,
								int oldState) {
							Intent intent = new Intent(
									WelmezaActionConst.ACTION_DOWNLOAD_STATE_CHANGED);
							intent.putExtra(
									WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
							getApplicationContext().sendBroadcast(intent);
						}

						public void onError(AudioChapter songinfo, String msg) {
							Log.e("下载错误", msg);
							Intent intent = new Intent(
									WelmezaActionConst.ACTION_DOWNLOAD_ON_ERROR);
							intent.putExtra(
									WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
							intent.putExtra(
									WelmezaActionConst.ACTION_DOWNLOAD_ERRORMESSAGE,
									msg);
							getApplicationContext().sendBroadcast(intent);
						}

						public void setAllLength(AudioChapter songinfo,
								long length) {
							Intent intent = new Intent(
									WelmezaActionConst.ACTION_DOWNLOAD_GET_FILESIZE);
							intent.putExtra(
									WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
							intent.putExtra(
									WelmezaActionConst.ACTION_DOWNLOAD_TOTALLENGTH,
									length);
							getApplicationContext().sendBroadcast(intent);
						}

						public void onFinish(AudioChapter songinfo) {
							Intent intent = new Intent(
									WelmezaActionConst.ACTION_DOWNLOAD_STATE_CHANGED);
							intent.putExtra(
									WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO,
									(Serializable) songinfo);
							intent.putExtra(
									WelmezaActionConst.ACTION_DOWNLOAD_CURRENTSTATE,
									2);
							getApplicationContext().sendBroadcast(intent);
						}

						public void update(AudioChapter songinfo,
								long downloadedSize, long allFileSize,
								long useTime, long allTime) {
							// Kept on the service so binder clients can poll the latest size
							// without listening for broadcasts.
							currentDownloadedLength = downloadedSize;
							Intent intent = new Intent(
									WelmezaActionConst.ACTION_DOWNLOAD_PROGRESS_CHANGED);
							intent.putExtra(
									WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
							intent.putExtra(
									WelmezaActionConst.ACTION_DOWNLOAD_DOWNLOADEDLENGTH,
									downloadedSize);
							intent.putExtra(
									WelmezaActionConst.ACTION_DOWNLOAD_TOTALLENGTH,
									allFileSize);
							intent.putExtra(
									WelmezaActionConst.ACTION_DOWNLOAD_USEDTIME,
									useTime);
							intent.putExtra(
									WelmezaActionConst.ACTION_DOWNLOAD_TOTALTIME,
									allTime);
							getApplicationContext().sendBroadcast(intent);
						}
					});
		}
	}

	protected AudioChapter[] getDownloadingList() {
		initDownloader();
		return downloader.getDownloadingList();
	}

	public long getBufferLength() {

		return mPlayer != null ? mPlayer.getBufferLen() : 0;
	}

	public int getBufferPercent() {

		return mPlayer != null ? mPlayer.getBufferPercent() : 0;
	}

	private void findNextAndPlay() {
		// Marks this move as automatic so prepareNextChapter calls findNextAsync, which clears the
		// mark again.
		auto_Next = true;
		prepareNextChapter(false);

	}
    boolean auto_Next=false;
	/**
	 * Moves forward with moveToNext(true), unlike user moves which pass false, then plays or ends
	 * the list.
	 */
	final void findNextAsync() {
		auto_Next=false;
		mPlayList.moveToNext(true);
		if (mPlayList.currentPosValid()) {
			a_2.b("xxx","6666666666666");
			playLogic();
		} else {
			playListEnd();
		}

	}

	/**
	 * Stores the outgoing chapter's position, closes the player and tells clients the playlist
	 * moved; playback does not start here, because testChapterCanPlay decides whether and when
	 * handChapter starts it.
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
	 * A non-empty url plays at once. Otherwise the url is fetched and copied onto this chapter
	 * before posting what1; a failed fetch reports error 102 with -1, which gives up without
	 * retrying.
	 */
	private void getChapterWhenGrade(final AudioChapter chapter) {
		if (null != chapter.getChapterurl()
				&& !chapter.getChapterurl().equals("")) {
			handChapter.sendEmptyMessage(what1);
		} else {

			Welmeza.DataProvider.getChapterByChapterIndex1(
					chapter.getBookid(), chapter.getChapterindex(),
					new b.b.c.a_2<AudioChapter>() {

						@Override
						public void onReceive(AudioChapter ci, Bundle extras) {
							chapter.setChapterurl(ci.getChapterurl());
							handChapter.sendEmptyMessage(what1);
						}

						@Override
						public void onReceiveFailed(int resultCode,
								String message) {
							notifyEvent(102, -1, chapter);
						}
					});
		}
	}

	/**
	 * Charge type 0 plays freely. Type 1 plays a fully downloaded chapter, or otherwise needs
	 * testUserIsVIP or a whole-book row with chapterID 0 and buyFlag 2. Any other type plays if
	 * downloaded, or if the chapter or book has pay status 2, the chapter's download flag is 2, or
	 * a buyFlag 2 row covers the chapter id or index range. A refusal sends event 105 with 1 and
	 * sets _curChapter so the broadcast carries the chapter.
	 */
	private void testChapterCanPlay(final AudioChapter chapter) {
		 int paystatus = chapter.getChargtype();

		Log.e("====", paystatus+"");
		AudioBook book;
		switch (paystatus) {

			case 0: //免费
				getChapterWhenGrade(chapter);
				break;
			case 1:
				if (DBService.getInstance(getApplicationContext())
						.selectDownFinishChapter(chapter.getBookid(),
								chapter.getChapterid()) != null) {
					// A fully downloaded chapter skips the url check and goes straight to the
					// player.
					handChapter.sendEmptyMessage(what1);
				} else {
					book = DBService
							.getInstance(getApplicationContext())
							.selectOneBookByBookID(
									"select * from book where bookID=?",
									chapter.getBookid());

					if (!testUserIsVIP()
							&& !DBService
							.getInstance(getApplicationContext())
							.checkUserSubmitBy(
									"select * from user where chapterID=0 and bookID=? and openID=? and buyFlag=2",
									new String[]{chapter.getBookid() + "",
											b_2.h})) {
						_curChapter = mPlayList.getCurrent();
						notifyEvent(105, 1,
								chapter);
					} else {
						getChapterWhenGrade(chapter);
					}

				}
				break;

			default:
				if (DBService.getInstance(getApplicationContext())
						.selectDownFinishChapter(chapter.getBookid(),
								chapter.getChapterid()) != null) {

					handChapter.sendEmptyMessage(what1);
				} else {
					book = DBService
							.getInstance(getApplicationContext())
							.selectOneBookByBookID(
									"select * from book where bookID=?",
									chapter.getBookid());
					if (chapter.getPaystatus() == 2
							|| chapter.getDownloadFlag() == 2
							|| DBService
							.getInstance(this)
							.checkUserSubmitBy(
									"select * from user where (chapterID=? or (startIndex<=? and endIndex>=?)) and bookID=? and openID=? and buyFlag=2",
									new String[]{chapter.getChapterid() + "", chapter.getChapterindex() + "",
											chapter.getChapterindex() + "",
											chapter.getBookid() + "", b_2.h})
							|| (book != null && book.getPaystatus() == 2)) {
						getChapterWhenGrade(chapter);
					} else {
						_curChapter = mPlayList.getCurrent();
						notifyEvent(
								105,
								1,
								chapter);

					}

				}
				break;
		}

	}

	private boolean testUserIsLogined() {
		if (!b_2.h.equalsIgnoreCase("")) {
			return true;
		} else {
			return false;
		}
	}

	private boolean testUserIsVIP() {
		if (b_2.i.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Steps one chapter back (i = -1) or forward (i = 1) and returns true once a move has been
	 * started. Inside the loaded list it moves directly, skipping chapters that are not downloaded
	 * when local-only. At the list edge it looks up the neighbouring chapter index in the
	 * database, inserts it if found, and otherwise fetches 20 more chapters and retries through
	 * what2. Going forward from a chapter whose index equals the book's episode count, or whose
	 * book is missing, ends playback.
	 */
	public boolean prepareNextChapter(final boolean previous) {
		boolean test = false;
		boolean canNext = false;
		long i;
		if (previous) {
			canNext = mPlayList.getCurrIndex() > 0;
			i = -1;

		} else {
			if (_curChapter != null) {
				AudioBook book = DBService.getInstance(getApplicationContext())
						.selectOneBookByBookID(
								"select * from book where bookID=?",
								_curChapter.getBookid());
				if (book == null || _curChapter.getChapterindex() == book.getEpisodenum()) {
					playListEnd();
					return test;
				}
			}
			canNext = mPlayList.getCurrIndex() < mPlayList.getListSize() - 1;
			i = 1;
		}

		if (canNext) {

			if (PLAY_FLAG_ONLY_LOCAL) {
				AudioChapter currChapter = mPlayList.getCurrent();
				if (currChapter == null)
					return test;
				AudioChapter ci = DBService
						.getInstance(getApplicationContext())
						.getChapterByChapterIndex(currChapter.getBookid(),
								currChapter.getChapterindex() + i);
				if (ci == null)
					return test;
				if (ci.getDownloadFlag() != 2) {
					if (previous) {
						mPlayList.moveToPre();
					} else {
						mPlayList.moveToNext(false);
					}
					// Each skipped chapter costs one recursive call, so a long run of chapters
					// that are not downloaded nests as deeply.
					prepareNextChapter(previous);
					return true;
				}
			}
			if (auto_Next) {
				findNextAsync();
			} else {
				nextWithSafe1(previous);
			}
			test = true;
		} else {
			AudioChapter currChapter = mPlayList.getCurrent();
			final int currpos = mPlayList.getCurrIndex();
			if (currChapter != null) {
				AudioChapter ci = DBService
						.getInstance(getApplicationContext())
						.getChapterByChapterIndex(currChapter.getBookid(),
								currChapter.getChapterindex() + i);
				if (ci == null) {
					// Nothing more is fetched when going backwards or in local-only mode; the move
					// is tried as is, and the playlist ends if no valid position follows.
					if (PLAY_FLAG_ONLY_LOCAL || previous) {
						if (auto_Next) {
							findNextAsync();
						} else {
							nextWithSafe1(previous);
						}

					} else {
						final AudioChapter cc = currChapter;
						WelmezaProvider.getInstance()
								.getIncrementChaptersPacket_async(
										currChapter.getBookid(),
										mPlayList.getListSize(), 20,
										new b.b.c.a_2<b.b.a_2>() {
                                            @Override
                                            public void onReceive(
                                                    b.b.a_2 packet,
                                                    Bundle extras) {
                                                if (packet != null
                                                        && packet
                                                        .a()
                                                        .size() > 0) {
                                                    DBService
                                                            .getInstance(WelmezaMediaService.this)
                                                            .insertChapter(
                                                                    cc.getBookid(),
                                                                    packet.a());
                                                    // The fetched chapters go into the database first,
                                                    // so the retried move through what2 finds the next
                                                    // index there.
                                                    Message msg = new Message();
                                                    msg.obj = packet.a()
                                                            .get(0);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt(
                                                            "_posTemp",
                                                            currpos);
                                                    bundle.putBoolean(
                                                            "preTemp",
                                                            previous);
                                                    msg.setData(bundle);
                                                    msg.what = what2;
                                                    handChapter
                                                            .sendMessage(msg);
                                                }
                                            }

                                            @Override
                                            public void onReceiveFailed(
                                                    int resultCode,
                                                    String message) {
                                                // On result -1 the current chapter's saved position
                                                // is reset to 0 and the player is closed.
                                                if (resultCode == -1) {
                                                    if (_curChapter != null) {
                                                        _curChapter
                                                                .setListenChapterTime(0);
                                                        save1();
                                                    }
                                                    mPlayer.close();
                                                }
                                            }
                                        });
					}

				} else if (ci != null) {
					// Example: a list of 5 at index 4 moving forward inserts the database chapter
					// at 5, and nextWithSafe1 then moves onto it; moving back inserts at the
					// current index, in front of the current entry.
					mPlayList.addToPlayList(new AudioChapter[]{ci}, currpos + (previous ? 0 : 1));
					if (PLAY_FLAG_ONLY_LOCAL && ci.getDownloadFlag() != 2) {
						if (previous) {
							mPlayList.moveToPre();
						} else {
							mPlayList.moveToNext(false);
						}
						prepareNextChapter(previous);
						test = true;

					} else {
						if (auto_Next) {
							findNextAsync();
						} else {

							nextWithSafe1(previous);
						}
						test = true;
					}
				} else {
					if (auto_Next) {
						findNextAsync();
					} else {
						nextWithSafe1(previous);
					}
				}
			}
		}
		return test;
	}

	/**
	 * From idle the fade-in starts at silence; during a fade-out it reverses from the present
	 * volume; a fade-in already running is left alone.
	 */
	private void startFadeIn() {
		switch (fadState) {
		case FADING_NOTHING:
			mCurrentVolume = 0;
			mPlayer.setVolume(mCurrentVolume);
			fadState = FADING_RESUMING;
			mFadeHandler.sendEmptyMessage(FADE_EVENT_FADEIN);
			break;

		case FADING_PAUSING:
			fadState = FADING_RESUMING;
			mFadeHandler.sendEmptyMessage(FADE_EVENT_FADEIN);
			break;
		default:
			break;
		}
	}

	/**
	 * From idle the fade-out starts at full volume; during a fade-in it reverses from the present
	 * volume. A fade-out already running ignores the call, so the first requested action is the
	 * one performed.
	 */
	private void startFadeOut(int resumingOrPausing) {
		switch (fadState) {
		case FADING_NOTHING:
			mCurrentVolume = 1.0f;
			mPlayer.setVolume(mCurrentVolume);
			fadState = FADING_PAUSING;
			Message msg = mFadeHandler.obtainMessage(FADE_EVENT_FADEOUT);
			msg.arg1 = resumingOrPausing;
			mFadeHandler.sendMessage(msg);
			return;
		case FADING_RESUMING:
			fadState = FADING_PAUSING;
			msg = mFadeHandler.obtainMessage(FADE_EVENT_FADEOUT);
			msg.arg1 = resumingOrPausing;
			mFadeHandler.sendMessage(msg);
		default:
			break;
		}

	}

	/**
	 * The player is marked as pausing before the fade so state checks see it while the volume
	 * drops.
	 */
	private void pauseAndFadeOut() {
		mPlayer.pausing();
		startFadeOut(0);
	}

	private void resumeAndFadeIn() {
		startFadeIn();
	}

	private void nextAndFadeOut() {
		startFadeOut(1);
	}

	private void handleForeground() {
	}
}
