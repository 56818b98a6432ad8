/*
 * Listens for storage events for the media service. On an eject, the intent's data URI carries the
 * mount point, which is passed on so that files under it can be closed.
 */
package com.FENNOTIA.listen.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.FENNOTIA.listen.util.Logger;

/**
 * Stops playback when the storage is ejected. When it is mounted again the downloader is set up,
 * which reads the unfinished downloads back from the database.
 */
class UnmountReceiver extends BroadcastReceiver {
	final WelmezaMediaService service;

	UnmountReceiver(WelmezaMediaService aservice) {
		service = aservice;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Logger.logInfo(WelmezaMediaService.TAG, "Mountaction=" + action);
		if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			// The path comes from the intent's data URI, the storage being ejected.
			String path = intent.getData().getPath();
			service.closeExternalStorageFiles(path);
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			service.initDownloader();
		}
	}
}
