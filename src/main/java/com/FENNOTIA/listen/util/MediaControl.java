/*
 * Lets UI code drive playback and downloads without holding a service reference. Both static
 * fields are set once when the class loads, and only the service reference is fetched again when
 * needed. The context is used only for chapter database access. Most calls first pass a fixed tag
 * and method name to Logger, which outputs nothing.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.os.Bundle;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.data.model.AudioBook;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaEventConst.DownloadStateEventType;
import com.FENNOTIA.listen.media.util.ModelUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Static facade over WelmezaMediaService. Every method forwards to the service singleton and
 * fetches it again through getInstance if the stored reference is null.
 */
public class MediaControl {
	/**
	 * Can be null if the service had no instance when the class loaded; methods call getInstance
	 * again on each call while it stays null.
	 */
	private static WelmezaMediaService mediaService = null;

	/**
	 * Unlike mediaService it is never refreshed; removeBook uses it as loaded.
	 */
	private static Context context = null;

	static {
		mediaService = WelmezaMediaService.getInstance();
		context = ApplicationInfo.getInstance();
	}

	/**
	 * 获取当前下载队列
	 */
	public static List<?> getDownloadingList() {
		Logger.logInfo("lizisong", "getDownningList");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// Returns whatever list the service holds; no copy is made here.
		return mediaService.getDownloadingList();
	}

	/**
	 * 播放队列中第i项
	 */
	public static void playAt(int i) {
		Logger.logInfo("lizisong", "playPos");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// The index refers to the play list currently held by the service.
		mediaService.playPos(i);
	}

	/**
	 * 当前播放歌曲跳转至所设置的时间点
	 * 
	 * @param position
	 *            歌曲播放位置
	 */
	public static void seekTo(long position) {
		Logger.logInfo("lizisong", "seekto");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		mediaService.seek(position);
	}

	/**
	 * 删除数据库中指定的书
	 */
	public static void removeBook(AudioBook book) {
		Logger.logInfo("lizisong", "removeBook");
		// Goes straight to ChapterDao, not through the service, so it does not depend on
		// mediaService.
		ChapterDao.getInstance(context).removeBookChapters(book);
	}

	/**
	 * 取消下载指定歌曲
	 */
	public static void cancelDownload(AudioChapter chapter) {
		Logger.logInfo("lizisong", "cancelDownning");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		mediaService.cancelDownload(chapter);
	}

	/**
	 * 暂停下载指定歌曲
	 */
	public static void pauseDownload(AudioChapter chapter, int downloadStatus) {
		Logger.logInfo("lizisong", "pauseDownload");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// The status value is handed to the service unchanged.
		mediaService.pauseDownload(chapter, downloadStatus);
	}

	/**
	 * 下载指定歌曲
	 */
	public static void addDownload(AudioChapter chapter, String bookImgUrl,
			boolean append) {
		Logger.logInfo("lizisong", "addDownload");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// append is passed through as given; its effect is decided by the service.
		mediaService.addDownload(chapter, bookImgUrl, append);
	}

	/**
	 * 将给定的数组设为媒体对象
	 */
	public static void setList(AudioChapter[] chapterList, Bundle b,
			AudioChapter playing) {
		Logger.logInfo("lizisong", "setList");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// The list, the bundle and the chapter to play are handed over together in one call.
		mediaService.setList(chapterList, b, playing);
	}

	/**
	 * 获取下载队列中第一首下载标识为1的歌曲
	 */
	public static AudioChapter getDownloadingChapter() {
		Logger.logInfo("lizisong", "getLocalFilePath");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}

		// Returns the first entry in list order whose download flag is 1, or null when none
		// matches or the list is empty.
		AudioChapter lastDownloadchapter = null;
		List<?> downloadingList = mediaService.getDownloadingList();

		Iterator<?> iterator = downloadingList.iterator();
		while (iterator.hasNext()) {
			Object next = iterator.next();
			// Every entry is cast to AudioChapter, so any other element type throws
			// ClassCastException.
			AudioChapter chapter = (AudioChapter) next;
			if (chapter.getDownloadFlag() == 1) {
				lastDownloadchapter = chapter;
				break;
			}
		}
		return lastDownloadchapter;
	}

	/**
	 * 获取歌曲本地存储路径
	 */
	public static String getLocalFilePath(AudioChapter chapter) {
		Logger.logInfo("lizisong", "getLocalFilePath");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		return mediaService.getLocalFilePath(chapter);
	}

	/**
	 * 获取歌曲下载状态
	 */
	public static DownloadStateEventType getDownloadState(AudioChapter chapter) {
		Logger.logInfo("lizisong", "getDownloadState");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// ModelUtils maps the service's raw state to a DownloadStateEventType.
		return ModelUtils.getDownloadEventType(mediaService
				.getDownloadState(chapter));
	}

	/**
	 * 暂停歌曲
	 */
	public static void pause() {
		Logger.logInfo("lizisong", "pause");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		mediaService.pause();
	}

	/**
	 * 播放歌曲
	 */
	public static void resume() {
		Logger.logInfo("lizisong", "resume");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		mediaService.resume();
	}

	public static void stop() {
		Logger.logInfo("lizisong", "stop");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		mediaService.stop();
	}
	
	/**
	 * 获取当前播放器标识
	 */
	public static int getPlayState() {
		// The int values come from the service and are not interpreted here.
		Logger.logInfo("lizisong", "getState");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		return mediaService.getPlayState();
	}

	/**
	 * 获取当前播放歌曲
	 */
	public static AudioChapter getCurrentChapter() {
		// Logs nothing, like getCurrentTime and getDuration.
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		return mediaService.getCurrent();
	}

	/**
	 * 获取正在播放歌曲的曲目号
	 */
	public static int getCurrentPosition() {
		Logger.logInfo("lizisong", "getCurPos");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// Returns the service's own index into the current list.
		return mediaService.getCurPos();
	}

	/**
	 * 获取当前播放列表中所有歌曲
	 */
	public static AudioChapter[] getChapterList() {
		Logger.logInfo("lizisong", "getList");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		return mediaService.getList();
	}

	/**
	 * 获取当前正在播放的歌曲的当前播放时间
	 * 
	 * @return 当前播放时间
	 */
	public static long getCurrentTime() {
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		return mediaService.getCurrTime();
	}

	/**
	 * 播放前一首
	 */
	public static void playPrevious() {
		Logger.logInfo("lizisong", "prev");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// Resets the service's play error count before moving, so a manual skip starts counting
		// again; next(true) moves back.
		mediaService.clearPlayErrorCount();
		mediaService.next(true);
	}

	/**
	 * 播放下一首
	 */
	public static void playNext() {
		Logger.logInfo("lizisong", "next");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// Same reset as playPrevious; next(false) moves to the following chapter.
		mediaService.clearPlayErrorCount();
		mediaService.next(false);
	}

	/**
	 * 获取当前播放歌曲是否在播放
	 * 
	 * @return true 在播放 false 没有播放
	 */
	public static boolean isPlayingOnSurface() {
		Logger.logInfo("lizisong", "isPlayingOnTheSurface");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// Returns the service's isPlayingOnTheSurface result as it is.
		return mediaService.isPlayingOnTheSurface();

	}

	/**
	 * 获取当前正在播放的歌曲的总时间
	 * 
	 * @return 总时间
	 */
	public static long getDuration() {
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		return mediaService.duration();
	}

	/**
	 * Used when audio becomes noisy, such as when headphones are unplugged; it calls the service's
	 * separate pause path, not pause().
	 */
	public static void pauseOnBecomingNoisy() {
		Logger.logInfo("lizisong", "becomingnoisy");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		mediaService.pauseWithBeComingNoisy();
	}

	public static void playCurrent() {
		Logger.logInfo("lizisong", "playCurrent");
		if (mediaService == null) {
			mediaService = WelmezaMediaService.getInstance();
		}
		// Starts the chapter the service currently holds as current.
		mediaService.playCurrent();
	}
}
