package com.FENNOTIA.listen.media;

/**
 * Constant order fixes the ordinal values, which shift if entries are inserted.
 */
public enum MusicEventConst$DownloadStateEventType{
	/**章节不在下载列表中*/
	DOWNLOAD_STATE_NOINLIST,
	/**下载异常*/
	DOWNLOAD_STATE_ERROR,
	/**下载等待*/
	DOWNLOAD_STATE_WAITING,
	/**下载中*/
	DOWNLOAD_STATE_ING,
	/**下载暂停*/
	DOWNLOAD_STATE_PAUSE,
	/**下载完成*/
	DOWNLOAD_STATE_FINISH,
	/**取消下载*/
	DOWNLOAD_STATE_CANCEL,
	/**等待用户选择下载*/
	DOWNLOAD_STATE_STOP,
	/**下载列表完成*/
	DOWNLOAD_LIST_COMPLETE,
	;
};
