/*
 * Plays the audio tracks of a playlist of URL strings as an Android service, either straight from
 * a local path or, for http/https URLs, through a DownloadTask that buffers the stream before the
 * player reads it. Commands arrive as intent actions in onStartCommand, and MediaPlayer callbacks
 * (onPrepared, onCompletion, onError) and audio-focus callbacks drive playback forward. Those
 * paths meet in configAndStartPlayer, which starts, pauses or ducks the player according to the
 * current focus. The fields state, mediaPlayer, task, file, duration and pendingSeekPosition are
 * shared by all these paths. Seek targets and playlist positions are passed in the intent's flags.
 */
package org.fennotia.music.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;

import org.fennotia.music.audio.AudioFocusHelper;
import org.fennotia.music.audio.AudioFocusListener;
import org.fennotia.music.listener.BufferListener;
import org.fennotia.music.listener.PlayerStateListener;
import org.fennotia.music.listener.ProgressListener;
import org.fennotia.music.util.Logger;
import org.fennotia.music.util.NetworkUtils;
import org.fennotia.music.util.PlayerEvent;
import org.fennotia.music.service.task.DownloadTask;
import org.fennotia.music.service.task.PositionTracker;
import org.fennotia.music.service.task.TaskCallback;

public class TingService extends Service implements OnCompletionListener,
		OnErrorListener, OnPreparedListener, AudioFocusListener {
	private WifiLock wifiLock;
	/**
	 * Maps a playlist index to a track URL; entries are cast to String when read, and a missing
	 * index reads as null.
	 */
	private SparseArray playlist;
	/**
	 * Index of the current track; next and previous keep it within 0 to playlist.size() when they
	 * run off either end.
	 */
	private int trackIndex;
	/**
	 * Set when a streamed track stalls with no network; the next configAndStartPlayer then routes
	 * to onCompletion to retry, and a successful loadFile clears it.
	 */
	private boolean reloadPending;
	final String TAG = "MusicService";
	MediaPlayer mediaPlayer = null;
	private AudioFocusHelper audioFocusHelper = null;
	PlaybackState state = PlaybackState.Stopped;
	/**
	 * configAndStartPlayer pauses the player while this is NoFocusNoDuck, so playback needs a
	 * granted focus request first, or the pre-SDK-8 default set in onCreate.
	 */
	private AudioFocus audioFocus = AudioFocus.NoFocusNoDuck;
	/**
	 * True for URLs beginning with "http:" or "https:", which are played through the download
	 * buffer.
	 */
	private boolean streaming = false;
	private final int NOTIFICATION_ID = 1;
	private Notification notification = null;
	private String currentUrl = "";
	private DownloadTask task;
	/**
	 * Track length in milliseconds, used to turn seek percentages into positions; a full release
	 * resets it to 0.
	 */
	int duration;
	File file;
	/**
	 * True while the player is being reloaded from the buffered file in mid-track; it stops
	 * onCompletion from reloading again and suppresses the PLAY_STATE event on restart.
	 */
	private boolean reloading = false;
	ProgressListener progressListener;
	BufferListener bufferListener;
	PositionTracker positionTracker;
	private MediaMetadataRetriever metadataRetriever;
	/**
	 * Seek target as a percentage taken from intent flags, kept until a player is loaded so the
	 * load can seek to it.
	 */
	private int pendingSeekPosition;
	private NotificationManager notificationManager;
	PlayerStateListener stateListener;
	/**
	 * Message 0 is sent when playback starts and removed on completion or when a buffer starts
	 * from the beginning.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PlaybackHandler(this);

	private TaskCallback taskCallback = new ServiceTaskCallback(this);

	/**
	 * Maps a 0–100 percentage onto the track, e.g. 25 with a duration of 200000 ms gives 50000.
	 */
	private int percentToPosition(int percent) {
		return (int) (percent / 100.0 * duration);
	}

	/**
	 * Only acts while playing or paused. An unfinished stream cannot seek past its buffered data,
	 * so play restarts the download at the requested percentage instead.
	 */
	private void handleSeek(Intent intent) {
		if (state != PlaybackState.Playing && state != PlaybackState.Paused) {
			return;
		}

		pendingSeekPosition = intent.getFlags();
		int seekPosition = percentToPosition(pendingSeekPosition);

		if (streaming) {
			Logger.info(TAG, streaming + " SeekTo " + pendingSeekPosition
					+ " mTask.isFinished() " + task.isFinished());
			if (task.isFinished()) {
				Logger.info(TAG, " " + seekPosition);
				mediaPlayer.seekTo(seekPosition);
			} else {
				play(this.currentUrl);
			}
		} else {
			mediaPlayer.seekTo(seekPosition);
			pendingSeekPosition = 0;
		}
	}

	/**
	 * Rebuilds the player on the buffered file with a synchronous prepare, so that a seek can
	 * follow straight away. Because prepareMediaPlayer returns the old player's position before
	 * resetting it, a reload continues where playback stalled unless a pending seek percentage
	 * overrides that.
	 */
	private void loadFile(File fileName) {
		try {
			Uri uri = Uri.parse(fileName.getAbsolutePath());

			int position = prepareMediaPlayer();
			if (pendingSeekPosition > 0) {
				mediaPlayer.setDataSource(this, uri);
				mediaPlayer.prepare();
				int seekPosition = percentToPosition(pendingSeekPosition);
				mediaPlayer.seekTo(seekPosition);
				pendingSeekPosition = 0;
				Logger.info(TAG, " updateBuferMediaPlayer->seekpostion "
						+ seekPosition);
			} else {
				Logger.info(TAG, " updateBuferMediaPlayer->" + position);
				if (0 < position) {
					mediaPlayer.setDataSource(this, uri);
					mediaPlayer.prepare();
					mediaPlayer.seekTo(position);
				} else {
					mediaPlayer.setDataSource(this, uri);
					mediaPlayer.prepare();
				}
			}
			reloadPending = false;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed load reports an error and forces a stop, which also ends the service.
			if (stateListener != null) {
				stateListener
						.onPlayerStateEvent(PlayerEvent.ERR_STATE, currentUrl);
			}
			this.processStopRequest(true);
			Logger.info(TAG, "Exception is Exception");
		}
	}

	/**
	 * Reports buffering, then starts a DownloadTask from startProgerss percent; taskCallback
	 * receives its progress.
	 */
	private void startBuferm(String url, int startProgerss) {
		prepareBuffer(startProgerss);
		if (stateListener != null) {
			stateListener.onPlayerStateEvent(PlayerEvent.BUFFERING_STATE, url);
		}
		showForegroundNotification(" (loading)");
		task = new DownloadTask(this, url, startProgerss, taskCallback);
		task.start();
	}

	/**
	 * With force false, this only stops a playing or paused track; force also tears down players
	 * that are stopped or preparing, and stopSelf then ends the service.
	 */
	private void processStopRequest(boolean force) {
		Logger.info(TAG, "processStopRequest->" + force);
		if (state == PlaybackState.Playing || state == PlaybackState.Paused
				|| force) {
			state = PlaybackState.Stopped;
			releasePlayer(true);
			giveUpAudioFocus();
			stopSelf();
		}
	}

	/**
	 * Cancels any running download. A nonzero start percentage moves the tracker to that point;
	 * otherwise the tracker is dropped and pending handler messages are cleared.
	 */
	private void prepareBuffer(int startProgerss) {
		if (task != null) {
			task.cancel();
		}
		if (startProgerss > 0) {
			positionTracker.setPosition(percentToPosition(startProgerss));
		} else {
			clearPositionTracker();
			handler.removeMessages(0);
		}
	}

	/**
	 * The playlist index comes from the intent flags; -1 or a missing playlist sends an error
	 * event and plays nothing.
	 */
	private void playFromPlaylist(Intent intent) {
		if (state != PlaybackState.Playing && state != PlaybackState.Paused
				&& state != PlaybackState.Stopped
				&& state != PlaybackState.Preparing) {
			return;
		}
		pendingSeekPosition = 0;
		requestAudioFocus();
		int position = intent.getFlags();
		if (playlist == null || position == -1) {
			if (stateListener != null) {
				stateListener.onPlayerStateEvent(PlayerEvent.ERR_STATE,
						"播放位置错误或者");
			}
			return;
		}
		trackIndex = position;
		String url = (String) playlist.get(position);
		play(url);
	}

	/**
	 * With cancelNotification true this is a full teardown that also leaves the foreground and
	 * reports STOP_STATE; play passes false so the foreground notification survives a track
	 * change.
	 */
	private void releasePlayer(boolean cancelNotification) {
		if (cancelNotification) {
			duration = 0;
			pendingSeekPosition = 0;
			stopForeground(true);
			notificationManager.cancelAll();
			if (stateListener != null) {
				stateListener.onPlayerStateEvent(PlayerEvent.STOP_STATE,
						this.currentUrl);
			}
		}
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			if (task != null) {
				task.cancel();
			}
		}

		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	/**
	 * Local files are prepared asynchronously, and onPrepared continues playback. Streams only
	 * start a download here, and the Wi-Fi lock is held only while streaming. A null URL stops the
	 * service with an error event.
	 */
	private void play(String url) {
		this.reloading = false;
		state = PlaybackState.Stopped;
		releasePlayer(false);
		try {
			if (url != null) {
				this.currentUrl = url;
				streaming = (url.startsWith("http:") || url
						.startsWith("https:"));
				if (streaming) {
					state = PlaybackState.Preparing;
					startBuferm(url, pendingSeekPosition);
				} else {
					prepareBuffer(pendingSeekPosition);
					state = PlaybackState.Preparing;
					prepareMediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setDataSource(url);
					if (stateListener != null) {
						stateListener.onPlayerStateEvent(
								PlayerEvent.BUFFERING_STATE, url);
					}
					showForegroundNotification(" (loading)");
					mediaPlayer.prepareAsync();
				}
				if (streaming) {
					wifiLock.acquire();
				} else if (wifiLock.isHeld()) {
					wifiLock.release();
				}
			} else {
				this.streaming = false;
				processStopRequest(true);
				if (stateListener != null) {
					stateListener.onPlayerStateEvent(PlayerEvent.ERR_STATE,
							null);
				}
				Logger.info(TAG, "url is null");
			}

		} catch (IOException ex) {
			Logger.info(TAG, "IOException playing next song: " + ex.getMessage());
			processStopRequest(true);
			if (stateListener != null) {
				stateListener.onPlayerStateEvent(PlayerEvent.ERR_STATE,
						"IOException playing next song: " + ex.getMessage());
			}
		}
	}

	/**
	 * Returns -1 when the retriever fails or the duration key is missing, because parsing a null
	 * value throws and is caught here.
	 */
	final int readDuration(String url) {
		int duration = -1;
		try {
			metadataRetriever.setDataSource(url);
			duration = Integer.parseInt(metadataRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return duration;
	}

	/**
	 * Returns 0 for a freshly created player, or the old player's position in milliseconds taken
	 * before it is reset for reuse.
	 */
	private int prepareMediaPlayer() {
		int position = 0;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setWakeMode(getApplicationContext(),
					PowerManager.PARTIAL_WAKE_LOCK);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} else {
			position = mediaPlayer.getCurrentPosition();
			mediaPlayer.reset();
		}

		return position;
	}

	/**
	 * Increments before looking up the track. At the end, for example with size 3 and index 2,
	 * index 3 reads null, so the index stays at 3, NEXT_END_STATE is sent, and a later previous
	 * steps back to 2.
	 */
	private void next() {
		trackIndex++;
		String url = (String) playlist.get(trackIndex);
		if (trackIndex < playlist.size() && url != null) {
			play(url);
		} else {
			trackIndex = playlist.size();
			if (stateListener != null) {
				stateListener.onPlayerStateEvent(PlayerEvent.NEXT_END_STATE,
						this.currentUrl);
			}
		}
	}

	/**
	 * Stepping back from 0 reads index -1, which is null, so the index resets to 0 and
	 * PREV_END_STATE is sent.
	 */
	private void previous() {
		trackIndex--;
		String url = (String) playlist.get(trackIndex);
		if (trackIndex >= 0 && url != null) {
			play(url);
		} else {
			trackIndex = 0;
			if (stateListener != null) {
				stateListener.onPlayerStateEvent(PlayerEvent.PREV_END_STATE,
						this.currentUrl);
			}
		}
	}

	/**
	 * A preparing player falls through to pause, which does nothing unless the state is Playing.
	 */
	private void togglePlayback() {
		if (state == PlaybackState.Paused || state == PlaybackState.Stopped) {
			this.resume();
		} else {
			this.pause();
		}
	}

	/**
	 * From Stopped, the current URL is played again from the beginning, or from any pending seek
	 * percentage.
	 */
	private void resume() {
		requestAudioFocus();
		if (state == PlaybackState.Stopped) {
			this.play(this.currentUrl);
		} else if (state == PlaybackState.Paused) {
			state = PlaybackState.Playing;
			configAndStartPlayer();
		}
	}

	/**
	 * Releases the Wi-Fi lock while paused; a later resume goes through configAndStartPlayer and
	 * does not take the lock again.
	 */
	private void pause() {
		if (state == PlaybackState.Playing) {
			state = PlaybackState.Paused;
			mediaPlayer.pause();
			if (wifiLock.isHeld()) {
				wifiLock.release();
			}
			if (stateListener != null) {
				stateListener.onPlayerStateEvent(PlayerEvent.PAUSE_STATE,
						this.currentUrl);
			}
			updateNotification(" (pause)");
		}
	}

	private void stop() {
		processStopRequest(false);
	}

	private void giveUpAudioFocus() {
		if (audioFocus == AudioFocus.Focused && audioFocusHelper != null
				&& audioFocusHelper.abandonFocus()) {
			audioFocus = AudioFocus.NoFocusNoDuck;
		}
	}

	/**
	 * Local tracks read their duration from metadata here and report a full buffer. Losing focus
	 * without ducking pauses the player but leaves the state at Playing, so onGainedAudioFocus can
	 * start it again.
	 */
	private void configAndStartPlayer() {
		Logger.info(TAG, reloadPending + " configAndStartMediaPlayer "
				+ audioFocus);
		if (reloadPending) {
			onCompletion(mediaPlayer);
		} else {
			if (!streaming) {
				duration = this.readDuration(this.currentUrl);
				if (this.bufferListener != null) {
					this.bufferListener.onBufferSize(100);
				}
			}
			if (audioFocus == AudioFocus.NoFocusNoDuck) {

				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			} else {
				if (audioFocus == AudioFocus.NoFocusCanDuck) {
					// Ducking lowers the volume to 10% instead of pausing.
					mediaPlayer.setVolume(0.1f, 0.1f);
				} else {
					mediaPlayer.setVolume(1.0f, 1.0f);
				}
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
					syncPositionTracker();
					handler.sendEmptyMessage(0);
					if (stateListener != null && !reloading) {
						stateListener.onPlayerStateEvent(
								PlayerEvent.PLAY_STATE, this.currentUrl);
					}
				}
			}
		}
	}

	private void ensurePositionTracker() {
		if (positionTracker == null) {
			positionTracker = new PositionTracker();
		}
	}

	private void syncPositionTracker() {
		ensurePositionTracker();
		positionTracker.setPosition(mediaPlayer.getCurrentPosition());
	}

	/**
	 * Afterwards getPosition reports 0 until syncPositionTracker creates a new tracker.
	 */
	private void clearPositionTracker() {
		if (positionTracker != null)
			positionTracker = null;
	}

	private void requestAudioFocus() {
		if (this.audioFocus != AudioFocus.Focused && this.audioFocusHelper != null && this.audioFocusHelper.requestFocus()) {
			this.audioFocus = AudioFocus.Focused;
		}
	}

	public SparseArray getPlaylist() {
		return playlist;
	}

	public void setPlaylist(SparseArray playlist) {
		this.playlist = playlist;
	}

	/**
	 * The text argument is not used; this only posts the existing notification again when there is
	 * one.
	 */
	void updateNotification(String text) {
		if (notification != null) {
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
	}

	/**
	 * A listener registered after the download has completed is told straight away that the buffer
	 * is at 100.
	 */
	public void setBufferListener(BufferListener bufferListener) {
		this.bufferListener = bufferListener;
		if (this.task != null && this.task.getProgress() == 100
				&& this.bufferListener != null) {
			this.bufferListener.onBufferSize(100);
		}
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setStateListener(PlayerStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public PlaybackState getState() {
		return state;
	}

	void showForegroundNotification(String text) {
		if (notification != null) {
			startForeground(NOTIFICATION_ID, notification);
		}
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public int getPosition() {
		return this.positionTracker == null ? 0 : this.positionTracker
				.getPosition();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return new ServiceBinder(this);
	}

	/**
	 * Calls next before sending COMPLETE_STATE, so the event carries the URL of the track that
	 * follows whenever one starts.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
		handler.removeMessages(0);
		if (streaming && file != null && task != null && arg0 != null) {
			int pos = arg0.getCurrentPosition();
			Logger.info(TAG,
					"onCompletion mTask.isFinished() " + task.isFinished());
			Logger.info(TAG,
					"onCompletion mTask.isInterrupted()  "
							+ task.isInterrupted());
			Logger.info(TAG, arg0 == null ? 0 : duration + " onCompletion "
					+ pos);

			// Rounds the position to the nearest second and truncates the duration to whole
			// seconds. For example, 119600 of 120400 ms counts as finished, since 120000 is not
			// less than 120000, but 60000 of 120400 means the player ran out of buffered data.
			if ((pos + 500) / 1000 * 1000 < duration / 1000 * 1000 && !reloading) {
				if (NetworkUtils.isNetworkAvailable(this)) {

					if (task.isFinished()) {

						reloading = true;
						loadFile(file);
					} else {
						if (task.isInterrupted()) {
							// Restarts the download at the playback point as a percentage, e.g.
							// 60000/120400*100 truncates to 49.
							int process = (int) (pos / (duration * 1.0) * 100);

							task = new DownloadTask(this, currentUrl, process,
									taskCallback);
							task.start();
						} else if (!task.isInterrupted()) {
							task.setPaused(true);
							if (stateListener != null) {
								stateListener.onPlayerStateEvent(
										PlayerEvent.BUFFERING_STATE,
										this.currentUrl);
							}
						} else {
							Logger.info(TAG, "else");
						}
					}

				} else {
					// With no network, the stall is remembered and playback pauses, so the next
					// resume retries the completion handling.
					reloadPending = true;
					this.pause();
				}
			} else {
				this.next();
				if (stateListener != null) {
					stateListener.onPlayerStateEvent(PlayerEvent.COMPLETE_STATE,
							this.currentUrl);
				}
			}
		} else {

			Logger.info(TAG, "onCompletion " + duration);
			this.next();
			if (stateListener != null) {
				stateListener.onPlayerStateEvent(PlayerEvent.COMPLETE_STATE,
						this.currentUrl);
			}
		}
	}

	@Override
	public void onCreate() {
		Logger.debug(TAG, "debug: Creating service");
		metadataRetriever = new MediaMetadataRetriever();
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
				"mylock");
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Before API level 8 there is no helper, and focus is assumed to be held.
		if (Build.VERSION.SDK_INT >= 8) {
			audioFocusHelper = new AudioFocusHelper(getApplicationContext(),
					this);
		} else {
			audioFocus = AudioFocus.Focused;
		}
		ensurePositionTracker();

	}

	@Override
	public void onDestroy() {
		Logger.info(TAG, "onDestroy->");
		state = PlaybackState.Stopped;
		this.releasePlayer(true);
		giveUpAudioFocus();
	}

	/**
	 * Returning true tells MediaPlayer the error was handled, so onCompletion is not called
	 * afterwards; the what and extra codes are passed on in the STOP_STATE event.
	 */
	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		Logger.info(TAG, "onError->");
		if (stateListener != null) {
			stateListener.onPlayerStateEvent(
					PlayerEvent.STOP_STATE,
					"Error: what=" + String.valueOf(arg1) + ", extra="
							+ String.valueOf(arg2));
		}
		state = PlaybackState.Stopped;
		releasePlayer(true);
		giveUpAudioFocus();

		return true;
	}

	@Override
	public void onGainedAudioFocus() {
		audioFocus = AudioFocus.Focused;
		if (state == PlaybackState.Playing) {
			configAndStartPlayer();
		}
	}

	@Override
	public void onLostAudioFocus(boolean canDuck) {
		audioFocus = canDuck ? AudioFocus.NoFocusCanDuck
				: AudioFocus.NoFocusNoDuck;

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			configAndStartPlayer();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.info(TAG, "onPrepared");
		state = PlaybackState.Playing;
		configAndStartPlayer();
		this.updateNotification(" (playing)");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if ("com.example.android.musicplayer.action.TOGGLE_PLAYBACK".equals(action)) {
				this.togglePlayback();
			} else if ("com.example.android.musicplayer.action.PLAY".equals(action)) {
				this.resume();
			} else if ("com.example.android.musicplayer.action.PAUSE".equals(action)) {
				this.pause();
			} else if ("com.example.android.musicplayer.action.STOP".equals(action)) {
				this.stop();
			} else if ("com.example.android.musicplayer.action.NEXT".equals(action)) {
				this.next();
			} else if ("com.example.android.musicplayer.action.PREV".equals(action)) {
				this.previous();
			} else if ("com.example.android.musicplayer.action.POSITION".equals(action)) {
				this.playFromPlaylist(intent);
			} else if ("com.example.android.musicplayer.action.SEEKTO".equals(action)) {
				this.handleSeek(intent);
			}
		}

		return START_NOT_STICKY; // Means we started the service, but don't want
									// it to
									// restart in case it's killed.
	}
}
