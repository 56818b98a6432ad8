package com.FENNOTIA.listen.media;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

/**
 * Progress callback where downloadedBytes counts toward max, e.g. 256 of 1024 bytes is 25 percent
 * done.
 */
public interface WelmezaDownloadProgressListener {
	/**
	 * 下载进度事件
	 * @param chapter 下载项
	 * @param max 下载文件总大小
	 * @param downloadedBytes 已下载文件大小
	 * @param leftTime 剩余时间
	 * @param speed 下载速度
	 */
	void onProgress(final AudioChapter chapter, final long max,
                           final long downloadedBytes, final long leftTime,
                           final long speed);
}
