/*
 * Client-side controller for local music playback. It binds to MusicService when it is built, and
 * it turns most commands into an Intent whose action picks the operation, sent with startService.
 * Playlist, notification and track queries instead call the bound service object directly, so they
 * need MusicServiceConnection to have filled the service field first. Position is estimated
 * locally: a one-second Timer running ProgressTimerTask adds 1000 to progress while
 * progressEnabled is set and reports it to the ProgressListener. seekTo, stop and the forwarded
 * player events start, pause and cancel that timer.
 */
package com.FENNOTIA.listen.local.music;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.FENNOTIA.listen.local.music.a.PlayerEventListener;
import com.FENNOTIA.listen.local.music.b.MusicItem;
import com.FENNOTIA.listen.local.music.service.MusicService;
import com.FENNOTIA.listen.local.music.service.PlaybackState;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.util.Logger;

import java.util.Timer;

public class MediaPlayControl {
    /**
     * Shared instance, created on the first getInstance call and never reset in this class.
     */
    private static MediaPlayControl instance;
    /**
     * Application context, so the shared controller does not hold an Activity; the event forwarder
     * and the toast listener also read it.
     */
    Context context;
    String TAG = "MediaPlayControl";
    /**
     * Receives this controller so the connection can store the bound service in it and register
     * the event listeners.
     */
    private MusicServiceConnection connection = new MusicServiceConnection(
            this);
    /**
     * Null until onServiceConnected runs, and null again after a disconnect; setPlaylist,
     * setNotification and the getters dereference it.
     */
    MusicService service;
    PlayerEventListener listener;
    ProgressListener progressListener;
    final int flags = Context.BIND_AUTO_CREATE;
    private Timer progressTimer;
    /**
     * Estimated elapsed milliseconds. Each timer tick adds 1000, seekTo sets it to the seek
     * target, and cancelling the timer resets it to 0.
     */
    int progress;
    /**
     * Gate read by ProgressTimerTask; clearing it freezes progress without stopping the timer
     * thread.
     */
    boolean progressEnabled = false;
    /**
     * Track length copied from the current MusicItem when playback starts, then passed unchanged
     * in each progress report.
     */
    int duration;

    public MediaPlayControl(Context context) {
        initContext(context);
        // Binding starts here, so the service connects asynchronously at some point after the
        // constructor returns.
        bindToService(getContext());
    }

    /**
     * Creates the controller lazily; the context argument is used only on the first call.
     */
    public static MediaPlayControl getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayControl(context);
        }
        return instance;
    }

    private void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context getContext() {
        return this.context;
    }

    public void playNext() {
        Logger.logWarn(TAG, "NextPalyAction");
        Intent newIntent = new Intent();
        newIntent.setClass(this.context, MusicService.class);
        newIntent.setAction(MusicService.ACTION_SKIP);
        this.context.startService(newIntent);
    }

    public void seekTo(int time) {
        Intent newIntent = new Intent();
        newIntent.setClass(this.context, MusicService.class);
        newIntent.setAction(MusicService.ACTION_SEEKTO);
        // The target position travels in the intent's flags field, and MusicService.seekTo reads
        // it back with getFlags.
        newIntent.setFlags(time);
        this.context.startService(newIntent);
        cancelProgressTimer();
        startProgressTimer();
        // The assignment comes after cancelProgressTimer because that call resets progress to 0;
        // after seekTo(30000), the ticks that follow report 31000, 32000 and so on.
        progress = time;
    }

    /**
     * Installs the list on the bound service directly, then sends ACTION_POSITION with the start
     * index in the intent flags. The index is compared only against dataList.size(), so an index
     * equal to the size passes the check.
     */
    public void setPlaylist(int starPostion, SparseArray dataList) {
        if (starPostion <= dataList.size()) {
            this.service.setPlaylist(dataList);
            Intent newIntent = new Intent();
            newIntent.setClass(this.context, MusicService.class);
            newIntent.setAction(MusicService.ACTION_POSITION);
            newIntent.setFlags(starPostion);
            this.context.startService(newIntent);
        }
    }

    public void setNotification(Notification notification) {
        service.setNotification(notification);
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        // Reports the current duration and progress at once, so a newly attached listener is up to
        // date without waiting for the next tick.
        if (this.progressListener != null) {
            this.progressListener.onProgress(duration, progress);
        }
    }

    public void playPrevious() {
        Logger.logWarn(TAG, "PrePlayAction");
        // If Welmeza.MediaPlayer is paused, it is resumed before the rewind request is sent.
        if(Welmeza.MediaPlayer!=null){
            if(Welmeza.MediaPlayer.getState()== WelmezaEventConst.PlayStateEventType.PLAY_STATE_PAUSE){
                Welmeza.MediaPlayer.resume();
            }
        }
        Intent newIntent = new Intent();
        newIntent.setClass(this.context, MusicService.class);
        newIntent.setAction(MusicService.ACTION_REWIND);
        this.context.startService(newIntent);
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not already running; the binder arrives later
     * through MusicServiceConnection.
     */
    public void bindToService(Context context) {
        Intent bindingIntent = new Intent(context, MusicService.class);
        context.bindService(bindingIntent, connection, flags);
    }

    public void resume() {
        Logger.logWarn(TAG, "ResumeAction");
        Intent newIntent = new Intent();
        newIntent.setClass(this.context, MusicService.class);
        // ACTION_TOGGLE_PLAYBACK makes the same call pause a playing track and resume a paused or
        // stopped one.
        newIntent.setAction(MusicService.ACTION_TOGGLE_PLAYBACK);
        this.context.startService(newIntent);
    }

    public void stop() {
        Logger.logWarn(TAG, "StopAction");
        Intent newIntent = new Intent();
        newIntent.setClass(this.context, MusicService.class);
        newIntent.setAction(MusicService.ACTION_STOP);
        this.context.startService(newIntent);
        // First clears progressEnabled, then cancels the timer, which also zeroes progress.
        pauseProgressTimer();
        cancelProgressTimer();
    }

    /**
     * Only one Timer exists at a time. The first call schedules a task that fires immediately and
     * then every 1000 ms; later calls just re-enable the existing timer.
     */
    public void startProgressTimer() {
        final ProgressTimerTask progressTimerTask = new ProgressTimerTask(this);
        if (progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(progressTimerTask, 0, 1000);
            progressEnabled = true;
        } else {
            progressEnabled = true;
        }
    }

    public void cancelProgressTimer() {
        if (progressTimer != null) {
            // Timer.cancel ends the timer thread, and nulling the field lets the next
            // startProgressTimer create a fresh one.
            progressTimer.cancel();
            progressTimer = null;
            progress = 0;
        }
    }

    /**
     * Leaves the timer running and only stops progress from advancing; it does nothing when no
     * timer exists.
     */
    public void pauseProgressTimer() {
        if (progressTimer != null) {
            progressEnabled = false;
        }
    }

    /**
     * Returns the service's PlaybackState, despite the method name.
     */
    public PlaybackState getService() {
        return service.getState();
    }

    public MusicItem getTrackInfo() {
        return service.getCurrentTrack();
    }

    public int getCurrentIndex() {
        return service.getPlaylistIndex();
    }
}
