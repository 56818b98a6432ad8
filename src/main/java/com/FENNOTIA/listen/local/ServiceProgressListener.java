/*
 * Like PlaybackProgressListener, posts message 2562 with the maximum in arg1 and the position in
 * arg2 and records lastPosition, but only while the player reports Playing, so ticks during a
 * pause or stop leave the seek bar and the saved position untouched.
 */
package com.FENNOTIA.listen.local;

import android.os.Message;

import com.FENNOTIA.listen.local.music.ProgressListener;
import com.FENNOTIA.listen.local.music.service.PlaybackState;

class ServiceProgressListener implements ProgressListener {
    private final LocalityMusicPlayerActivity activity;

    ServiceProgressListener(LocalityMusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int maxProgress, int progress) {
        if (activity.playerManager.getService() == PlaybackState.Playing) {
            Message message = Message.obtain();
            message.what = 2562;
            message.arg1 = maxProgress;
            message.arg2 = progress;
            activity.handler.sendMessage(message);
            LocalityMusicPlayerActivity.lastPosition = progress;
        }
    }
}
