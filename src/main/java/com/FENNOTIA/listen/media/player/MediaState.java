/*
 * Integer constants shared by the players for play states, playlist events and play modes.
 */
package com.FENNOTIA.listen.media.player;

public final class MediaState {

    public static final int SONG_BIT_TYPE_NORMAL = 1;


    /**
     * Player states run from 0 to 9, playlist events included.
     */
    public static final int PLAY_STATE_PLAY = 0;
    public static final int PLAY_STATE_PAUSE = 1;
    public static final int PLAY_STATE_STOP = 2;

    public static final int PLAY_STATE_CLOSE = 3;
    public static final int PLAY_STATE_PREPARING = 4;
    public static final int PLAY_STATE_BUFFERING = 5;
    public static final int PLAY_STATE_PAUSEING = 6;
    public static final int PLAY_STATE_BECOMING_NOISY = 7;
    public static final int PLAY_LIST_CURSONG_CHANGED = 8;
    public static final int PLAY_LIST_COMPLETE = 9;

    /**
     * Play modes use 10 to 15, so no mode value equals a state value.
     */
    public static final int PLAY_MODE_ONESHOT = 10;
    public static final int PLAY_MODE_ONESHOT_REPEAT = 11;
    public static final int PLAY_MODE_LIST = 12;
    public static final int PLAY_MODE_LIST_REPEAT = 13;
    public static final int PLAY_MODE_LIST_SHUFFLE = 14;
    public static final int PLAY_MODE_LIST_SHUFFLE_REPEAT = 15;
}
