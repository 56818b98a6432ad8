/*
 * Constant player settings: fading switch, a default empty-song label and an error limit.
 */
package com.FENNOTIA.listen.media.player;

public final class MediaConfig {


	
	public static final boolean PLAYER_FADING_ENABLE = true;

	public final static String DEFAULT_FILEPATH_EMPTY_SONG_NAME = "听书频道";

	public final static int MAX_PLAY_ERROR_COUNT = 4;
	
}
