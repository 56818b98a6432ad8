/*
 * Plays one audio chapter through the base class's MediaPlayer. The constructor fixes the source:
 * an explicit url, else the chapter's stored url when its download flag is 2, else a server mp3
 * url built from book id and chapter index. onPrepare prepares http sources on a worker thread and
 * other sources from an open file descriptor. The control methods act only while mPlayer is
 * non-null and mIsInitialized is set, and record each step through setState codes.
 */
package cn.welmeza.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import common.log.DebugLog;

import cn.welmeza.data.model.AudioChapter;

import java.io.FileInputStream;
import java.io.IOException;

public class LocalPlayer extends BasePlayer {

	/**
	 * Last position read from the player, in milliseconds; getCurrTime returns it unchanged when
	 * the player can't be queried, and it starts at 0.
	 */
	private int _curTime = 0;
	private final String mPlayUri;
	private AudioChapter curChpt;

	public LocalPlayer(final Context context, final AudioChapter curSongInfo,
			MediaNotification notification) {
		this(context, curSongInfo, null, notification);
	}

	public LocalPlayer(final Context context, final AudioChapter curSongInfo,
			String url, MediaNotification notification) {
		// player type 1: local player
		super(context, curSongInfo, notification, 1);
		curChpt = curSongInfo;
		if (url == null) {
			// Example: flag 2 keeps the stored path; any other flag, with book id 7 and chapter 3,
			// gives a url ending in /7/3.mp3, which is also written back into the chapter object.
			String urrl = curSongInfo.getChapterurl();
			// chapters that are not fully downloaded are streamed from the server
			if (curSongInfo.getDownloadFlag() != 2) {
				urrl = "http://dwn.qq.com/cloud/listen/"
						+ curSongInfo.getBookid() + "/"
						+ curSongInfo.getChapterindex() + ".mp3";
				curSongInfo.setChapterurl(urrl);
			}
			mPlayUri = urrl;
		} else
			mPlayUri = url;
	}

	/**
	 * Runs on connHttp's worker thread; MediaPlayer needs the data source and stream type set
	 * before prepareAsync, which returns at once.
	 */
	final void InitPlayer() throws IOException {
		mPlayer.setDataSource(mPlayUri);
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		setState(4); // preparing
		DebugLog.log("播放器初始化,准备过程", curChpt.getChaptername());
		mPlayer.prepareAsync();
	}

	private void connHttp(final String httpUrl) {
		// Failures here are only printed, whereas onPrepare's own catch also clears
		// mIsInitialized.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					InitPlayer();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected long getBufferLen() {
		return 100;
	}

	@Override
	protected int getBufferPercent() {
		return 100;
	}

	@Override
	protected long getCurrTime() {
		try {
			if (mPlayer != null && mIsInitialized) {
				_curTime = mPlayer.getCurrentPosition();
				return _curTime;
			}
		} catch (IllegalStateException e) {
			Log.w("localplayer", "localplayer");
		}
		return _curTime;
	}

	@Override
	protected long getDuration() {
		try {
			if (mIsInitialized && mPlayer != null)
				return mPlayer.getDuration();
		} catch (IllegalStateException e) {
			Log.w("localplayer", e.getMessage());
		}
		return 0;
	}

	@Override
	protected long getTotalLen() {
		return 100;
	}

	@Override
	public boolean isPlaying() {
		// Only state 0 counts, so paused, pausing, seeking and preparing all report false.
		return mPlayState == 0; // playing
	}

	@Override
	protected void onCompletionLogic(MediaPlayer mp) {
		// A negative error code on the chapter suppresses completion event 101.
		if (mCurSongInfo.getErr() >= 0)
			notifyEvent(101, 0, null); // playback completed
	}

	@Override
	protected void onPause() {
		if (mPlayer != null && mIsInitialized) {
			try {
				mPlayer.pause();
			} catch (IllegalStateException e) {
				Log.w("localplayer", e.getMessage());
			}
			setState(1); // paused
		}
	}

	@Override
	protected void onPausing() {
		if (mPlayer != null)
			setState(6); // pausing
	}

	@Override
	protected void onPlay() {
		if (mPlayer != null && mIsInitialized) {
			try {
				mPlayer.start();
			} catch (IllegalStateException e) {
				Log.w("localplayer", e.getMessage());
			}
			setState(0); // playing
		}
	}

	@Override
	protected void onPrepare() {
		try {
			if (mPlayer != null) {
				// Reset returns the player to idle so a new data source can be set on it.
				mPlayer.reset();
				if (mPlayUri.startsWith("http"))
					connHttp(mPlayUri);
				else {
					FileInputStream isStream = new FileInputStream(mPlayUri);
					mPlayer.setDataSource(isStream.getFD());
					isStream.close();
					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					setState(4); // preparing
					DebugLog.log("播放器初始化,准备过程", curChpt.getChaptername());
					mPlayer.prepareAsync();
				}
			}

		} catch (Exception e) {
			// Clearing the flag turns the guarded control methods into no-ops.
			mIsInitialized = false;
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		if (mPlayer != null && mIsInitialized) {
			try {
				mPlayer.start();
			} catch (IllegalStateException e) {
				Log.w("localplayer", e.getMessage());
			}
			setState(0); // playing
		}
	}

	@Override
	protected void onShutDownPausing() {
		if (mPlayer != null) {
			setState(0); // playing
		}
	}

	@Override
	protected void onStop() {
		setState(2); // stopped
		try {
			mPlayer.release();
		} catch (IllegalStateException e) {
			Log.w("localplayer", e.getMessage());
		}
		mPlayer = null;
		mIsInitialized = false;
		mContext = null;
	}

	@Override
	protected long seek(int time) {
		if (mPlayer != null && mIsInitialized) {
			// Example: seeking from paused (1) goes to 5 and back to 1; from any other state, such
			// as pausing (6), it ends at playing (0).
			final boolean wasPaused = mPlayState == 1; // paused
			setState(5); // seeking
			try {
				mPlayer.seekTo(time);
			} catch (IllegalStateException e) {
				Log.w("localplayer", e.getMessage());
			}
			setState(wasPaused ? 1 : 0); // paused or playing
			// Returns the requested time, not the position the player actually reached; 0 means
			// nothing was done.
			return time;
		}
		return 0;
	}

	@Override
	protected void setCurrTime() {
		try {
			if (mPlayer != null && mIsInitialized) {
				mPlayer.seekTo(0);
			}
		} catch (IllegalStateException e) {

		}
	}
}
