package com.FENNOTIA.listen.media;

/**
 * Holds the related enums as nested types.
 */
public class MusicEventConst {

	/**
	* 章节状态类型
	*/
	public enum ChapterStateEventType  {
		/**
		 * 章节免费
		 */
		CHAPTER_STATE_FREE,
		/**
		 * 章节需要登陆
		 */
		CHAPTER_STATE_NEED_LOGIN,
		/**
		 * 章节需要VIP
		 */
		CHAPTER_STATE_NEED_VIP,
		/**
		 * 章节需要购买
		 */
		CHAPTER_STATE_NEED_PAY,
		/**
		 * 章节错误
		 */
		CHAPTER_STATE_ERROR,
		/**
		 * 免费章节
		 */
		CHAPTER_STATE_FREE_TYPE
	}

	/**
	 * The enum has no constants, so null is the only value of this type.
	 */
	public enum DownloadErrorType {
		;
	}

	/**
	 * Constant order fixes the ordinal values, which shift if entries are inserted.
	 */
	public enum DownloadStateEventType{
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
	}

	/**
	 * Besides player states, two end states tell whether the next or previous chapter follows.
	 */
	public enum PlayState {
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

	/**
	 * Two states matching ServiceConnection's connected and disconnected callbacks.
	 */
	public enum ServiceState{
		/**
		 * 服务已连接
		 */
		SERVICE_CONNECTED,
		/**
		 * 服务已断开
		 */
		SERVICE_DISCONNECTED
	}
}
