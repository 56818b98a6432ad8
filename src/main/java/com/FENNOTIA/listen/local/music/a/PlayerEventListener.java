/*
 * Player lifecycle callbacks that MusicService raises and MediaPlayEventForwarder relays onward.
 */
package com.FENNOTIA.listen.local.music.a;

public interface PlayerEventListener {

    void onLoading();

    void onError(String message);

    void onStateChanged(int Event);

    void onCompletion();

    void onPaused();

    void onStarted();

    void onPreparing();

    void onReleased();
}
