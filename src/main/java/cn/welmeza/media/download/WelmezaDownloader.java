/*
 * Client-side wrapper around the remote media service's download functions, kept as a process-wide
 * singleton. getInstance stores the service, context and user id and registers a broadcast
 * receiver on the first call. Later calls return that same instance and ignore their arguments
 * until removeInstance unregisters the receiver and clears the slot. Add, pause, resume and cancel
 * commands go straight to the service, and a RemoteException is passed to the event listener when
 * one is set. Progress, file-size, state and error broadcasts come back through the receiver,
 * which updates mDownloadStateEvent and forwards them to the progress or event listener, while
 * book and chapter removal works directly on files and DBService instead of the service.
 */
package cn.welmeza.media.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;

import common.log.LogUtil;

import cn.welmeza.data.model.AudioBook;
import cn.welmeza.data.model.AudioChapter;
import cn.welmeza.media.IWelmezaMediaService;
import cn.welmeza.media.WelmezaDownloadEventListener;
import cn.welmeza.media.WelmezaDownloadProgressListener;
import cn.welmeza.media.dao.DBService;
import cn.welmeza.util.WelmezaActionConst;
import cn.welmeza.util.WelmezaDataConst;
import cn.welmeza.util.WelmezaEventConst;
import cn.welmeza.util.ModelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WelmezaDownloader {
	/**
	 * Receives state, file-size and error callbacks from both the broadcast receiver and failed
	 * remote calls; while it is null those events are dropped.
	 */
	WelmezaDownloadEventListener onDownloadEvent;
	WelmezaDownloadProgressListener onProgress;
	private Context ctx;
	private static WelmezaDownloader instance;
	private IWelmezaMediaService sService;
	/**
	 * Last download state seen by the receiver; it starts as not-in-list and is overwritten by
	 * progress, file-size and state-change broadcasts.
	 */
	WelmezaEventConst.DownloadStateEventType mDownloadStateEvent = WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_NOINLIST;
	private String userid;

	/**
	 * Only the first call's context, service and user id take effect; if that service was null,
	 * every service-backed method of the instance quietly does nothing.
	 */
	public static WelmezaDownloader getInstance(Context _ctx,
			IWelmezaMediaService _sService, String _userid) {
		if (instance == null) {
			instance = new WelmezaDownloader();
			instance.sService = _sService;
			instance.setContext(_ctx);
			instance.userid = _userid;
			instance.init();
		}
		return instance;
	}

	private void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WelmezaActionConst.ACTION_DOWNLOAD_PROGRESS_CHANGED);
		filter.addAction(WelmezaActionConst.ACTION_DOWNLOAD_GET_FILESIZE);
		filter.addAction(WelmezaActionConst.ACTION_DOWNLOAD_STATE_CHANGED);
		filter.addAction(WelmezaActionConst.ACTION_DOWNLOAD_ON_ERROR);
		// Registration must happen before any download broadcast is expected; removeInstance holds
		// the matching unregister call.
		ctx.registerReceiver(myBroadcastReceiver, filter);
	}

	public void removeInstance() {
		ctx.unregisterReceiver(myBroadcastReceiver);
		// Clearing the static slot lets the next getInstance build and register a fresh
		// downloader.
		instance = null;
	}

	private void setContext(Context _ctx) {
		this.ctx = _ctx;
	}

	public void setOnProgress(WelmezaDownloadProgressListener onProgress) {
		this.onProgress = onProgress;
	}

	public void setOnStateChange(WelmezaDownloadEventListener onStateChange) {
		this.onDownloadEvent = onStateChange;
	}

	/**
	 * 添加下载
	 * 
	 * @param chapter
	 * @param imgUrl
	 */
	public void addDownload(AudioChapter chapter, String imgUrl) {
		if (sService != null) {
			try {
				LogUtil.debug("传入的下载URL", "url---" + chapter.getChapterurl());
				// The false flag marks an ordinary queued request; forceDownload sends the same
				// call with true.
				sService.addDownload(chapter, imgUrl, false);
			} catch (RemoteException e) {
				if (onDownloadEvent != null)
					onDownloadEvent.onError(chapter, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加下载立即下载
	 * 
	 * @param chapter
	 * @param imgUrl
	 */
	public void forceDownload(AudioChapter chapter, String imgUrl) {
		if (sService != null) {
			try {
				sService.addDownload(chapter, imgUrl, true);
			} catch (RemoteException e) {
				if (onDownloadEvent != null)
					onDownloadEvent.onError(chapter, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * downloadflag=1
	 * 
	 * @return
	 */
	public AudioChapter getCurrentDownloadingChapter() {
		// Returns null when the service is missing, the remote call fails, the list is null or no
		// entry has flag 1; otherwise it returns the first entry with flag 1, in list order.
		AudioChapter downchapter = null;
		AudioChapter[] downloadingList = null;
		if (sService != null) {
			try {
				downloadingList = sService.getDownloadingList();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (downloadingList == null) {
				return downchapter;
			}
			// 根据Flag取待下载的第一个章节
			for (AudioChapter chapter : downloadingList) {
				if (chapter.getDownloadFlag() == 1) {
					downchapter = chapter;
					break;
				}
			}
		}
		return downchapter;
	}

	/**
	 * 判断下载状态，返回一个状态码
	 * 
	 * @param chapter
	 * @return
	 */
	public WelmezaEventConst.DownloadStateEventType getDownloadState(
			AudioChapter chapter) {
		// Every failure path falls through to DOWNLOAD_STATE_NOINLIST, so callers cannot tell a
		// missing service from a chapter that was never queued.
		if (sService != null) {
			try {
				int state = sService.getDownloadState(chapter);
				LogUtil.debug("WelmezaDownload.getDownloadState", chapter
						.getChaptername() + " state:" + state);
				// The raw int from the service is mapped to the enum by ModelUtils, the same
				// mapping the receiver uses for state-change broadcasts.
				return ModelUtils.getDownloadEventType(state);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_NOINLIST;
	}

	/**
	 * 返回当前下载列表
	 * 
	 * @return
	 */
	public AudioChapter[] getDownloadingList() {
		// Can return null, unlike getList, which always returns a list.
		AudioChapter[] downloadingList = null;
		if (sService != null) {
			try {
				downloadingList = sService.getDownloadingList();
				return downloadingList;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return downloadingList;
	}

	/**
	 * Copies the service's array into a new raw ArrayList; a missing service, a null array or a
	 * RemoteException each yield an empty list.
	 */
	public List getList() {
		List list = new ArrayList();
		if (sService != null) {
			try {
				AudioChapter[] s = sService.getDownloadingList();
				if (s != null) {
					for (AudioChapter chapter : s) {
						list.add(chapter);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 返回本地文件的地址
	 * 
	 * @param chapter
	 * @return
	 */
	public String getLocalFilePath(AudioChapter chapter) {
		if (sService != null) {
			try {
				return sService.getLocalFilePath(chapter);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// null means no path could be obtained, including when the remote call fails.
		return null;
	}

	public Boolean isDownloaded(AudioChapter chapter) {
		// Only DOWNLOAD_STATE_FINISH counts; every other state, including the not-in-list fallback
		// on service failure, gives false.
		if (this.getDownloadState(chapter) == WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_FINISH)
			return true;
		else
			return false;
	}

	/**
	 * 暂停所有下载任务
	 */
	public void pauseAllDownload() {
		if (sService != null) {
			try {
				// The same service method handles pause-all, resume-all and single-chapter pause,
				// told apart by the second argument (1 here, 2 in resumeAllDownload, 0 with a
				// chapter in pauseDownload); errors are reported with a null chapter.
				sService.pauseDownload(null, 1);
			} catch (RemoteException e) {
				if (onDownloadEvent != null)
					onDownloadEvent.onError(null, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/***
	 * 暂停某章节下载
	 * 
	 * @param chapter
	 */
	public void pauseDownload(AudioChapter chapter) {
		if (sService != null) {
			try {
				sService.pauseDownload(chapter, 0);
			} catch (RemoteException e) {
				if (onDownloadEvent != null)
					onDownloadEvent.onError(chapter, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes one chapter's files and resets its database rows, but only when the book still has
	 * at least one chapter with downloadFlag above 0; the queried list serves only as that gate.
	 */
	public void removeAudioChapter(AudioBook _book, AudioChapter _audio) {
		DBService dbService = DBService.getInstance(ctx);
		String sql = "SELECT * FROM chapter where  downloadFlag>0 and bookid="
				+ _book.getBookid();
		ArrayList<AudioChapter> chapterArrayList = dbService.selectAllChapter(sql);
		if (chapterArrayList != null && chapterArrayList.size() > 0) {
			{
				LogUtil.debug("removeBook", "chapterArrayList" + _audio.getChapterid());
				// Conventional download location; for example, book 12, chapter 5 gives
				// MUSIC_AUDIO_PATH + "12/12_5.mp3". The chapter's recorded file path is deleted
				// separately below in case it differs.
				String p = WelmezaDataConst.MUSIC_AUDIO_PATH + _audio.getBookid() + "/"
						+ _audio.getBookid() + "_" + _audio.getChapterid() + ".mp3";
				LogUtil.info("removeBook", "delflie:" + p);
				File delfile = new File(p);
				if (delfile.isFile() && delfile.exists()) {
					delfile.delete();
				}
				if (_audio.getFilePath() != null) {
					File delchapterFile = new File(_audio.getFilePath());
					if (delchapterFile.isFile() && delchapterFile.exists()) {
						delchapterFile.delete();
					}
				}
				LogUtil.debug("removeBook", "del:" + _audio.getBookid() + _audio.getChaptername());
				// Clears the finished-download record keyed by chapter URL, then writes 0 for the
				// chapter so it no longer matches the downloadFlag>0 query.
				dbService.removeDownloadFinishedClear(_audio.getChapterurl());
				dbService.updateDownloadState(_audio.getBookid(), _audio.getChapterid(),
						_audio.getFilePath(), 0);
			}
		}

	}

	/**
	 * 删除一本书--把downloadflag更改为0
	 * 
	 * @param _book
	 */
	public void removeBook(AudioBook _book) {
		// Gives every chapter of the book with downloadFlag above 0 the same file deletion and row
		// reset as removeAudioChapter; an empty result skips everything, including the book's
		// count reset.
		DBService dbService = DBService.getInstance(ctx);
		String sql = "SELECT * FROM chapter where  downloadFlag>0 and bookid="
				+ _book.getBookid();
		ArrayList<AudioChapter> chapterArrayList = dbService.selectAllChapter(sql);
		if (chapterArrayList != null && chapterArrayList.size() > 0) {
			for (int i = 0; i < chapterArrayList.size(); i++) {
				AudioChapter chapter = chapterArrayList.get(i);
				LogUtil.debug("removeBook", "chapterArrayList" + chapter.getChapterid());
				String p = WelmezaDataConst.MUSIC_AUDIO_PATH + chapter.getBookid() + "/"
						+ chapter.getBookid() + "_" + chapter.getChapterid() + ".mp3";
				LogUtil.info("removeBook", "delflie:" + p);
				File delfile = new File(p);
				if (delfile.isFile() && delfile.exists()) {
					delfile.delete();
				}
				if (chapter.getFilePath() != null) {
					File delchapterFile = new File(chapter.getFilePath());
					if (delchapterFile.isFile() && delchapterFile.exists()) {
						delchapterFile.delete();
					}
				}
				LogUtil.debug("removeBook", "del:" + chapter.getBookid() + chapter.getChaptername());
				dbService.removeDownloadFinishedClear(chapter.getChapterurl());
				dbService.updateDownloadState(chapter.getBookid(), chapter.getChapterid(),
						chapter.getFilePath(), 0);
			}
			// Runs once after the loop, and only when at least one chapter was found.
			dbService.updateDownloadCountWith0(_book.getBookid());
		}
	}

	public void removeBookById(Long _BookId) {
		// A stub book carrying only the id is enough, because removeBook reads nothing else from
		// it.
		AudioBook book = new AudioBook();
		book.setBookid(_BookId);
		removeBook(book);
	}

	public void removeDownload(AudioChapter chapter) {
		if (sService != null) {
			try {
				// Cancellation goes through the service, unlike removeBook and removeAudioChapter,
				// which only touch files and the database.
				sService.cancelDownload(chapter);
			} catch (RemoteException e) {
				if (onDownloadEvent != null)
					onDownloadEvent.onError(chapter, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 恢复所有下载任务
	 */
	public void resumeAllDownload() {
		if (sService != null) {
			try {
				sService.pauseDownload(null, 2);
			} catch (RemoteException e) {
				if (onDownloadEvent != null)
					onDownloadEvent.onError(null, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads extras without a null check, so it expects each broadcast to carry a Bundle and, for
	 * most actions, the chapter under DATA_AUDIOCHAPTER.
	 */
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			LogUtil.debug("WelmezaDownloader", "OnReceive Action-->" + action);
			if (action.equals(WelmezaActionConst.ACTION_DOWNLOAD_PROGRESS_CHANGED)) {
				// Progress broadcasts also set the stored state to the file-size value, but only
				// the progress listener is notified here.
				mDownloadStateEvent = WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_GET_FILESIZE;
				Bundle bundle = intent.getExtras();
				AudioChapter mchapter = (AudioChapter) bundle
						.get(WelmezaDataConst.DATA_AUDIOCHAPTER);
				long mProgress = bundle.getLong(WelmezaDataConst.LOCALMEDIA_PROGRESS);
				if (onProgress != null) {
					onProgress.onProgress(mchapter, mProgress);
				}

			} else if (action.equals(WelmezaActionConst.ACTION_DOWNLOAD_GET_FILESIZE)) {
				mDownloadStateEvent = WelmezaEventConst.DownloadStateEventType.DOWNLOAD_STATE_GET_FILESIZE;
				Bundle bundle = intent.getExtras();
				AudioChapter mchapter = (AudioChapter) bundle
						.get(WelmezaDataConst.DATA_AUDIOCHAPTER);
				if (onDownloadEvent != null) {
					onDownloadEvent.onEvent(mchapter, mDownloadStateEvent, null);
				}
			} else if (action.equals(WelmezaActionConst.ACTION_DOWNLOAD_STATE_CHANGED)) {
				Bundle bundle = intent.getExtras();
				int mDownloadFlag = bundle
						.getInt(WelmezaDataConst.LOCALMEDIA_DOWNLOADFLAG);
				// The stored state changes even when no listener is set, so it always reflects the
				// latest state broadcast.
				mDownloadStateEvent = ModelUtils.getDownloadEventType(mDownloadFlag);
				if (onDownloadEvent != null) {
					AudioChapter mchapter = (AudioChapter) bundle
							.get(WelmezaDataConst.DATA_AUDIOCHAPTER);
					onDownloadEvent.onEvent(mchapter, mDownloadStateEvent, null);
				}
			} else if (action.equals(WelmezaActionConst.ACTION_DOWNLOAD_ON_ERROR)) {
				Bundle bundle = intent.getExtras();
				if (onDownloadEvent != null) {
					String mErrorMsg = bundle
							.getString(WelmezaDataConst.SERVICE_ERROR_MESSAGE);
					AudioChapter mchapter = (AudioChapter) bundle
							.get(WelmezaDataConst.DATA_AUDIOCHAPTER);
					onDownloadEvent.onError(mchapter, mErrorMsg);
				}
			}
		}
	};
}
