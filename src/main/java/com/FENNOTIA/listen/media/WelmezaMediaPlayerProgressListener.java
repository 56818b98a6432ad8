package com.FENNOTIA.listen.media;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

/**
 * Position callback for the current chapter, with position and duration given as longs.
 */
public interface WelmezaMediaPlayerProgressListener {
	/**
	 * 播放进度事件
	 * @param chapter 当前章节数据
	 * @param position 当然播放位置
	 * @param duration 播放时长
	 */
	void onProgress(final AudioChapter chapter, final long position,
                           final long duration);
}
