/*
 * Singleton front end for downloads. Commands go to static MediaControl methods, and results come
 * back as broadcasts that a receiver routes to the progress and event listeners. getInstance
 * registers the receiver only when it creates the instance, using that call's context.
 * removeInstance unregisters it and clears the singleton, so the next getInstance creates and
 * registers anew. A broadcast that arrives while its listener is null is dropped.
 */
package com.FENNOTIA.listen.media.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.FENNOTIA.listen.media.WelmezaDownloadEventListener;
import com.FENNOTIA.listen.media.WelmezaDownloadProgressListener;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaActionConst;
import com.FENNOTIA.listen.media.util.WelmezaEventConst.DownloadStateEventType;
import com.FENNOTIA.listen.media.util.ModelUtils;
import com.FENNOTIA.listen.util.MediaControl;

import java.util.List;

public class WelmezaDownloader {

	private static Context ctx;
	private static WelmezaDownloader instance;
	private String userid;

	/**
	 * Every action reads the chapter from the same serializable extra. Actions are compared
	 * ignoring case, and missing long extras default to 0.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			AudioChapter chapter = (AudioChapter) intent
					.getSerializableExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO);
			if (action
					.equalsIgnoreCase(WelmezaActionConst.ACTION_DOWNLOAD_PROGRESS_CHANGED)) {
				if (onProgress != null) {
					long downloadSize = intent.getLongExtra(
							WelmezaActionConst.ACTION_DOWNLOAD_DOWNLOADEDLENGTH,
							0);
					long totallength = intent.getLongExtra(
							WelmezaActionConst.ACTION_DOWNLOAD_TOTALLENGTH, 0);
					long usetime = intent.getLongExtra(
							WelmezaActionConst.ACTION_DOWNLOAD_USEDTIME, 0);
					long totaltime = intent.getLongExtra(
							WelmezaActionConst.ACTION_DOWNLOAD_TOTALTIME, 0);
					onProgress.onProgress(chapter, downloadSize, totallength,
							usetime, totaltime);
				}
			} else if (action
					.equalsIgnoreCase(WelmezaActionConst.ACTION_DOWNLOAD_STATE_CHANGED)) {
				if (onDownloadEvent != null) {
					// A missing state extra defaults to 4 before ModelUtils.getDownloadEventType
					// maps it to an event type.
					int ds = intent
							.getIntExtra(
									WelmezaActionConst.ACTION_DOWNLOAD_CURRENTSTATE,
									4);
					onDownloadEvent.onDownloadStateChangeEvent(chapter,
							ModelUtils.getDownloadEventType(ds));
				}
			} else if (action
					.equalsIgnoreCase(WelmezaActionConst.ACTION_DOWNLOAD_ON_ERROR)) {
				if (onDownloadEvent != null) {
					String errormessage = intent
							.getStringExtra(WelmezaActionConst.ACTION_DOWNLOAD_ERRORMESSAGE);
					onDownloadEvent.onError(chapter, errormessage);
				}
			} else if (action
					.equalsIgnoreCase(WelmezaActionConst.ACTION_DOWNLOAD_GET_FILESIZE)) {
				if (onDownloadEvent != null) {
					long size = intent.getLongExtra(
							WelmezaActionConst.ACTION_DOWNLOAD_TOTALLENGTH, 0);
					onDownloadEvent.onGetFileSize(chapter, size);
				}
			}
		}
	};

	WelmezaDownloadProgressListener onProgress;
	WelmezaDownloadEventListener onDownloadEvent;

	DownloadStateEventType mDownloadStateEvent = DownloadStateEventType.DOWNLOAD_STATE_NOINLIST;

	public static WelmezaDownloader getInstance(Context context, String userid) {
		if (instance == null) {
			instance = new WelmezaDownloader();
			ctx = context;
			instance.userid = userid;
			instance.init();
		}
		return instance;
	}

	/**
	 * Replaces the stored context. removeInstance unregisters the receiver through whichever
	 * context is stored at that time.
	 */
	public void setContext(Context context) {
		ctx = context;
	}

	private void init() {
		IntentFilter myIntenFilter = new IntentFilter();
		myIntenFilter
				.addAction(WelmezaActionConst.ACTION_DOWNLOAD_PROGRESS_CHANGED);
		myIntenFilter.addAction(WelmezaActionConst.ACTION_DOWNLOAD_GET_FILESIZE);
		myIntenFilter
				.addAction(WelmezaActionConst.ACTION_DOWNLOAD_STATE_CHANGED);
		myIntenFilter.addAction(WelmezaActionConst.ACTION_DOWNLOAD_ON_ERROR);
		ctx.registerReceiver(myBroadcastReceiver, myIntenFilter);
	}

	public void addDownload(AudioChapter chapter, String fileSrc) {
		MediaControl.addDownload(chapter, fileSrc, false);
	}

	public void forceDownload(AudioChapter chapter, String fileSrc) {
		MediaControl.addDownload(chapter, fileSrc, true);
	}

	public AudioChapter getCurrentDownloadingChapter() {
		return MediaControl.getDownloadingChapter();
	}

	public DownloadStateEventType getDownloadState(AudioChapter chapter) {
		return MediaControl.getDownloadState(chapter);
	}

	public int getDownloadingSize() {
		return MediaControl.getDownloadingList().size();
	}

	public List getList() {
		return MediaControl.getDownloadingList();
	}

	public String getLocalFilePath(AudioChapter chapter) {
		return MediaControl.getLocalFilePath(chapter);
	}

	/**
	 * True only when MediaControl reports DOWNLOAD_STATE_FINISH; any other state gives false.
	 */
	public Boolean isDownloaded(AudioChapter chapter) {
		if (getDownloadState(chapter) == DownloadStateEventType.DOWNLOAD_STATE_FINISH)
			return true;
		return false;
	}

	/**
	 * The pause and resume calls share MediaControl.pauseDownload: null with mode 1 here, the
	 * chapter with mode 0 for a single pause, and null with mode 2 to resume all.
	 */
	public void pauseAllDownload() {
		MediaControl.pauseDownload(null, 1);
	}

	public void pauseDownload(AudioChapter chapter) {
		MediaControl.pauseDownload(chapter, 0);
	}

	public void removeDownload(AudioChapter chapter) {
		MediaControl.cancelDownload(chapter);
	}

	/**
	 * After this, getInstance builds a new instance and registers a fresh receiver.
	 */
	public void removeInstance() {
		ctx.unregisterReceiver(myBroadcastReceiver);
		instance = null;
	}

	public void resumeAllDownload() {
		MediaControl.pauseDownload(null, 2);
	}

	public void setOnProgress(WelmezaDownloadProgressListener listener) {
		onProgress = listener;
	}

	public void setOnStateChange(WelmezaDownloadEventListener listener) {
		onDownloadEvent = listener;
	}
}
