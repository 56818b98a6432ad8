/*
 * Background service that plays local files or HTTP URLs with one MediaPlayer, driven by intent
 * actions through onStartCommand and by direct calls through the binder. The state field moves
 * between Stopped, Preparing, Playing and Paused. playTrack resets the player and prepares it
 * asynchronously, onPrepared marks it Playing, and updatePlaybackVolume actually starts or pauses
 * the player according to audio focus. The playlist is a SparseArray of paths passed in by the
 * client, and playlistIndex follows the current track through skip, rewind and completion.
 */
package com.FENNOTIA.listen.local.music.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.SparseArray;

import com.FENNOTIA.listen.local.music.a.BoundaryListener;
import com.FENNOTIA.listen.local.music.a.PlayerEventListener;
import com.FENNOTIA.listen.local.music.b.MusicItem;
import com.FENNOTIA.listen.util.Logger;

import java.io.File;
import java.io.IOException;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, AudioFocusCallback {
    /**
     * Held only while a URL is streaming; local playback and releasePlayer release it.
     */
    WifiManager.WifiLock wifiLock;

    /**
     * Stays null below API 8, where the service treats itself as always focused.
     */
    AudioFocusHelper audioFocusHelper = null;

    /**
     * Commands check this before acting: a seek runs only while Playing or Paused, and URL or
     * playlist starts are refused while Preparing.
     */
    PlaybackState state = PlaybackState.Stopped;
    PauseReason stopReason = PauseReason.UserRequest;
    /**
     * Starts without focus. requestAudioFocus and the focus callbacks change it, and
     * updatePlaybackVolume reads it.
     */
    MusicFocusState audioFocus = MusicFocusState.NoFocusNoDuck;

    /**
     * True when the current url starts with http: or https:; it decides whether the Wifi lock is
     * held.
     */
    boolean streaming = false;

    /**
     * Created lazily by prepareMediaPlayer and set back to null by releasePlayer(true).
     */
    MediaPlayer mediaPlayer = null;

    /**
     * MediaPlayControl sets these strings on its intents, and onStartCommand matches them exactly.
     */
    public static final String ACTION_TOGGLE_PLAYBACK = "com.example.android.musicplayer.action.TOGGLE_PLAYBACK";
    public static final String ACTION_PLAY = "com.example.android.musicplayer.action.PLAY";
    public static final String ACTION_STOP = "com.example.android.musicplayer.action.STOP";
    public static final String ACTION_PAUSE = "com.example.android.musicplayer.action.PAUSE";
    public static final String ACTION_SKIP = "com.example.android.musicplayer.action.NEXT";
    public static final String ACTION_REWIND = "com.example.android.musicplayer.action.PREV";
    public static final String ACTION_URL = "com.example.android.musicplayer.action.URL";
    public static final String ACTION_POSITION = "com.example.android.musicplayer.action.POSITION";
    public static final String ACTION_SEEKTO = "com.example.android.musicplayer.action.SEEKTO";

    String currentTitle = "";
    static final String TAG = MusicService.class.getSimpleName();

    /**
     * The same id is used for startForeground and notify, so each update replaces the one
     * notification.
     */
    final int notificationId = 1;

    NotificationManager notificationManager;
    Notification notification = null;

    MediaMetadataRetriever metadataRetriever;
    /**
     * Keys are positions and values are path strings; the field holds the list object the client
     * passed in.
     */
    SparseArray playlist;


    /**
     * Remembered so that play() can restart the last track after a stop.
     */
    String currentPath = "";
    MusicItem currentTrack = null;
    BoundaryListener boundaryListener;
    PlayerEventListener playerListener;
    /**
     * Position of the current track in the playlist; during a skip it can briefly pass either end.
     */
    int playlistIndex;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new MusicBinder wrapping this service, from which the client gets
        // the instance.
        return new MusicBinder(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Advances to the next key. If no entry exists there, get returns null, and
        // playTrack(null) stops playback and the service. The listener hears onCompletion before
        // the next track starts preparing.
        playlistIndex++;
        String next = (String) playlist.get(playlistIndex);
        if (playerListener != null) {
            playerListener.onCompletion();
        }
        playTrack(next);
    }

    @Override
    public void onCreate() {
        Logger.logWarn(TAG, "debug: Creating service");
        metadataRetriever = new MediaMetadataRetriever();
        // Create the Wifi lock (this does not acquire the lock, this just
        // creates it)
        wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL,
                "mylock");

        // Create notification manager
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // 获取声音焦点控制
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Without the helper, requestAudioFocus and abandonAudioFocus do nothing, so focus stays
        // in whatever state is set here.
        if (Build.VERSION.SDK_INT >= 8)
            audioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        else
            audioFocus = MusicFocusState.Focused; // no focus feature, so we
        // always have audio focus
    }

    @Override
    public void onDestroy() {
        // Service is being killed, so make sure we release our resources
        state = PlaybackState.Stopped;
        releasePlayer(true);
        abandonAudioFocus();
    }

    /**
     * Reports what and extra, then tears the player down. Returning true keeps MediaPlayer from
     * also calling onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (playerListener != null) {
            playerListener.onError("Error: what=" + String.valueOf(what) + ", extra=" + String.valueOf(extra));
        }

        state = PlaybackState.Stopped;
        releasePlayer(true);
        abandonAudioFocus();

        return true; // true indicates we handled the error
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts only inside updatePlaybackVolume, and only if focus allows it. Listeners
        // receive state code 1 here and 2 on pause.
        state = PlaybackState.Playing;
        notifyStateChanged(1);
        // start playing!
        updatePlaybackVolume();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents arrive one at a time on the main thread; a null intent or an unmatched action is
        // ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
                togglePlayback();
            } else if (ACTION_PLAY.equals(action)) {
                play();
            } else if (ACTION_PAUSE.equals(action)) {
                pause();
            } else if (ACTION_STOP.equals(action)) {
                // 停止播放
                stop();
            } else if (ACTION_SKIP.equals(action)) {
                skipToNext();
            } else if (ACTION_REWIND.equals(action)) {
                skipToPrevious();
            } else if (ACTION_URL.equals(action)) {
                playFromUrl(intent);
            } else if (ACTION_POSITION.equals(action)) {
                playFromPlaylist(intent);
            } else if (ACTION_SEEKTO.equals(action)) {
                seekTo(intent);
            }
        }

        return START_NOT_STICKY; // don't restart the service if it's destroyed
    }

    /**
     * The notification is re-posted only when a player listener is set, because both calls sit
     * inside that check.
     */
    void notifyStateChanged(int state) {
        if (playerListener != null) {
            playerListener.onStateChanged(state);
            if (notification != null) {
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * 作用：设置自定义通知
     *
     * @param notification
     */
    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    /**
     * 作用：拖动播放
     *
     * @param intent
     */
    void seekTo(Intent intent) {
        // The target comes from the intent's flags; in any other state the request is dropped.
        if ((state == PlaybackState.Playing) || (state == PlaybackState.Paused)) {
            mediaPlayer.seekTo(intent.getFlags());
        }
    }

    public void setPlaylist(SparseArray list) {
        playlist = list;
    }

    public void setBoundaryListener(BoundaryListener listener) {
        boundaryListener = listener;
    }

    public void setPlayerListener(PlayerEventListener listener) {
        playerListener = listener;
    }

    void playTrack(String url) {
        try {
            // Setting Stopped and releasing with false only drops the Wifi lock, so the
            // MediaPlayer object is reused for the new source.
            state = PlaybackState.Stopped;
            releasePlayer(false);
            currentPath = url;
            if (url != null) {
                currentTrack = null;
                if (playlist != null) {
                    // indexOfValue compares by reference, so it finds url when it is the same
                    // String stored in the playlist, as it is after playlist.get. It returns an
                    // array index, which equals the key when keys run from 0 to size - 1.
                    int idx = playlist.indexOfValue(url);
                    if (idx != -1)
                        playlistIndex = idx;
                }
                File file = new File(url);
                // extractDuration opens the source a second time through metadataRetriever and
                // yields -1 if it cannot be read.
                currentTrack = new MusicItem(file.getName(), url,
                        extractDuration(url));
                // Creates or resets the player so that setDataSource is legal on it.
                prepareMediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                streaming = url.startsWith("http:") || url.startsWith("https:");

                if (playerListener != null) {
                    playerListener.onPreparing();
                }
                currentTitle = currentTrack.getName();
                // State stays Preparing until onPrepared; playFromUrl and playFromPlaylist ignore
                // requests in the meantime.
                state = PlaybackState.Preparing;
                startForegroundNotification(currentTitle + " (loading)");
                // Returns at once; onPrepared or onError follows later through the player's
                // listeners.
                mediaPlayer.prepareAsync();

                // If we are streaming from the internet, we want to hold a
                // Wifi lock, which prevents the Wifi radio from going to
                // sleep while the song is playing. If, on the other hand,
                // we are *not* streaming, we want to release the lock if we
                // were holding it before.
                if (streaming) {
                    wifiLock.acquire();
                } else if (wifiLock.isHeld()) {
                    wifiLock.release();
                }
            } else {
                // A null url, such as one read past the last playlist entry, forces a full stop
                // that ends with stopSelf.
                streaming = false;
                stopPlayback(true);
                Logger.logWarn(TAG, "url is null");
            }
        } catch (IOException ex) {
            // An IOException from setDataSource comes before state is set to Preparing, so state
            // stays Stopped and the listener gets onError.
            Logger.logWarn(TAG, "IOException playing next song: " + ex.getMessage());
            if (playerListener != null)
                playerListener.onError("IOException playing next song: " + ex.getMessage());
        }
    }

    /**
     * An existing player is reset to the idle state so it can take a new data source.
     */
    void prepareMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while the
            // song is playing, causing playback to stop.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            // we want the media player to notify us when it's ready preparing,
            // and when it's done playing:
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * The path is the string form of the intent's data URI; requests made while Preparing are
     * dropped.
     */
    void playFromUrl(Intent intent) {
        if ((state == PlaybackState.Playing) || (state == PlaybackState.Paused) || (state == PlaybackState.Stopped)) {
            Logger.logWarn(TAG, "Playing from URL/path: " + intent.getData().toString());

            // set the source of the media player a a content URI
            requestAudioFocus();

            playTrack(intent.getData().toString());
        }
    }

    void playFromPlaylist(Intent intent) {
        Logger.logInfo("zhangsan", "mPlayList:" + playlist.size());
        if ((state == PlaybackState.Playing) || (state == PlaybackState.Paused) || (state == PlaybackState.Stopped)) {
            // set the source of the media player a a content URI
            requestAudioFocus();

            // The start position travels in the intent flags; a key with no entry gives null, and
            // playTrack then stops playback.
            int position = intent.getFlags();
            if (playlist != null && position != -1)
                playTrack((String) playlist.get(position));
        }
    }

    /**
     * Calls onLoading whenever a player listener is set, including when resuming from pause. It
     * enters the foreground only when a notification has also been set.
     */
    void startForegroundNotification(String Status) {
        if (playerListener != null) {
            playerListener.onLoading();
            if (notification != null) {
                startForeground(notificationId, notification);
            }
        }

    }

    void stopPlayback(boolean release) {
        // Without release, only the Playing and Paused states stop. A forced stop also releases
        // the player and focus and ends the service with stopSelf.
        if ((state == PlaybackState.Playing) || (state == PlaybackState.Paused) || release) {
            state = PlaybackState.Stopped;

            releasePlayer(true);
            abandonAudioFocus();

            stopSelf();
        }
    }

    AudioManager audioManager;

    /**
     * Example with keys 0 to 2 and index 2: the index becomes 3 and get returns null, so the index
     * is set back to 2 and onLastTrack fires. The catch restores the index if anything throws, for
     * example when no playlist is set.
     */
    void skipToNext() {
        try {
            playlistIndex++;
            String url = (String) playlist.get(playlistIndex);
            if (playlistIndex < playlist.size() && url != null) {
                playTrack(url);

            } else {
                playlistIndex = playlist.size() - 1;
                if (boundaryListener != null) {
                    boundaryListener.onLastTrack();
                }
            }
        } catch (Exception ex) {
            playlistIndex--;// 溢出回去
        }

    }

    /**
     * With endReference false, only the Wifi lock is released. With true, it also leaves the
     * foreground, frees the player, clears currentTrack and cancels all of this app's
     * notifications. Any exception skips the remaining steps and is swallowed.
     */
    void releasePlayer(boolean endReference) {
        try {
            if (endReference) {
                stopForeground(true);
                if (playerListener != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    currentTrack = null;
                    playerListener.onReleased();
                }
                notificationManager.cancelAll();
            }
            // Frees the player when no player listener is set, because the block above only frees
            // it inside that check.
            if (endReference && mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                currentTrack = null;
            }
            if (wifiLock.isHeld()) {
                wifiLock.release();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Mirrors skipToNext. From index 0 the index drops to -1 and get(-1) returns null, so the
     * index is reset to 0 and onFirstTrack fires.
     */
    void skipToPrevious() {
        try {
            playlistIndex--;

            String url = (String) playlist.get(playlistIndex);
            if (playlistIndex >= 0 && url != null) {
                playTrack(url);
            } else {
                playlistIndex = 0;
                if (boundaryListener != null) {
                    boundaryListener.onFirstTrack();
                }
            }
        } catch (Exception ex) {
            playlistIndex++;// 溢出回去
        }
    }

    void togglePlayback() {
        // Preparing falls to pause here, and pause acts only while Playing, so a toggle during
        // preparation does nothing.
        if (state == PlaybackState.Paused || state == PlaybackState.Stopped) {
            play();
        } else {
            pause();
        }
    }

    void play() {
        // Focus is requested before restarting or resuming so that updatePlaybackVolume can start
        // the player.
        requestAudioFocus();

        if (state == PlaybackState.Stopped) {
            // If we're stopped, start playing the current track again
            playTrack(currentPath);
        } else if (state == PlaybackState.Paused) {
            // If we're paused, just continue playback and restore the
            // 'foreground service' state.
            state = PlaybackState.Playing;
            if (streaming && !wifiLock.isHeld()) {
                wifiLock.acquire();
            }
            startForegroundNotification(currentTitle + " (playing)");
            // updatePlaybackVolume starts the player and fires onStarted.
            updatePlaybackVolume();
        }
    }

    /**
     * releasePlayer(false) only drops the Wifi lock, so the paused player is kept. Listeners get
     * onPaused and then state code 2.
     */
    void pause() {
        if (state == PlaybackState.Playing) {
            // Pause the media player and release the Wifi lock.
            state = PlaybackState.Paused;
            mediaPlayer.pause();
            releasePlayer(false);

            if (playerListener != null) {
                playerListener.onPaused();
                notifyStateChanged(2);
            }
        }
    }

    void stop() {
        stopPlayback(false);
    }

    /**
     * Gives up focus only when it is held and the system accepts the abandon; otherwise audioFocus
     * keeps its value.
     */
    void abandonAudioFocus() {
        if (audioFocus == MusicFocusState.Focused && audioFocusHelper != null && audioFocusHelper.abandonFocus()) {
            audioFocus = MusicFocusState.NoFocusNoDuck;
        }
    }

    /**
     * With no focus, it pauses a playing player. A duckable loss plays at volume 0.1, and full
     * focus plays at 1.0. onStarted fires only when this call starts the player, so a player
     * already playing just has its volume changed.
     */
    void updatePlaybackVolume() {
        if (audioFocus == MusicFocusState.NoFocusNoDuck) {
            // If we don't have audio focus and can't duck, we have to pause,
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else { // we have audio focus:
            if (audioFocus == MusicFocusState.NoFocusCanDuck)
                mediaPlayer.setVolume(0.1f, 0.1f); // we'll be
            // relatively
            // quiet
            else
                mediaPlayer.setVolume(1.0f, 1.0f); // we can be loud
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (playerListener != null)
                    playerListener.onStarted();
            }
        }
    }

    void requestAudioFocus() {
        // If the request is refused, audioFocus keeps its value, and updatePlaybackVolume will not
        // start playback while that value is NoFocusNoDuck.
        if (audioFocus != MusicFocusState.Focused && audioFocusHelper != null && audioFocusHelper.requestFocus()) {
            audioFocus = MusicFocusState.Focused;
        }
    }

    /**
     * Follows the same rule as in MusicScanner: -1 on any failure, with the exception printed.
     */
    private int extractDuration(String url) {
        int duration = -1;
        try {
            metadataRetriever.setDataSource(url);
            duration = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return duration;
    }

    public PlaybackState getState() {
        return state;
    }

    public MusicItem getCurrentTrack() {
        return currentTrack;
    }

    public int getPlaylistIndex() {
        return playlistIndex;
    }

    @Override
    public void onAudioFocusGained() {
        audioFocus = MusicFocusState.Focused;
        // gained focus, but still don't know if we can duck
        if (state == PlaybackState.Playing) {
            updatePlaybackVolume();
        }
    }

    @Override
    public void onAudioFocusLost(boolean canDuck) {
        // The loss is recorded first, so updatePlaybackVolume pauses the player or lowers its
        // volume. State stays Playing after such a pause, which is what lets onAudioFocusGained
        // restart playback.
        audioFocus = canDuck ? MusicFocusState.NoFocusCanDuck : MusicFocusState.NoFocusNoDuck;
        // lost focus, but under certain conditions, we can
        // keep going, if we say we can duck (play at a low volume)
        if (mediaPlayer != null)
            if (mediaPlayer.isPlaying()) {
                updatePlaybackVolume();
            }
    }
}
