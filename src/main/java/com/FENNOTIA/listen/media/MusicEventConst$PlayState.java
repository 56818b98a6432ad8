package com.FENNOTIA.listen.media;

/**
 * Besides player states, two end states tell whether the next or previous chapter follows.
 */
public enum MusicEventConst$PlayState {
	/**
	 * 准备
	 */
	PREPARE_STATE,
	/**
	 * 播放
	 */
	PLAY_STATE,
	/**
	 * 暂停
	 */
	PAUSE_STATE,
	/**
	 * 停止
	 */
	STOP_STATE,
	/**
	 * 缓冲
	 */
	BUFFERING_STATE,
	/**
	 * 播放完成
	 */
	COMPLETE_STATE,
	/**
	 * 播放错误
	 */
	ERR_STATE,
	/**
	 * 播放完成到下一章
	 */
	NEXT_END_STATE,
	/**
	 * 播放完成到上一章
	 */
	PREV_END_STATE
}
