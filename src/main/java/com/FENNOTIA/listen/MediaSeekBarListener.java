/*
 * Seeks the player only when the user releases the seek bar; dragging does nothing.
 * MediaPlayActReceiver sets the bar in seconds, so progress 75 seeks to 75000 milliseconds.
 */
package com.FENNOTIA.listen;

import android.widget.SeekBar;

import com.FENNOTIA.listen.media.Welmeza;

class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPlayAct activity;

    MediaSeekBarListener(MediaPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Welmeza.MediaPlayer.seekTo(seekBar.getProgress() * 1000);
    }
}
