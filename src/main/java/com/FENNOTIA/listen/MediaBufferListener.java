/*
 * Maps a buffer percentage onto the seek bar's secondary progress; with max 300 and progress 40
 * the bar shows 300 * 0.4 = 120.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.media.listener.OnBufferCacheListener;

class MediaBufferListener implements OnBufferCacheListener {
    final MediaPlayAct activity;

    MediaBufferListener(MediaPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferSize(int progress) {
        activity.progressBar.setSecondaryProgress((int) (activity.progressBar.getMax() * (progress / 100.0)));
    }
}
