/*
 * Defines strings for broadcast actions, intent extra keys and command values, grouped as
 * playback-service events, download progress events and service commands. Each value is HEAD, a
 * name segment, then APP_NAME. The segment matches the field name everywhere except for three
 * fields: ACTION_SERVICE_START_PLAY uses ACTION_SERVICE_PLAY_ADD, ACTION_SERVICE_KEY_CMD uses
 * ACTION_SERVICE_CMD_NAME, and the uninstall value. There are no methods, and the only state is
 * the strings fixed when the class initializes.
 */
package cn.welmeza.util;

/**
 * 播放服务与下载相关的广播 action 及 intent 参数常量
 */
public final class WelmezaActionConst {
	/**
	 * Every action is HEAD + name + APP_NAME. For example, ACTION_SERVICE_EXIT is
	 * "cn.fennotia.media.ACTION_SERVICE_EXIT.joytingmediaplayer". Intent filters compare the whole
	 * string, so senders and receivers must build it from the same parts.
	 */
	private final static String HEAD = "cn.fennotia.media.";
	/**
	 * Not final, so every constant below is computed once at class initialization and is not a
	 * compile-time constant: other classes read it at run time, it cannot serve as a switch case
	 * label, and changing APP_NAME later leaves the built strings as they were.
	 */
	public static String APP_NAME = ".joytingmediaplayer";

	//管理界面服务退出
	public static final String ACTION_SERVICE_EXIT = HEAD + "ACTION_SERVICE_EXIT"
			+ APP_NAME;
	// 服务暂停或播放
	public static final String ACTION_SERVICE_TOGGLEPAUSE = HEAD
			+ "ACTION_SERVICE_TOGGLEPAUSE" + APP_NAME;
	// 服务上一首
	public static final String ACTION_SERVICE_PREVIOUS = HEAD
			+ "ACTION_SERVICE_PREVIOUS" + APP_NAME;
	// 服务下一首
	public static final String ACTION_SERVICE_NEXT = HEAD
			+ "ACTION_SERVICE_NEXT" + APP_NAME;
	// 服务暂停
	public static final String ACTION_SERVICE_PAUSE = HEAD
			+ "ACTION_SERVICE_PAUSE" + APP_NAME;
	// 服务播放的资源发生变化
	public static final String ACTION_META_CHANGED = HEAD
			+ "ACTION_META_CHANGED" + APP_NAME;
	// 播放列表的内容发生变化
	public static final String ACTION_PLAYLIST_CHANGED = HEAD
			+ "ACTION_PLAYLIST_CHANGED" + APP_NAME;
	// 播放状态发生变化
	public static final String ACTION_PLAYSTATE_CHANGED = HEAD
			+ "ACTION_PLAYSTATE_CHANGED" + APP_NAME;
	// 播放器的章节事件通知
	public static final String ACTION_PLAYSTATE_CHAPTER_EVENT = HEAD
			+ "ACTION_PLAYSTATE_CHAPTER_EVENT" + APP_NAME;
	// 下载状态发生变化
	public static final String ACTION_DOWNLOAD_STATE_CHANGED = HEAD
			+ "ACTION_DOWNLOAD_STATE_CHANGED" + APP_NAME;
	// 下载进度发生变化
	public static final String ACTION_DOWNLOAD_PROGRESS_CHANGED = HEAD
			+ "ACTION_DOWNLOAD_PROGRESS_CHANGED" + APP_NAME;
	// 下载文件尺寸改变
	public static final String ACTION_DOWNLOAD_GET_FILESIZE = HEAD
			+ "ACTION_DOWNLOAD_GET_FILESIZE" + APP_NAME;
	// 下载过程出错
	public static final String ACTION_DOWNLOAD_ON_ERROR = HEAD
			+ "ACTION_DOWNLOAD_ON_ERROR" + APP_NAME;
	// 下载已经下载的长度发生变化
	public static final String ACTION_DOWNLOAD_DOWNLOADEDLENGTH = HEAD
			+ "ACTION_DOWNLOAD_DOWNLOADEDLENGTH" + APP_NAME;
	// 下载总长度发生变化
	public static final String ACTION_DOWNLOAD_TOTALLENGTH = HEAD
			+ "ACTION_DOWNLOAD_TOTALLENGTH" + APP_NAME;
	// 下载用时的时间发生变化
	public static final String ACTION_DOWNLOAD_USEDTIME = HEAD
			+ "ACTION_DOWNLOAD_USEDTIME" + APP_NAME;
	// 下载总时间发生变化
	public static final String ACTION_DOWNLOAD_TOTALTIME = HEAD
			+ "ACTION_DOWNLOAD_TOTALTIME" + APP_NAME;
	// 下载当前状态发生变化
	public static final String ACTION_DOWNLOAD_CURRENTSTATE = HEAD
			+ "ACTION_DOWNLOAD_CURRENTSTATE" + APP_NAME;
	// 下载错误信息发生变化
	public static final String ACTION_DOWNLOAD_ERRORMESSAGE = HEAD
			+ "ACTION_DOWNLOAD_ERRORMESSAGE" + APP_NAME;
	// 音频输出变得嘈杂(becoming noisy)
	public static final String ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY = HEAD
			+ "ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY" + APP_NAME;
	// 正常播放完成了
	public static final String ACTION_PLAYBACK_COMPLETE = HEAD
			+ "ACTION_PLAYBACK_COMPLETE" + APP_NAME;

	// 开始播放
	public static final String ACTION_SERVICE_START_PLAY = HEAD
			+ "ACTION_SERVICE_PLAY_ADD" + APP_NAME;
	// intent参数 key, 播放书籍信息
	public static final String ACTION_SERVICE_KEY_SONGINFO = HEAD
			+ "ACTION_SERVICE_KEY_SONGINFO" + APP_NAME;
	// intent参数 key, 播放状态
	public static final String ACTION_SERVICE_KEY_PLAY_STATE = HEAD
			+ "ACTION_SERVICE_KEY_PLAY_STATE" + APP_NAME;
	// intent参数 额外值
	public static final String ACTION_SERVICE_KEY_EXTRA = HEAD
			+ "ACTION_SERVICE_KEY_EXTRA" + APP_NAME;

	// 命令参数
	public static final String ACTION_SERVICE_KEY_CMD = HEAD
			+ "ACTION_SERVICE_CMD_NAME" + APP_NAME;
	/**
	 * Command values carried under the ACTION_SERVICE_KEY_CMD extra, whose own string segment is
	 * ACTION_SERVICE_CMD_NAME rather than its field name.
	 */
	public static final String ACTION_SERVICE_CMD_TOGGLE_PAUSE = HEAD
			+ "ACTION_SERVICE_CMD_TOGGLE_PAUSE" + APP_NAME;
	/**
	 * The command values differ only in their middle segment, so a receiver has to compare the
	 * whole string to tell them apart.
	 */
	public static final String ACTION_SERVICE_CMD_STOP = HEAD
			+ "ACTION_SERVICE_CMD_STOP" + APP_NAME;
	public static final String ACTION_SERVICE_CMD_PAUSE = HEAD
			+ "ACTION_SERVICE_CMD_PAUSE" + APP_NAME;
	public static final String ACTION_SERVICE_CMD_PREVIOUS = HEAD
			+ "ACTION_SERVICE_CMD_PREVIOUS" + APP_NAME;
	public static final String ACTION_SERVICE_CMD_NEXT = HEAD
			+ "ACTION_SERVICE_CMD_NEXT" + APP_NAME;
	/**
	 * Built the same way as the other commands, giving
	 * "cn.fennotia.media.ACTION_SERVICE_CMD_PROGRESS.joytingmediaplayer".
	 */
	public static final String ACTION_SERVICE_CMD_PROGRESS = HEAD
			+ "ACTION_SERVICE_CMD_PROGRESS" + APP_NAME;
	/**
	 * Unlike the others, this value has no ACTION_ segment:
	 * "cn.fennotia.media.MUSIC_UNINSTALL.joytingmediaplayer".
	 */
	public static final String BROADCASTRECEIVER_MUSIC_UNINSTALL = HEAD
			+ "MUSIC_UNINSTALL" + APP_NAME;

}
