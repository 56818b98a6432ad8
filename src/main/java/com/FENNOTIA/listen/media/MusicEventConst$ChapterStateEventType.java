package com.FENNOTIA.listen.media;

/**
* 章节状态类型
*/
public enum MusicEventConst$ChapterStateEventType  {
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
};
