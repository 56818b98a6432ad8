package com.FENNOTIA.listen.media;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;

/**
 * Callbacks for a chapter download: state changes, errors and the reported file size, each naming
 * the chapter it concerns.
 */
public interface WelmezaDownloadEventListener {
	/**
	 * 下载状态事件
	 * @param iEventType 状态种类
	 * @param chapter 下载项
	 */
	void onDownloadStateChangeEvent(final AudioChapter chapter,
                                           final WelmezaEventConst.DownloadStateEventType iEventType);
	
	/**
	 * 下载错误事件
	 * @param mes 错误信息
	 * @param chapter 下载项
	 */
	void onError(final AudioChapter chapter, final String mes);
	
	/**
	 * 获取下载文件大小
	 * @param chapter 下载项
	 * @param fileSize 下载文件大小
	 */
	void onGetFileSize(final AudioChapter chapter, final long fileSize);
}
