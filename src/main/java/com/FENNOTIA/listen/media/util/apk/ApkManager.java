/*
 * Downloads an APK in the background, reports progress, completion and failure to one listener
 * through a Handler, then opens the system package installer on the saved file. The download
 * thread writes the shared progress field and posts message codes, and the handler reads them on
 * the thread that created the manager.
 */
package com.FENNOTIA.listen.media.util.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.media.util.apk.listener.ApkDownloadProgressListener;
import com.FENNOTIA.listen.util.Logger;

import java.io.File;

public class ApkManager {
	private static ApkManager instance;

	public static ApkManager getInstance() {
		if (instance == null) {
			instance = new ApkManager();
		}
		return instance;
	}

	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	static final int DOWNLOAD_ERROR = 3;
	public static boolean cancelUpdate = false;
	private Context context;

	ApkDownloadProgressListener progressListener;

	/**
	 * The context and listener are stored before the thread starts because the handler and
	 * installApk read them later.
	 */
	public void apkupdate(Context context, String url,
			ApkDownloadProgressListener progressListener) {
		this.progressListener = progressListener;
		this.context = context;
		DownloadApkThread downloadThread = new DownloadApkThread(ApkManager.this, url);
		downloadThread.start();
	}

	int progress;
	/**
	 * The no-argument Handler binds to the looper of the creating thread, so listener callbacks
	 * run there and not on the download thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				progressListener.onProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				Logger.logWarn("下载完成=======", "下载完成=======");
				cancelUpdate = true;
				progressListener.onFinish(true);
				break;
			case DOWNLOAD_ERROR:
				progressListener.onError(0, "");
				break;
			default:
				break;
			}
		};
	};

	public void installApk(File apkfile) {
		mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		context.startActivity(i);

	}

}
