/*
 * Click handler for a prompt that lets the user resume a chapter download on a chosen SD card. It
 * saves that card's mount point as the download path before anything else, closes the player view,
 * and clears the pending-confirmation flag. It then forces the chapter download, refreshes the
 * downloading shelf list, and records the same tracking event in both analytics services.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.view.View.OnClickListener;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;
import com.FENNOTIA.listen.sliding.fragment.BookShelfDowningFragment;
import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.SdCardInfo;
import com.tencent.stat.StatService;

class ContinueDownloadListener implements OnClickListener {

	final ApplicationInfo app;
	SdCardInfo sdCardInfo;
	AudioChapter chapter;
	
	public ContinueDownloadListener(ApplicationInfo app,SdCardInfo sdCardInfo,AudioChapter chapter) {
		this.app = app;
		this.sdCardInfo = sdCardInfo;
		this.chapter = chapter;
	}

	@Override
	public void onClick(View v) {
		ListenTools.setSdPath(sdCardInfo.getMountPoint());
		app.playerView.dismiss();
		BookShelfDowningFragment mBookshelfDowningFragment = BookShelfDowningFragment.getInstance();
		// 手动继续下载,重置标志位
		if (WelmezaDataConst.needUserconfirm) {
			WelmezaDataConst.needUserconfirm = false;
			// The fragment hears about the confirmation only while app.initialized is set, and the
			// flag is then cleared, so it is told once.
			if(app.initialized){
				if (mBookshelfDowningFragment != null) {
					mBookshelfDowningFragment.onUserConfirmed();
				}
				app.initialized = false;
			}
		}

		// 开始下载
		Welmeza.DownloadManager.forceDownload(chapter, chapter.getFilePath());
		if (mBookshelfDowningFragment != null) {
			mBookshelfDowningFragment.refreshAdapter();
		}
		
		// 统计代码
		Analytics.getInstance().event(app.getApplicationContext(), "settings_popupbox_carryon");
		StatService.trackCustomEvent(app.getApplicationContext(), "settings_popupbox_carryon");
	}

}
