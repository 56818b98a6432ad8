/*
 * Shows a short toast when MusicService reports that a skip reached the first or last playlist
 * entry, using the controller's application context.
 */
package com.FENNOTIA.listen.local.music;

import android.widget.Toast;

import com.FENNOTIA.listen.local.music.a.BoundaryListener;

class ToastBoundaryListener implements BoundaryListener {

    final MediaPlayControl control;

    ToastBoundaryListener(MediaPlayControl control) {
        this.control = control;
    }

    @Override
    public void onFirstTrack() {
        Toast.makeText(control.context, "已经为第一首", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLastTrack() {
        Toast.makeText(control.context, "已经为最后一首", Toast.LENGTH_SHORT).show();
    }

}
