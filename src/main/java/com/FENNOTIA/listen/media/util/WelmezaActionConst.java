/*
 * Holds the string constants that senders and receivers exchange for the media player: UI
 * commands, playlist and play-state events, download events, key names and command names. Each
 * prefixed field is a static final value joined during class initialization, so the class has no
 * methods and reads APP_NAME only once. Most values embed their field's own name, but some do not:
 * ACTION_SERVICE_START_PLAY carries "ACTION_SERVICE_PLAY_ADD" and ACTION_SERVICE_KEY_CMD carries
 * "ACTION_SERVICE_CMD_NAME".
 */
package com.FENNOTIA.listen.media.util;

/**
 * Action strings are built once, when the class loads, as HEAD + name + APP_NAME. For example,
 * ACTION_SERVICE_EXIT is "cn.fennotia.media.ACTION_SERVICE_EXIT.joytingmediaplayer". Senders and
 * receivers should both use these fields so the strings match.
 */
final public class WelmezaActionConst {
	private static final String HEAD = "cn.fennotia.media.";
	/**
	 * APP_NAME is public and not final, yet every constant below copies its value during class
	 * initialization, so assigning APP_NAME later changes none of them.
	 */
	public static String APP_NAME = ".joytingmediaplayer";

	// UI Action
	public static final String ACTION_SERVICE_EXIT = HEAD + "ACTION_SERVICE_EXIT" + APP_NAME;
	/**
	 * TOGGLEPAUSE, PREVIOUS, NEXT and PAUSE each get an action separate from EXIT, so a receiver
	 * tells these commands apart by the whole action string.
	 */
	public static final String ACTION_SERVICE_TOGGLEPAUSE = HEAD + "ACTION_SERVICE_TOGGLEPAUSE" + APP_NAME;
	public static final String ACTION_SERVICE_PREVIOUS = HEAD + "ACTION_SERVICE_PREVIOUS" + APP_NAME;
	public static final String ACTION_SERVICE_NEXT = HEAD + "ACTION_SERVICE_NEXT" + APP_NAME;
	public static final String ACTION_SERVICE_PAUSE = HEAD +  "ACTION_SERVICE_PAUSE"  + APP_NAME;

	// playlist change event
	public static final String ACTION_META_CHANGED = HEAD + "ACTION_META_CHANGED"  + APP_NAME;
	public static final String ACTION_PLAYLIST_CHANGED = HEAD + "ACTION_PLAYLIST_CHANGED"  + APP_NAME;
	
	// state of playing change event
	public static final String ACTION_PLAYSTATE_CHANGED = HEAD + "ACTION_PLAYSTATE_CHANGED"  + APP_NAME;
	public static final String ACTION_PLAYSTATE_ERROR_INFO = HEAD + "ACTION_PLAYSTATE_ERROR_INFO"  + APP_NAME;
	public static final String ACTION_PLAYSTATE_CHAPTER_EVENT = HEAD + "ACTION_PLAYSTATE_CHAPTER_EVENT"  + APP_NAME;
	public static final String ACTION_PLAYSTATE_BUFFER_EVENT = HEAD + "ACTION_PLAYSTATE_BUFFER_EVENT"  + APP_NAME;
	
	/**
	 * Each download event and each download detail, such as lengths, times, current state and
	 * error message, has its own string built the same way as the others.
	 */
	public static final String ACTION_DOWNLOAD_STATE_CHANGED= HEAD + "ACTION_DOWNLOAD_STATE_CHANGED" + APP_NAME ;
	public static final String ACTION_DOWNLOAD_PROGRESS_CHANGED= HEAD + "ACTION_DOWNLOAD_PROGRESS_CHANGED" + APP_NAME;
	public static final String ACTION_DOWNLOAD_GET_FILESIZE= HEAD + "ACTION_DOWNLOAD_GET_FILESIZE" + APP_NAME;
	public static final String ACTION_DOWNLOAD_ON_ERROR= HEAD + "ACTION_DOWNLOAD_ON_ERROR" + APP_NAME;
	public static final String ACTION_DOWNLOAD_DOWNLOADEDLENGTH= HEAD + "ACTION_DOWNLOAD_DOWNLOADEDLENGTH" + APP_NAME;
	public static final String ACTION_DOWNLOAD_TOTALLENGTH= HEAD + "ACTION_DOWNLOAD_TOTALLENGTH" + APP_NAME;
	public static final String ACTION_DOWNLOAD_USEDTIME=HEAD + "ACTION_DOWNLOAD_USEDTIME"+ APP_NAME;
	public static final String ACTION_DOWNLOAD_TOTALTIME=HEAD + "ACTION_DOWNLOAD_TOTALTIME"+ APP_NAME;
	public static final String ACTION_DOWNLOAD_CURRENTSTATE=HEAD + "ACTION_DOWNLOAD_CURRENTSTATE"+ APP_NAME;
	public static final String ACTION_DOWNLOAD_ERRORMESSAGE=HEAD + "ACTION_DOWNLOAD_ERRORMESSAGE"+ APP_NAME;
	
	// play info changed
	public static final String ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY = HEAD + "ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY"  + APP_NAME;
	public static final String ACTION_PLAYBACK_COMPLETE= HEAD + "ACTION_PLAYBACK_COMPLETE" + APP_NAME;
	
	// start play
	public static final String ACTION_SERVICE_START_PLAY = HEAD +  "ACTION_SERVICE_PLAY_ADD"  + APP_NAME;
	// key map
	public static final String ACTION_SERVICE_KEY_SONGINFO = HEAD + "ACTION_SERVICE_KEY_SONGINFO"  + APP_NAME;
	public static final String ACTION_SERVICE_KEY_PLAY_STATE = HEAD + "ACTION_SERVICE_KEY_PLAY_STATE"  + APP_NAME;
	public static final String ACTION_SERVICE_KEY_EXTRA = HEAD + "ACTION_SERVICE_KEY_EXTRA"  + APP_NAME;
	
	/**
	 * Despite the KEY in its name, the value is HEAD + "ACTION_SERVICE_CMD_NAME" + APP_NAME.
	 */
	public static final String ACTION_SERVICE_KEY_CMD = HEAD + "ACTION_SERVICE_CMD_NAME" + APP_NAME;
	
	/**
	 * The CMD strings contain "CMD_", so ACTION_SERVICE_CMD_PAUSE never equals
	 * ACTION_SERVICE_PAUSE, and code that matches one set will not match the other.
	 */
	public static final String ACTION_SERVICE_CMD_TOGGLE_PAUSE = HEAD + "ACTION_SERVICE_CMD_TOGGLE_PAUSE" + APP_NAME;
	public static final String ACTION_SERVICE_CMD_STOP =HEAD + "ACTION_SERVICE_CMD_STOP" + APP_NAME;
	public static final String ACTION_SERVICE_CMD_PAUSE =HEAD + "ACTION_SERVICE_CMD_PAUSE" + APP_NAME;
	public static final String ACTION_SERVICE_CMD_PREVIOUS = HEAD +  "ACTION_SERVICE_CMD_PREVIOUS"  + APP_NAME;
	public static final String ACTION_SERVICE_CMD_NEXT = HEAD +  "ACTION_SERVICE_CMD_NEXT"  + APP_NAME;
	public static final String ACTION_SERVICE_CMD_PROGRESS = HEAD +  "ACTION_SERVICE_CMD_PROGRESS"  + APP_NAME;
	
	/**
	 * Embeds "MUSIC_UNINSTALL" rather than the field name, which gives
	 * "cn.fennotia.media.MUSIC_UNINSTALL.joytingmediaplayer".
	 */
	public static final String BROADCASTRECEIVER_MUSIC_UNINSTALL=HEAD+"MUSIC_UNINSTALL"+ APP_NAME;

	//collect chapter
	public final static String BROADCASTRECEIVER_SENDCOLLECT_CAPTER = "com.FENNOTIA.listen.MediaPlayAct.collectChapter";

	/**
	 * This string and the collectChapter string are plain literals without HEAD or APP_NAME. This
	 * one is the collectChapter string plus ".iszero", so the two never compare equal.
	 */
	public final static String BROADCASTRECEIVER_IS_ZERO = "com.FENNOTIA.listen.MediaPlayAct.collectChapter.iszero";

}
