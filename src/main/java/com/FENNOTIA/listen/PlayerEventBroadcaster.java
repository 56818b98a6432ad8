/*
 * Relays media player callbacks as broadcasts sent through service.appInfo. Buffer progress goes
 * out as the "play_cache" extra on the buffer action. A state change carries the AudioChapter as a
 * Serializable extra, under an action chosen for that state. Chapter events either open a
 * broadcast activity or, for a logged-in user who needs VIP, send the updatevip broadcast. Service
 * events are ignored.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.widget.Toast;

import com.FENNOTIA.listen.local.music.service.PlaybackState;
import com.FENNOTIA.listen.media.WelmezaMediaPlayerEventListener;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.hybrid.Hybrid;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;

import java.io.Serializable;

class PlayerEventBroadcaster implements WelmezaMediaPlayerEventListener {
    /**
     * Only its appInfo is used: it sends every broadcast and holds the local music manager and the
     * chapter record.
     */
    final PlayerInitTask service;

    PlayerEventBroadcaster(PlayerInitTask initTask) {
        this.service = initTask;
    }

    public void onPlayerBufferEvent(int bufferProgress) {
        Intent i = new Intent();
        i.putExtra("play_cache", bufferProgress);
        i.setAction("com.fennotia.listen.buffer");
        this.service.appInfo.sendBroadcast(i);
    }

    public void onPlayerStateEvent(WelmezaEventConst.PlayStateEventType state, AudioChapter playAudioChapter) {
        Intent intent = new Intent();
        // The cast requires AudioChapter to be Serializable, and the extras class loader is set so
        // receivers can read the chapter back.
        intent.putExtra("audioChapter", (Serializable) playAudioChapter);
        intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
        // Pausing and close reach the shared send at the end with no action set, and so do any
        // states not listed below.
        if (state == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PAUSEING || state == WelmezaEventConst.PlayStateEventType.PLAY_STATE_CLOSE) {
            // broadcast without an action
        } else if (state == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PLAY) {
            // With the hybrid player on, local playback that is not in the Stopped state is
            // stopped before the new chapter is recorded and announced.
            if (Hybrid.USE_HYBRID_PLAYER && !this.service.appInfo.localMusicManager.getService().equals(PlaybackState.Stopped)) {
                this.service.appInfo.localMusicManager.stop();
            }
            // The play branch sends its own broadcast and returns early, so it skips the shared
            // send and also reports task id 4 through ListenTools.
            this.service.appInfo.recordChapter(playAudioChapter);
            intent.setAction("com.fennotia.listen.play");
            this.service.appInfo.sendBroadcast(intent);
            ListenTools.reportTaskFinish(ApplicationInfo.instance, 4);
            return;
        } else if (state == WelmezaEventConst.PlayStateEventType.PLAY_STATE_PAUSE) {
            intent.setAction("com.fennotia.listen.pause");
        } else if (state == WelmezaEventConst.PlayStateEventType.PLAY_STATE_STOP) {
            intent.setAction("com.fennotia.listen.stop");
        } else if (state == WelmezaEventConst.PlayStateEventType.PLAY_LIST_CURSONG_CHANGED) {
            intent.setAction("com.fennotia.listen.change");
        } else if (state == WelmezaEventConst.PlayStateEventType.PLAY_LIST_ERROR_INFO) {
            // The error state shows the network toast when NetworkChecker reports no connection
            // and the general playback toast otherwise; afterwards it still sends an action-less
            // broadcast.
            if (!NetworkChecker.getInstance().isConnected(this.service.appInfo.getApplicationContext())) {
                Toast.makeText(this.service.appInfo.getApplicationContext(), "网络环境较差，请稍后再试~", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.service.appInfo.getApplicationContext(), "播放发生错误，请稍后再试~", Toast.LENGTH_SHORT).show();
            }
        }
        this.service.appInfo.sendBroadcast(intent);
    }

    public void onServiceEvent(WelmezaEventConst.ServiceEventType state, AudioChapter audioChapter, long msg) {
    }

    /**
     * Returns true on every path; free-type chapters go straight to startBroadcastActivity with no
     * intent built.
     */
    public boolean onChapterEvent(WelmezaEventConst.ChapterStateEventType state, AudioChapter chapter2) {
        Intent intent = new Intent();
        switch (state) {
            case CHAPTER_STATE_FREE_TYPE:
                this.service.appInfo.startBroadcastActivity(chapter2);
                return true;
            case CHAPTER_STATE_NEED_VIP:
                intent.putExtra("audioChapter", (Serializable) chapter2);
                intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
                // Only logged-in users get the updatevip broadcast, and it carries the chapter
                // extra set just above.
                if (ListenTools.isLoggedIn()) {
                    intent.setAction("com.fennotia.listen.updatevip");
                    this.service.appInfo.sendBroadcast(intent);
                    return true;
                }
                intent.setAction("com.fennotia.listen.qqonlogin");
                return true;
            case CHAPTER_STATE_NEED_LOGIN:
                intent.putExtra("audioChapter", (Serializable) chapter2);
                intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
                intent.setAction("com.fennotia.listen.qqonlogin");
                return true;
            default:
                return true;
        }
    }
}
