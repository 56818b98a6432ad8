/*
 * Turns the download manager's events into broadcasts carrying the song info and the figures. They
 * are sent from the application context, so they go out without any activity. songinfo must be
 * Serializable, because every method casts it for putExtra.
 */
package com.FENNOTIA.listen.media;

import android.content.Intent;
import android.os.Message;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.media.mine.downloadmanager.DownloadEventListener;
import com.FENNOTIA.listen.media.util.WelmezaActionConst;
import com.FENNOTIA.listen.util.Logger;

import java.io.Serializable;

/**
 * The downloader's listener: every event goes out as a broadcast that WelmezaDownloader turns
 * back into listener calls. Progress and the end of a download also reach the registered
 * UIDownChange through the fade handler (FADE_DOWN_UPDATE 14, FADE_DOWN_FINISH 15).
 */
class DownloadCallback implements DownloadEventListener {
	final WelmezaMediaService service;

	DownloadCallback(WelmezaMediaService aservice) {
		service = aservice;
	}

	public void onStateChange(Object songinfo, int state) {
		Intent intent = new Intent(WelmezaActionConst.ACTION_DOWNLOAD_STATE_CHANGED);
		intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
		intent.putExtra(WelmezaActionConst.ACTION_DOWNLOAD_CURRENTSTATE, state);
		ApplicationInfo.appContext.sendBroadcast(intent);
	}

	public void onError(Object songinfo, String msg) {
		Logger.logWarn("下载错误", msg);
		Intent intent = new Intent(WelmezaActionConst.ACTION_DOWNLOAD_ON_ERROR);
		intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
		intent.putExtra(WelmezaActionConst.ACTION_DOWNLOAD_ERRORMESSAGE, msg);
		ApplicationInfo.appContext.sendBroadcast(intent);
	}

	public void setAllLength(Object songinfo, long length) {
		// Sends the total file size as soon as the downloader knows it.
		Intent intent = new Intent(WelmezaActionConst.ACTION_DOWNLOAD_GET_FILESIZE);
		intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
		intent.putExtra(WelmezaActionConst.ACTION_DOWNLOAD_TOTALLENGTH, length);
		ApplicationInfo.appContext.sendBroadcast(intent);
	}

	public void onFinish(Object songinfo) {
		Intent intent = new Intent(WelmezaActionConst.ACTION_DOWNLOAD_STATE_CHANGED);
		intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
		// A finish reuses the state-changed action with state 2, so receivers see the end of a
		// download as a change to state 2.
		intent.putExtra(WelmezaActionConst.ACTION_DOWNLOAD_CURRENTSTATE, 2);
		ApplicationInfo.appContext.sendBroadcast(intent);
		// The fade handler runs on the main looper, so UIDownChange is called there. msg.obj is
		// the song info, which FadeHandler casts to AudioChapter, and arg1 is left at 0.
		Message.obtain(service.mFadeHandler, 15, songinfo).sendToTarget();
	}

	public void update(Object songinfo, long downloadedSize, long allFileSize, long useTime,
			long allTime) {
		Intent intent = new Intent(WelmezaActionConst.ACTION_DOWNLOAD_PROGRESS_CHANGED);
		intent.putExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, (Serializable) songinfo);
		intent.putExtra(WelmezaActionConst.ACTION_DOWNLOAD_DOWNLOADEDLENGTH, downloadedSize);
		intent.putExtra(WelmezaActionConst.ACTION_DOWNLOAD_TOTALLENGTH, allFileSize);
		intent.putExtra(WelmezaActionConst.ACTION_DOWNLOAD_USEDTIME, useTime);
		intent.putExtra(WelmezaActionConst.ACTION_DOWNLOAD_TOTALTIME, allTime);
		ApplicationInfo.appContext.sendBroadcast(intent);
		// arg1 holds only an int, so allFileSize is cast: 3,000,000,000 bytes, for example, would
		// arrive as a negative number.
		Message.obtain(service.mFadeHandler, 14, (int) allFileSize, 0, songinfo).sendToTarget();
	}
}
