/*
 * Callbacks that ApkManager delivers through its Handler: download percentage, completion and
 * error.
 */
package com.FENNOTIA.listen.media.util.apk.listener;

public interface ApkDownloadProgressListener {
	public void onProgress(int progress);
	public void onFinish(boolean isFinsh);
	public void onError(int errorno, String errormessage);
}
