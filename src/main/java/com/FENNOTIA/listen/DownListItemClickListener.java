/*
 * Plays a downloaded chapter when its row is tapped. It first logs the tap to two analytics
 * services, then checks whether the chapter's file still exists. If it does, playback starts with
 * the last flag set to true and the list closes. If the file is missing, the chapter's download
 * records are cleared, and playback starts with that flag false, but only when the network checker
 * allows it.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.dao.ListenDataAccess;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.NetworkChecker;
import com.tencent.stat.StatService;

import java.io.File;

class DownListItemClickListener implements AdapterView.OnItemClickListener{
	final DownListShowAct activity;

	DownListItemClickListener(DownListShowAct activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Analytics.getInstance().event(activity, "downloaded_bookclick");
		StatService.trackCustomEvent(activity, "downloaded_bookclick"); //腾讯MTA打点
		
		// position indexes activity.chapters directly, so the list shown by the adapter must have
		// the same order.
		AudioChapter chapter = (AudioChapter) activity.chapters.get(position);
		File file = new File(chapter.getFilePath());
		if (!file.exists()) {
			// The parent folder is recreated for later downloads. A failed mkdirs shows its own
			// toast, and the missing-file toast below appears either way.
			if (!file.getParentFile().exists()) {
				if (!file.getParentFile().mkdirs()) {
					Toast.makeText(activity, "无法创建文件夹，请检查存储卡", Toast.LENGTH_SHORT)
							.show();
				}
			}
			Toast.makeText(activity, "该章节已下载文件丢失", Toast.LENGTH_SHORT).show();
			ChapterDao chapterDao = ChapterDao.getInstance(activity);
			// The count is read before this chapter's state is cleared, then lowered by one with a
			// floor of 0. For example, 3 becomes 2, and 0 stays 0.
			int count = ListenDataAccess.countDownloadedByBook(activity, chapter.getBookid());
			chapterDao.updateDownloadState(chapter.getBookid(),
					chapter.getChapterid(), "", 0);
			if (count > 0) {
				count--;
			} else {
				count = 0;
			}
			chapterDao.updateDownloadFinishCount(count, chapter.getBookid());
			chapterDao.resetDownloadByUrl(chapter.getChapterurl());
			if (NetworkChecker.getInstance().isAllowed(activity)) {
				// If audio is currently playing, its position is copied into the chapter before
				// the player is started with it.
				if(WelmezaMediaService.getInstance().isPlayingOnTheSurface()) {
					chapter.setListenChapterTime(WelmezaMediaService.getInstance().getCurrTime());
				}
				ListenTools.startMediaPlayer(activity, activity.book,
						chapter, false, 2L, 0, false, 2);
			} else {
				Toast.makeText(activity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
		} else {
			ListenTools.startMediaPlayer(activity, activity.book, chapter,
					false, 2L, 0, true, 2);
			// Only this branch closes the list. When the file is missing, the screen stays open
			// even if playback started.
			activity.finish();
		}
	}
}
