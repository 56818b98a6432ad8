package com.FENNOTIA.listen.media;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;

/**
 * Host callbacks for chapter, service, player state and buffer events. onChapterEvent alone
 * returns a value to the player, and onServiceEvent also carries a time in milliseconds.
 */
public interface WelmezaMediaPlayerEventListener {
	/**
	 * 章节状态事件
	 * @param iEventType 事件种类
	 * @param chapter 章节数据
	 */
	boolean onChapterEvent(final WelmezaEventConst.ChapterStateEventType iEventType, final AudioChapter chapter);
	
	/**
	 * 服务状态事件
	 * @param iEventType 事件种类
	 * @param chapter 当前播放章节数据
	 */
	void onServiceEvent(final WelmezaEventConst.ServiceEventType iEventType, final AudioChapter chapter, 
			final long milliseconds);
	
	/**
	 * 播放器状态转换事件
	 * @param iEventType 事件种类
	 * @param chapter 当前播放章节数据
	 */
	void onPlayerStateEvent(final WelmezaEventConst.PlayStateEventType iEventType, final AudioChapter chapter);
	/**
	 * 播放器缓冲事件
	 * @param poroeress 缓冲进度
	 */
	void onPlayerBufferEvent(final int poroeress);
}
