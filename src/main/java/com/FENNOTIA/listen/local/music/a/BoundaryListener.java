/*
 * Callbacks that MusicService fires when a skip would move before the first playlist entry or past
 * the last one.
 */
package com.FENNOTIA.listen.local.music.a;

public interface BoundaryListener {

    void onFirstTrack();

    void onLastTrack();

}
