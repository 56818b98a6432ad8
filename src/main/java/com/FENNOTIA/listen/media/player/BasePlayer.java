/*
 * Wraps one Android MediaPlayer in an abstract Thread subclass and turns its error, completion and
 * buffering callbacks into integer-coded events for an optional MediaNotification listener.
 * Subclasses supply the playback operations and the completion handling. The base keeps the
 * current chapter, the play state and an initialized flag in protected fields that those
 * operations share.
 */
package com.FENNOTIA.listen.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.Logger;

public abstract class BasePlayer extends Thread {
	protected MediaPlayer mPlayer;
	protected Context mContext;
	protected int mPlayState;
	protected boolean mIsInitialized;
	protected AudioChapter mCurSongInfo;
	public final int mSongBitType;
	private final MediaNotification mListener;

	/**
	 * Builds the MediaPlayer before any subclass constructor body runs, so every subclass finds
	 * mPlayer ready. The partial wake lock keeps the CPU awake while it plays, and the three
	 * listeners attached here route callbacks into this class.
	 */
	public BasePlayer(Context ctx, AudioChapter oAudioChapter,
			MediaNotification listener, int type) {
		// initial play state
		this.mPlayState = 3;
		this.mCurSongInfo = oAudioChapter;
		this.mListener = listener;
		this.mContext = ctx;
		mSongBitType = type;
		mPlayer = new MediaPlayer();
		mPlayer.setWakeMode(ctx, PowerManager.PARTIAL_WAKE_LOCK);
		mPlayer.setOnErrorListener(mErrorListener);
		mPlayer.setOnCompletionListener(mCompletionListener);
		mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

	}

	protected void setState(int playState) {
		// Notifies only on a real change, so setting the same state twice produces one event.
		if (mPlayState != playState) {
			mPlayState = playState;

			// play state changed
			notifyEvent(104, playState,
					mCurSongInfo);

		}
	}

	/**
	 * Only a server-died error is reported as an event and marked handled. For any other code it
	 * returns false, and the Android API then goes on to call the completion listener.
	 */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Logger.logWarn("MediaPlayer.OnErrorListener", Integer.toString(what));
			boolean erroSolved = false;
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				notifyEvent(102, 0,
						mCurSongInfo);
				erroSolved = true;
				break;
			default:
				break;
			}
			return erroSolved;
		}
	};

	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			onCompletionLogic(mp);
		}
	};

	protected abstract void onCompletionLogic(MediaPlayer mp);

	/**
	 * Applies one level to both the left and right channels. Any exception, such as one from
	 * calling it in an invalid player state, is ignored.
	 */
	protected void setVolume(float vol) {
		try {
			mPlayer.setVolume(vol, vol);
		} catch (Exception e) {
		}
	}

	public void setBufferCacher() {

	}

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// buffering progress
			notifyEvent(110, percent,
					mCurSongInfo);

		}
	};

	/**
	 * With a null listener every event is a no-op, so players built without one still run.
	 */
	protected final void notifyEvent(int state, int extra, Object obj) {
		if (mListener != null)
			mListener.notifyEvent(state, extra, obj);
	}

	protected abstract boolean isPlaying();

	protected abstract int getBufferPercent();

	protected abstract long getDuration();

	protected abstract long getCurrTime();

	protected abstract long getBufferLen();

	protected abstract long getTotalLen();

	protected abstract long seek(int pos);

	protected abstract void onPlay();

	protected abstract void onPause();

	protected abstract void onStop();

	protected abstract void onPausing();

	protected abstract void onPrepare();

	protected abstract void onShutDownPausing();

	protected abstract void onResume();
	
	protected abstract void setCurrTime();

	public void setInitialized(boolean val) {
		mIsInitialized = val;
	}

	protected boolean isInitialized() {
		return mIsInitialized;
	}

	protected int getPlayState() {
		return mPlayState;
	}
}
