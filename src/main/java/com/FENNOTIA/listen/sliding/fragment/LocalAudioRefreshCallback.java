/*
 * Reloads the local audio list through the fragment on every progress report, ignoring the
 * progress value itself.
 */
package com.FENNOTIA.listen.sliding.fragment;

import com.FENNOTIA.listen.callback.ProgressListener;

class LocalAudioRefreshCallback implements ProgressListener {
    final BookShelfLocalAudioFragment fragment;

    LocalAudioRefreshCallback(BookShelfLocalAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        this.fragment.loadLocalAudios();
    }
}
