/*
 * Sends every player progress tick to the activity's handler as message 2562, with the maximum in
 * arg1 and the position in arg2, and stores the position in lastPosition so it can be saved later.
 */
package com.FENNOTIA.listen.local;

import android.os.Message;

import com.FENNOTIA.listen.local.music.ProgressListener;

class PlaybackProgressListener implements ProgressListener {
    private final LocalityMusicPlayerActivity activity;

    PlaybackProgressListener(LocalityMusicPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int maxProgress, int progress) {
        Message message = Message.obtain();
        message.what = 2562;
        message.arg1 = maxProgress;
        message.arg2 = progress;
        activity.handler.sendMessage(message);
        LocalityMusicPlayerActivity.lastPosition = progress;
    }
}
