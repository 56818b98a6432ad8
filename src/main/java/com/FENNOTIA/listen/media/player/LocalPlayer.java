/*
 * Plays one audio chapter through the inherited MediaPlayer, from either a local file path or an
 * http address. The constructor fixes the play address: an explicit uri if one is given, otherwise
 * the chapter's own URL when its download flag is 2, otherwise a remote mp3 URL built from the
 * book id and chapter index. onPrepare resets the player and sends the address down one of two
 * paths. An http address goes to a background thread that makes a probe request and then calls
 * InitPlayer. Any other address is opened as a file descriptor and prepared asynchronously. Play,
 * pause, resume and seek do nothing until mIsInitialized is true.
 */
package com.FENNOTIA.listen.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import java.io.FileInputStream;
import java.io.IOException;

public class LocalPlayer extends BasePlayer {
	/**
	 * Set once in the constructor; an "http" prefix selects the network path in onPrepare.
	 */
	private final String mPlayUri;

	public LocalPlayer(Context context, AudioChapter chapterInfo,
			MediaNotification listener) {
		// Passing a null uri makes the other constructor derive the address from the chapter
		// itself.
		this(context, chapterInfo, null, listener);
	}

	/**
	 * Last position read from the player; it is returned while the player cannot be queried, and
	 * is 0 before the first successful read.
	 */
	private int _curTime = 0;

	public LocalPlayer(Context context, AudioChapter chapterInfo, String uri,
			MediaNotification listener) {
		super(context, chapterInfo, listener, 1);
		curChpt = chapterInfo;
		if (uri == null) {


			String tmp = chapterInfo.getChapterurl();
			// Any flag other than 2 replaces the stored URL with a fixed remote base plus
			// "bookid/chapterindex.mp3", so book 12, chapter 3 ends in "/12/3.mp3".
			if (chapterInfo.getDownloadFlag() != 2) {
				tmp = "http://dwn.qq.com/cloud/listen/"
						+ chapterInfo.getBookid() + "/"
						+ chapterInfo.getChapterindex() + ".mp3";
				// Writes the built URL back into the caller's chapter object, so it now carries
				// the URL as well.
				chapterInfo.setChapterurl(tmp);
			}
			mPlayUri = tmp;

		} else {
			mPlayUri = uri;
		}
	}

	/**
	 * Called only from the network thread. It sets the address string as the data source and
	 * returns at once after prepareAsync; the result arrives through the OnPreparedListener that
	 * PlayerFactory registered.
	 */
	final void InitPlayer() throws IOException {
		mPlayer.setDataSource(mPlayUri);
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		setState(MediaState.PLAY_STATE_PREPARING);
		Logger.logWarn("播放器初始化,准备过程", curChpt.getChaptername());
		mPlayer.prepareAsync();
	}

	/**
	 * Runs on a new thread so the request does not block the caller. The GET uses a 2000 ms
	 * connection timeout, and its response is never read. The first catch takes every exception,
	 * so InitPlayer runs whether the request succeeded or failed.
	 */
	private void connHttp(final String urlStr) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet request = new HttpGet(urlStr);
					httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 2000);

					HttpResponse response = httpClient.execute(request);
					request.abort();
					httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					InitPlayer();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Fixed values: this class reports buffer length, buffer percent and total length as 100
	 * whatever is loaded.
	 */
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
			// Reading the position before the player is initialized can throw, so the cached value
			// is used instead.
			if (mPlayer != null && mIsInitialized) {
				_curTime = mPlayer.getCurrentPosition();
				return _curTime;
			}
		} catch (IllegalStateException e) {
            Logger.logWarn("localplayer", "localplayer");
		}
		return _curTime;
	}

	@Override
	protected long getDuration() {
		try {
			// Returns 0 while uninitialized or when the player rejects the call in its current
			// state.
			if (mIsInitialized && mPlayer != null) {
				return mPlayer.getDuration();
			}
		} catch (IllegalStateException e) {
            Logger.logWarn("localplayer", e.getMessage());
		}
		return 0;
	}

	@Override
	protected long getTotalLen() {
		return 100;
	}

	@Override
	public boolean isPlaying() {
		// Reads the tracked state, not MediaPlayer.isPlaying, so it is true after onPlay even if
		// start() threw.
		return (mPlayState == MediaState.PLAY_STATE_PLAY);
	}

	@Override
	protected void onCompletionLogic(MediaPlayer player) {
		// A chapter with a positive error count ends with PLAY_EVENT_ERROR_INFO instead of
		// PLAY_EVENT_END.
		if (mCurSongInfo.getErr() > 0)
			this.notifyEvent(MediaNotification.PLAY_EVENT_ERROR_INFO, 0, null);
		else
			this.notifyEvent(MediaNotification.PLAY_EVENT_END, 0, null);
	}

	@Override
	protected void onPause() {
		// Before preparation finishes this returns without changing state. After that, the state
		// becomes PAUSE even if pause() throws.
		if (mPlayer == null || !mIsInitialized)
			return;

		try {
				mPlayer.pause();
		} catch (IllegalStateException e) {
            Logger.logWarn("localplayer", e.getMessage());
		}
		setState(MediaState.PLAY_STATE_PAUSE);
	}

	@Override
	protected void onPausing() {
		// Only records the in-between pausing state; the MediaPlayer itself keeps running.
		if (mPlayer != null)
			setState(MediaState.PLAY_STATE_PAUSEING);
	}

	@Override
	protected void onPlay() {
		if (mPlayer == null || !mIsInitialized)
			return;

		try {
			mPlayer.start();
		} catch (IllegalStateException e) {
            Logger.logWarn("localplayer", e.getMessage());
		}
		setState(MediaState.PLAY_STATE_PLAY);
	}

	@Override
	protected void onPrepare() {
		try {
			if (mPlayer != null) {
				// reset returns the player to its idle state, which setDataSource requires, so the
				// same instance can be prepared again.
				mPlayer.reset();

				if (mPlayUri.startsWith("http")) {
					connHttp(mPlayUri);
				} else {
					FileInputStream fin = new FileInputStream(mPlayUri);
					// The descriptor is handed to the player before the stream is closed; failures
					// here reach the outer catch, which clears mIsInitialized.
					mPlayer.setDataSource(fin.getFD());
					fin.close();

					mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

					setState(MediaState.PLAY_STATE_PREPARING);
					Logger.logWarn("播放器初始化,准备过程", curChpt.getChaptername());
					mPlayer.prepareAsync();
				}
			}
		} catch (Exception e) {
			// Leaves the player uninitialized, so the later play, pause, resume and seek calls
			// return early.
			mIsInitialized = false;
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Same guard as onPlay: nothing happens until preparation has been marked done.
		if (mPlayer == null || !mIsInitialized)
			return;

		try {
			mPlayer.start();
		} catch (IllegalStateException e) {
            Logger.logWarn("localplayer", e.getMessage());
		}

		setState(MediaState.PLAY_STATE_PLAY);
	}

	@Override
	protected void onShutDownPausing() {
		// Moves the state back to PLAY without calling start on the MediaPlayer.
		if (mPlayer != null)
			setState(MediaState.PLAY_STATE_PLAY);
	}

	@Override
	protected void onStop() {
		// The state is set before release. Afterwards the MediaPlayer and context are gone, so a
		// new player must be built to play again.
		setState(MediaState.PLAY_STATE_STOP);

		try {
			mPlayer.release();
		} catch (IllegalStateException e) {
            Logger.logWarn("localplayer", e.getMessage());
		}
		mPlayer = null;
		mIsInitialized = false;
		mContext = null;
	}

	/**
	 * Used only to put the chapter name into the preparation log lines.
	 */
	private AudioChapter curChpt;

	@Override
	protected long seek(int milliseconds) {
		if (mPlayer == null || !mIsInitialized) {
			return 0;
		} else {
			// The state goes BUFFERING and then PLAY around the seek, so it ends as PLAY even if
			// playback was paused.
			setState(MediaState.PLAY_STATE_BUFFERING);
			try {
				mPlayer.seekTo(milliseconds);
			} catch (IllegalStateException e) {
                Logger.logInfo("localplayer", e.getMessage());
			}
			setState(MediaState.PLAY_STATE_PLAY);
			// Returns the requested position, for example seek(30000) returns 30000, or 0 when the
			// player is not ready.
			return milliseconds;
		}
	}

	@Override
	protected void setCurrTime() {
		try {
			// Rewinds to the start; a state error is ignored silently.
			if (mPlayer != null && mIsInitialized)
				mPlayer.seekTo(0);
		} catch (IllegalStateException e) {
		}

	}
}
