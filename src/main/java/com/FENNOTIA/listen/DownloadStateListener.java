/*
 * Turns download engine events into app-wide broadcasts. A finished download first calls
 * ListenDataAccess.deleteBook with the chapter's book id, then broadcasts download_state_finish
 * with the chapter. An error broadcasts download_err with the chapter and the message. File-size
 * reports and all other state changes are ignored.
 */
package com.FENNOTIA.listen;

import android.content.Context;
import android.content.Intent;

import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.WelmezaDownloadEventListener;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst.DownloadStateEventType;

import java.io.Serializable;

/**
 * 下载状态消息监听
 */
class DownloadStateListener implements WelmezaDownloadEventListener {

	/**
	 * This context sends both broadcasts and is passed to deleteBook.
	 */
	private Context context;

	public DownloadStateListener(ApplicationInfo appInfo,
			Context context) {
		this.appInfo = appInfo;
		this.context = context;
	}

	@Override
	public void onGetFileSize(AudioChapter chapter, long filesize) {
	}

	@Override
	public void onDownloadStateChangeEvent(AudioChapter chapter, DownloadStateEventType eventType) {
		switch (eventType) {
		case DOWNLOAD_STATE_FINISH:
			// Only a finished download is handled; the book's finished count is raised before the
			// broadcast goes out.
			ListenDataAccess.deleteBook(context, Long.valueOf(chapter.getBookid()));
			Intent intent = new Intent("android.intent.action.download_state_finish");
			// The Serializable cast selects that putExtra overload, so the chapter object must
			// implement Serializable at runtime.
			intent.putExtra("audioChapter", (Serializable) chapter);
			// Sets the class loader used when the extras are unmarshalled, so AudioChapter can be
			// read back.
			intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
			context.sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(AudioChapter chapter, String message) {
		Intent intent = new Intent("android.intent.action.download_err");
		intent.putExtra("audioChapter", (Serializable) chapter);
		intent.putExtra("errmsg", message);
		intent.setExtrasClassLoader(AudioChapter.class.getClassLoader());
		context.sendBroadcast(intent);
	}

	final ApplicationInfo appInfo;
}
