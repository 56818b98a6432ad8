/*
 * Receives each player event from MusicService, passes it on to the listener set on
 * MediaPlayControl when there is one, and drives the controller's progress timer. Errors, pauses
 * and releases stop the timer, preparing cancels it, and a start records the track's duration and
 * restarts the timer. Pause, start and release also broadcast an AudioChapter with book id -1 and
 * the current track's file path. A start additionally stores that id and path in shared
 * preferences.
 */
package com.FENNOTIA.listen.local.music;

import android.content.Intent;

import com.FENNOTIA.listen.local.music.a.PlayerEventListener;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import java.io.Serializable;

class MediaPlayEventForwarder implements PlayerEventListener {

	/**
	 * Shared controller whose listener, progress fields and context every callback reads.
	 */
	final MediaPlayControl control;

    MediaPlayEventForwarder(MediaPlayControl control) {
		super();
		this.control = control;
	}

	@Override
    public void onLoading() {
        if (control.listener != null) {
            control.listener.onLoading();
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (control.listener != null) {
            control.listener.onStateChanged(state);
        }
    }

    @Override
    public void onError(String message) {
        // The pause clears the enabled flag; the cancel then stops the timer thread and zeroes
        // progress.
        control.pauseProgressTimer();
        control.cancelProgressTimer();
        if (control.listener != null) {
            control.listener.onError(message);
        }
    }

    /**
     * 一首歌曲播放完成
     */
    @Override
    public void onCompletion() {
        if (control.listener != null) {
            control.listener.onCompletion();
        }
    }

    /**
     * 歌曲播放暂停
     */
    @Override
    public void onPaused() {
        // Progress is frozen here rather than cancelled, so a resume keeps counting from the same
        // value.
        control.pauseProgressTimer();
        Logger.logWarn(control.TAG, "onPausePlayer");
        if (control.listener != null) {
            control.listener.onPaused();
        }
        Intent intent = new Intent();
        AudioChapter audioChapter = new AudioChapter();
        audioChapter.setBookid((long) -1);
        // MusicService.pause releases with endReference false, so currentTrack is still set when
        // this runs.
        audioChapter.setFilePath(control.getTrackInfo().getPath());
        intent.setAction("com.fennotia.listen.change");
        intent.putExtra("chapter", (Serializable) audioChapter);
        intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
        control.context.sendBroadcast(intent);
    }

    @Override
    public void onStarted() {
        // Starting local playback stops Welmeza.MediaPlayer if it is playing.
        if(Welmeza.MediaPlayer!=null){
            if(Welmeza.MediaPlayer.getState()== WelmezaEventConst.PlayStateEventType.PLAY_STATE_PLAY){
                Welmeza.MediaPlayer.stop();
            }
        }
        if (control.listener != null) {
            control.listener.onStarted();
        }
        // Duration is read before the timer restarts, so the first tick already reports the new
        // track's length.
        control.duration = control.getTrackInfo().getDuration();
        // Re-enables an existing timer or creates a new one. Progress keeps its value unless
        // onPreparing cancelled the timer, which happens before each new track.
        control.startProgressTimer();

        Intent intent=new Intent();
        AudioChapter audioChapter = new AudioChapter();
        audioChapter.setBookid((long) -1);
        audioChapter.setFilePath(control.getTrackInfo().getPath());
        intent.setAction("com.fennotia.listen.play");
        // The extra key here is "audioChapter", while the change and stop broadcasts use
        // "chapter".
        intent.putExtra("audioChapter", (Serializable) audioChapter);
        intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
        control.context.sendBroadcast(intent);
        // Each commit writes synchronously; the -1 book id matches the one in the broadcast.
        ListenTools.prefsEditor.putLong("currentbookID",-1).commit();
        ListenTools.prefsEditor.putString("LocalityPath",control.getTrackInfo().getPath()).commit();
    }


    @Override
    public void onPreparing() {
        // Cancelling here zeroes progress before each new track is prepared.
        control.cancelProgressTimer();
        if (control.listener != null) {
            control.listener.onPreparing();
        }
    }

    @Override
    public void onReleased() {
        control.pauseProgressTimer();
        if (control.listener != null) {
            control.listener.onReleased();
        }
        // Any exception while building or sending the stop broadcast is swallowed, so release
        // handling does not throw from here.
        try {
            Intent intent=new Intent();
            AudioChapter audioChapter = new AudioChapter();
            audioChapter.setBookid((long) -1);
            audioChapter.setFilePath(control.getTrackInfo().getPath());
            intent.setAction("com.fennotia.listen.stop");
            intent.putExtra("chapter", (Serializable) audioChapter);
            intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
            control.context.sendBroadcast(intent);
        }catch (Exception ex){
        }

    }

}
