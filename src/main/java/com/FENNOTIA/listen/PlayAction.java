/*
 * Play states that PlaybackBroadcastReceiver passes to MainActivity.updatePlayState.
 */
package com.FENNOTIA.listen;

public enum PlayAction {
    PLAY_DEFAULT, PLAY_PLAY, PLAY_PAUSE;
}
