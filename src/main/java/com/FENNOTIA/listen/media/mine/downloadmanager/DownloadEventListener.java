/*
 * Callbacks for download progress, state, length, completion and errors. Each callback gets back
 * the caller's object, so one listener can serve several downloads.
 */
package com.FENNOTIA.listen.media.mine.downloadmanager;

/**
 * 下载事件监听
 */
public interface DownloadEventListener {

	public void update(Object object, long curLen, long totalLen, long usedTime, long remainTime);

	public void onStateChange(Object object, int state);

	public void setAllLength(Object object, long totalLen);

	public void onFinish(Object object);

	/**
	 * 下载出错时调用
	 * 
	 * @param msg
	 */
	public void onError(Object object, String msg);
}
