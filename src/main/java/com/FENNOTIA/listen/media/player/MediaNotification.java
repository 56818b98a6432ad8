/*
 * Event codes counted up from EVENT_BASE 100, so PLAY_EVENT_END is 101 and PLAY_EVENT_ERROR_INFO
 * is 106.
 */
package com.FENNOTIA.listen.media.player;

public interface MediaNotification {

	public static int EVENT_BASE = 100;

	public static int PLAY_EVENT_END = EVENT_BASE + 1;

	public static int PLAY_EVENT_ERROR = EVENT_BASE + 2;

	public static int PLAY_EVENT_PLAYLISTCHANGED = EVENT_BASE + 3;

	public static int PLAY_EVENT_STATECHANGED = EVENT_BASE + 4;

	public static int PLAY_EVENT_CHAPTEREVENT = EVENT_BASE + 5;

	public static int PLAY_EVENT_BUFFEREVENT = EVENT_BASE + 10;
	public static int PLAY_EVENT_AUTO_BUY_CHAPTEREVENT = EVENT_BASE + 20;
	public static int PLAY_EVENT_BUY_CHAPTEREVENT = EVENT_BASE + 21;
	
	public static int PLAY_EVENT_ERROR_INFO = EVENT_BASE + 6;

	/**
	 * Players report every event here, with arg1 and obj carrying any extra data.
	 */
	void notifyEvent(int playEventType, int arg1, Object obj);

}
