/*
 * Holds at most one active player and forwards every control and query call to it, returning
 * neutral values when none exists. initPlay stops any previous player, then looks the chapter up
 * by URL. It builds a LocalPlayer when a downloaded file exists and an OnlinePlayer otherwise,
 * wires the prepared and buffering listeners, and starts preparation. Buffering updates are
 * broadcast and the last percent is kept for the buffer queries.
 */
package com.FENNOTIA.listen.media.player;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

public class PlayerFactory implements MediaPlayer.OnBufferingUpdateListener {
    public static final String TAG = PlayerFactory.class.getSimpleName();

    private BasePlayer mPlayer = null;
    private final MediaNotification mListener;
    private Context ctx;
    /**
     * Last buffering percent reported by the MediaPlayer, from 0 to 100.
     */
    private int percent;

    public PlayerFactory(MediaNotification listener) {
        mListener = listener;
    }

    public void close() {
        if (mPlayer != null) {
            mPlayer.onStop();
            mPlayer = null;
        }
    }

    public long getBufferLen() {
        if (mPlayer != null) {
            // Scales the duration by the buffered percent: 40 percent of a 200000 ms chapter gives
            // 80000.
            return ((percent * mPlayer.getDuration()) / 100);
        }
        return 0;
    }

    public int getBufferPercent() {
        if (mPlayer != null) {
            return percent;
        }
        return 0;
    }

    public long getCurrTime() {
        return mPlayer != null ? mPlayer.getCurrTime() : 0;
    }

    public long getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    public int getPlayState() {
        // With no player the state reads as CLOSE.
        return mPlayer != null ? mPlayer.getPlayState() : MediaState.PLAY_STATE_CLOSE;
    }

    public long getTotalLen() {
        return mPlayer != null ? mPlayer.getTotalLen() : 0;
    }

    /**
     * Exceptions are only printed, so a failed setup can leave mPlayer null or unprepared.
     */
    public void initPlay(Context context, AudioChapter songInfo, int playType, MediaPlayer.OnPreparedListener listener) {
        try {
            if (mPlayer != null) {
                mPlayer.onStop();
                System.gc();
            }
            AudioChapter localInfo = ChapterDao.getInstance(context).getChapterByUrl(songInfo.getChapterurl());

            // The local file is used only when the stored chapter has download flag 2 and a
            // non-empty file path; otherwise the chapter is streamed from its URL.
            if (localInfo != null && localInfo.getDownloadFlag() == 2 && localInfo.getFilePath() != null && !localInfo.getFilePath().equals("")) {
                Logger.logWarn("PlayerFactory.initPlay", "播放本地文件");
                mPlayer = new LocalPlayer(context, localInfo, localInfo.getFilePath(), mListener);
            } else {
                Logger.logWarn("PlayerFactory.initPlay", "播放在线音频");
                mPlayer = new OnlinePlayer(context, songInfo, songInfo.getChapterurl(), mListener);
            }
            // Both listeners must be attached before onPrepare, or the prepared and buffering
            // callbacks would be missed.
            mPlayer.mPlayer.setOnPreparedListener(listener);
            mPlayer.mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.onPrepare();

            // Stored for onBufferingUpdate, which sends its broadcast through this context.
            ctx = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        if (mPlayer != null)
            return mPlayer.isPlaying();
        else
            return false;
    }

    /**
     * Broadcasts the percent as "play_cache" under action com.fennotia.listen.buffer.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Intent intent = new Intent();
        intent.putExtra("play_cache", percent);
        intent.setAction("com.fennotia.listen.buffer");
        ctx.sendBroadcast(intent);
        // Keeps the value that getBufferLen and getBufferPercent report.
        this.percent = percent;
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.onPause();
        }
    }

    public void pausing() {
        if (mPlayer != null) {
            mPlayer.onPausing();
        }
    }

    public void play() {
        if (mPlayer != null) {
            mPlayer.onPlay();
        }
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.onResume();
        }
    }

    public long seek(int pos) {
        return mPlayer != null ? mPlayer.seek(pos) : 0;
    }

    public void setCurrTime() {
        if (mPlayer != null) {
            mPlayer.setCurrTime();
        }
    }

    public void setInitialized(boolean initialized) {
        if (mPlayer != null) {
            // LocalPlayer's play, pause, resume, seek and position reads stay inactive until this
            // flag is set true.
            mPlayer.mIsInitialized = initialized;
        }
    }

    public void setVolume(float volume) {
        if (mPlayer != null) {
            mPlayer.setVolume(volume);
        }
    }

    public void shutDownPausing() {
        if (mPlayer != null) {
            mPlayer.onShutDownPausing();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            // Like close: releases the player, and later calls return neutral values until
            // initPlay runs again.
            mPlayer.onStop();
            mPlayer = null;
        }
    }
}
