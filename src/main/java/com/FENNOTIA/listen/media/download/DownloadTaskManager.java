/*
 * Queues audio chapter downloads and runs at most MAX_TASK_AMOUNT of them at a time, each as a
 * FileThread that reports back through this object's DownloadEventListener methods. All callers
 * share the static state: chapterlist holds unfinished chapters, tasks maps each running chapter
 * to its thread, and _currentTaskAmount counts running tasks. Adding, pausing or cancelling sets
 * the chapter's download flag on the object and through ChapterDao, then forwards a state code to
 * the outer listener. After a finish, error, pause or cancel, processNextFile starts the next
 * chapter left with flag 4 unless WelmezaDataConst.needUserconfirm is set. getInstance must run
 * first because it sets db.
 */
package com.FENNOTIA.listen.media.download;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.mine.downloadmanager.DownloadEventListener;
import com.FENNOTIA.listen.media.mine.downloadmanager.FileThread;
import com.FENNOTIA.listen.media.util.WelmezaDataConst;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager implements DownloadEventListener {
	public static String TAG = DownloadTaskManager.class.getSimpleName();

	/**
	 * Caps running tasks. With 1, a forced add moves the current task back to waiting (flag 4)
	 * before starting, and a non-forced add only queues while another runs.
	 */
	public static final int MAX_TASK_AMOUNT = 1;
	private static ChapterDao db;
	private static CheckMemoryEnoughListerner checkMemory;

	/**
	 * Running-task count kept beside tasks. Every removal decrements it and clamps it at zero.
	 * Non-forced adds and processNextFile test this counter, while forced adds test tasks.size().
	 */
	private static int _currentTaskAmount = 0;

	private static DownloadTaskManager instance = null;

	/**
	 * Unfinished chapters shared by all callers. Entries are matched by chapter id, and the other
	 * methods update the stored instance.
	 */
	public static List chapterlist = new ArrayList();

	/**
	 * Running chapter to FileThread. Lookups go through chapterInTask, so get and remove use the
	 * stored key object, not the caller's.
	 */
	private static HashMap tasks = new HashMap();

	private DownloadEventListener listener;

	Context ctx;

	/**
	 * Storage check run before a new or restarted download. CHANGESDCARD and INSUFFICIENT stop the
	 * start and set needUserconfirm; any other value lets it proceed.
	 */
	public interface CheckMemoryEnoughListerner {

		int ENOUGH = 0;

		int CHANGESDCARD = 1;

		int INSUFFICIENT = 2;

		int isEnough(AudioChapter p);
	}

	protected DownloadTaskManager() {
	}

	private void StartDownload(AudioChapter chapter) {
		// A chapter with no path gets MUSIC_AUDIO_PATH + bookid/bookid_chapterid.mp3, e.g. book
		// 12, chapter 7 gives .../12/12_7.mp3.
		if (chapter.getFilePath() == null)
			chapter.setFilePath(WelmezaDataConst.MUSIC_AUDIO_PATH
					+ chapter.getBookid() + "/" + chapter.getBookid() + "_"
					+ chapter.getChapterid() + ".mp3");
		File file = new File(chapter.getFilePath());
		boolean isReady = false;
		// Recorded progress with a missing file means the partial data is gone, so the path is
		// rebased, progress is reset in the database and on the chapter, and the download starts
		// from zero. Progress with the file present skips the checks below and resumes directly.
		if (chapter.getDownLoadPercent() > 0 || chapter.getDownloadSize() > 0) {
			if (!file.exists()) {
				isReady = true;
				chapter.setFilePath(WelmezaDataConst.MUSIC_AUDIO_PATH
						+ chapter.getBookid() + "/" + file.getName());
				final File _file = new File(chapter.getFilePath());
				if (_file.exists()) {
					_file.delete();
				}
				if (!_file.getParentFile().exists()) {
					if (!_file.getParentFile().mkdirs()) {
						// The Runnable is the Message's callback, so the handler runs the toast on
						// its own thread; no task is started.
						Message.obtain(WelmezaDataConst.tipHandler,
								new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ctx, "无法创建下载文件夹，请检查存储卡", Toast.LENGTH_SHORT)
												.show();
									}
								}).sendToTarget();
						return;
					}
				}
				if (WelmezaDataConst.tipHandler != null) {
					Message.obtain(WelmezaDataConst.tipHandler,
							new Runnable() {
								@Override
								public void run() {
									Toast.makeText(
											ctx,
											chapter.getChaptername()
													+ "章节已下载文件丢失，将重新下载",
											0).show();
								}
							}).sendToTarget();
				}
				db.resetDownloadByUrl(chapter.getChapterurl());
				chapter.setDownloadFlag(0);
				chapter.setDownloadSize(0);
				chapter.setDownLoadPercent(0);
				ChapterDao.getInstance(ctx).updateDownloadState(chapter.getBookid(),
						chapter.getChapterid(), chapter.getFilePath(), 1);
			}
		} else {
			isReady = true;
		}
		if (isReady) {
			// A path outside MUSIC_AUDIO_PATH is moved under it, keeping the file name, and the
			// new path is saved with state 3.
			if (!chapter.getFilePath().startsWith(
					WelmezaDataConst.MUSIC_AUDIO_PATH)) {
				String name = new File(chapter.getFilePath()).getName();
				chapter.setFilePath(WelmezaDataConst.MUSIC_AUDIO_PATH
						+ chapter.getBookid() + "/" + name);
				db.updateDownloadState(chapter.getBookid(), chapter.getChapterid(),
						chapter.getFilePath(), 3);
			}
			File _file = new File(chapter.getFilePath());
			if (!_file.getParentFile().exists())
				_file.getParentFile().mkdirs();
			// When storage is not usable, the chapter is marked 3 and the counter lowered. While
			// needUserconfirm stays set, processNextFile does nothing and resumeAllDownload stops.
			if (checkMemory != null) {
				int i = checkMemory.isEnough(chapter);
				if (i == checkMemory.CHANGESDCARD) {
					String name = new File(chapter.getFilePath()).getName();
					chapter.setFilePath(WelmezaDataConst.MUSIC_AUDIO_PATH
							+ chapter.getBookid() + "/" + name);
					db.updateDownloadState(chapter.getBookid(), chapter.getChapterid(),
							chapter.getFilePath(), 3);
					if (listener != null)
						listener.onStateChange(chapter, 3);
					_currentTaskAmount--;
					if (_currentTaskAmount < 0)
						_currentTaskAmount = 0;
					WelmezaDataConst.needUserconfirm = true;
					return;
				} else if (i == checkMemory.INSUFFICIENT) {
					ChapterDao.getInstance(ctx).updateDownloadState(chapter.getBookid(),
							chapter.getChapterid(), chapter.getFilePath(), 3);
					if (listener != null)
						listener.onStateChange(chapter, 3);
					_currentTaskAmount--;
					if (_currentTaskAmount < 0)
						_currentTaskAmount = 0;
					WelmezaDataConst.needUserconfirm = true;
					return;
				}
			}
		}
		// The task is registered and given this listener before start(), so its first callback can
		// already be matched in tasks.
		FileThread task = new FileThread(ctx, chapter, chapter.getChapterurl(),
				chapter.getDownloadTime(), chapter.getFilePath());
		tasks.put(chapter, task);
		task.setDownLoadListener(this);
		task.start();
		_currentTaskAmount++;
		chapter.setDownloadFlag(1);
		db.updateDownloadFlagByUrl(chapter.getChapterurl(), 1);
	}

	/**
	 * Linear search by chapter id. It returns the listed instance, not p, so callers switch to the
	 * stored object; it returns null if the chapter is absent.
	 */
	private AudioChapter chapterInList(AudioChapter p) {
		if (chapterlist != null) {
			for (Iterator iterator = chapterlist.iterator(); iterator.hasNext();) {
				AudioChapter chapter = (AudioChapter) iterator.next();
				if (chapter.getChapterid() == p.getChapterid())
					return chapter;
			}
		}
		return null;
	}

	/**
	 * Same id match over the running tasks' keys; null when the chapter is not running.
	 */
	private AudioChapter chapterInTask(AudioChapter p) {
		Iterator it = tasks.keySet().iterator();
		AudioChapter an = null;
		while (it.hasNext()) {
			an = (AudioChapter) it.next();
			if (an.getChapterid() == p.getChapterid())
				return an;
		}
		return null;
	}

	/**
	 * Every call replaces the listener and appends the chapters ChapterDao reports as downloading
	 * to chapterlist, skipping those already listed; ctx is set only on first creation.
	 */
	public static DownloadTaskManager getInstance(Context ctx,
			DownloadEventListener listener) {
		if (instance == null) {
			instance = new DownloadTaskManager();
			instance.ctx = ctx;
		}
		instance.listener = listener;
		// db is reset from each caller's context, while ctx keeps the context from the first call.
		db = ChapterDao.getInstance(ctx);
		AudioChapter downingList[] = ChapterDao.getInstance(ctx)
				.getUnfinishedChapters();
		if (downingList != null) {
			for (AudioChapter t : downingList)
				if (instance.chapterInList(t) == null)
					chapterlist.add(t);
		}
		return instance;
	}

	public static void setCheckMemoryListener(CheckMemoryEnoughListerner clistener) {
		checkMemory = clistener;
	}

	/**
	 * Stops a running task but leaves it in chapterlist with flag 4, so processNextFile can pick
	 * it up again.
	 */
	private void waitDownload(AudioChapter chapter) {
		if (chapter != null) {
			AudioChapter t = chapterInTask(chapter);
			if (t != null) {
				FileThread task = (FileThread) tasks.get(t);
				task.pauseDownload();
				t.setDownloadFlag(4);
				db.updateDownloadFlagByUrl(chapter.getChapterurl(), 4);
				if (listener != null)
					listener.onStateChange(chapter, 4);
				tasks.remove(t);
				_currentTaskAmount--;
				if (_currentTaskAmount < 0)
					_currentTaskAmount = 0;
			}
		}
	}

	/**
	 * filePath is set on the given object even when an already-listed instance is used instead. A
	 * chapter that is already running is ignored. With isForce, the first running task is moved
	 * back to waiting before this one starts. Otherwise it starts only while the counter is below
	 * MAX_TASK_AMOUNT, else it stays queued with flag 4.
	 */
	public synchronized void addDownload(AudioChapter chapter,
			String filePath, boolean isForce) {
		chapter.setFilePath(filePath);
		// Start a download task
		if (chapterInTask(chapter) != null)// 任务已存在
			return;
		AudioChapter t = chapterInList(chapter);
		if (t == null) {
			chapter.setDownloadFlag(4);
			chapterlist.add(chapter);// 在列表中不存在任务则添加
			db.saveChapterRecord(chapter);// 保存数据库
			db.updateDownloadFlagByUrl(chapter.getChapterurl(), 4);// 更新数据库
			if (listener != null)
				listener.onStateChange(chapter, 4);
		} else
			chapter = t;
		boolean willStartDownload = false;
		if (isForce) {
			willStartDownload = true;
			// 如果超过数量则将第一个正在下载的章节改为等待
			if (tasks.size() >= MAX_TASK_AMOUNT) {
				for (Iterator iterator = tasks.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry en = (Map.Entry) iterator.next();
					waitDownload((AudioChapter) en.getKey());
					break;
				}
			}
		} else {
			if (_currentTaskAmount < MAX_TASK_AMOUNT) {
				willStartDownload = true;
			}
		}
		if (willStartDownload)
			StartDownload(chapter);
	}

	/**
	 * Same as addDownload, except a new chapter is appended to list instead of chapterlist, and
	 * the caller moves it.
	 */
	public synchronized void addDownloadSync(AudioChapter chapter,
			String filePath, boolean isForce, List list) {
		chapter.setFilePath(filePath);
		// Start a download task
		if (chapterInTask(chapter) != null)// 任务已存在
			return;
		AudioChapter t = chapterInList(chapter);
		if (t == null) {
			chapter.setDownloadFlag(4);
			// 在列表中不存在任务则添加
			list.add(chapter);
			// 保存数据库
			db.saveChapterRecord(chapter);
			// 更新数据库
			db.updateDownloadFlagByUrl(chapter.getChapterurl(), 4);
			if (listener != null)
				listener.onStateChange(chapter, 4);
		} else
			chapter = t;
		boolean willStartDownload = false;
		if (isForce) {
			willStartDownload = true;
			// 如果超过数量则将第一个正在下载的章节改为等待
			if (tasks.size() >= MAX_TASK_AMOUNT) {
				for (Iterator iterator = tasks.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry en = (Map.Entry) iterator.next();
					waitDownload((AudioChapter) en.getKey());
					break;
				}
			}
		} else {
			if (_currentTaskAmount < MAX_TASK_AMOUNT) {
				willStartDownload = true;
			}
		}
		if (willStartDownload)
			StartDownload(chapter);
	}

	/**
	 * A running task is cancelled and dropped. A running or listed chapter is then reset in the
	 * database, removed from chapterlist and reported with state 5, and the next waiting chapter
	 * is started. An unknown chapter is only reset by its own URL.
	 */
	public void cancelDownload(AudioChapter chapter) {
		if (chapter != null) {
			AudioChapter t = chapterInTask(chapter);
			if (t != null) {
				FileThread task = (FileThread) tasks.get(t);
				task.cancelDownload();
				tasks.remove(t);
				_currentTaskAmount--;
				if (_currentTaskAmount < 0)
					_currentTaskAmount = 0;
			} else {
				t = chapterInList(chapter);
			}
			if (t != null) {
				db.resetDownloadByUrl(t.getChapterurl());
				synchronized (chapterlist) {
					chapterlist.remove(t);
				}
				if (listener != null)
					listener.onStateChange(t, 5);
				processNextFile(t);
			} else
				db.resetDownloadByUrl(chapter.getChapterurl());
		}
	}

	public int getDownloadState(AudioChapter chapter) {
		return db.getDownloadFlagByUrl(chapter.getChapterurl());
	}

	/**
	 * Recreates the list if null. It returns the shared chapterlist itself, not a copy.
	 */
	public List getDownloadingList() {
		if (chapterlist != null)
			return chapterlist;
		return chapterlist = new ArrayList();
	}

	public String getLocalFilePath(AudioChapter chapter) {
		return db.getFilePathByUrl(chapter);
	}

	/**
	 * pauseDownload stops the task and may start the next waiting chapter. Flag -1 then overwrites
	 * the passed object and the database before the error is forwarded.
	 */
	public void onError(AudioChapter chapter, String errormessage) {
		pauseDownload(chapter);
		chapter.setDownloadFlag(-1);
		db.updateDownloadFlagByUrl(chapter.getChapterurl(), -1);
		if (listener != null)
			listener.onError(chapter, errormessage);
	}

	/**
	 * The cast throws ClassCastException for anything that is not an AudioChapter.
	 */
	@Override
	public void onError(Object obj, String errormessage) {
		onError((AudioChapter) obj, errormessage);
	}

	/**
	 * A running chapter is marked 2, saved, and removed from both chapterlist and tasks.
	 * processNextFile runs even when the chapter was not running.
	 */
	public void onFinish(AudioChapter chapter) {
		AudioChapter t = chapterInTask(chapter);
		if (t != null) {
			t.setDownloadFlag(2);
			db.updateDownloadFlagByUrl(t.getChapterurl(), 2);
			db.updateChapter(t);
			chapterlist.remove(t);
			tasks.remove(t);
			_currentTaskAmount--;
			if (_currentTaskAmount < 0)
				_currentTaskAmount = 0;
			if (listener != null)
				listener.onFinish(t);
		}
		processNextFile(chapter);
	}

	@Override
	public void onFinish(Object obj) {
		onFinish((AudioChapter) obj);
	}

	public void onStateChange(AudioChapter chapter, int currentState) {
		if (listener != null)
			listener.onStateChange(chapter, currentState);
	}

	@Override
	public void onStateChange(Object obj, int currentState) {
		onStateChange((AudioChapter) obj, currentState);
	}

	/**
	 * Every listed chapter becomes 3. Its percent is persisted first if it was downloading (flag
	 * 1).
	 */
	public synchronized void pauseAllDownload() {
		for (int i = 0; i < chapterlist.size(); i++) {
			AudioChapter chapter = (AudioChapter) chapterlist.get(i);
			if (chapter.getDownloadFlag() == 1) {
				db.updateDownloadPercentByUrl(chapter.getChapterurl(),
						chapter.getDownLoadPercent());
			}
			chapter.setDownloadFlag(3);
			db.updateDownloadFlagByUrl(chapter.getChapterurl(), 3);
		}
		// Keys are copied first because removing from tasks while iterating its key set would
		// throw ConcurrentModificationException.
		List list = new ArrayList();
		Iterator it = tasks.keySet().iterator();
		while (it.hasNext())
			list.add((AudioChapter) it.next());
		for (int i = 0; i < list.size(); i++) {
			FileThread task = (FileThread) tasks.remove(list.get(i));
			task.pauseDownload();
			_currentTaskAmount--;
			if (_currentTaskAmount < 0)
				_currentTaskAmount = 0;
		}
		list.clear();
	}

	/**
	 * Unlike pauseAllDownload, this calls processNextFile, so pausing one chapter can start a
	 * waiting one; the paused chapter, now 3, is skipped.
	 */
	public void pauseDownload(AudioChapter chapter) {
		AudioChapter t = chapterInTask(chapter);
		if (t != null) {
			FileThread task = (FileThread) tasks.get(t);
			task.pauseDownload();
			t.setDownloadFlag(3);
			db.updateDownloadFlagByUrl(chapter.getChapterurl(), 3);
			tasks.remove(t);
			_currentTaskAmount--;
			if (_currentTaskAmount < 0)
				_currentTaskAmount = 0;
		} else {
			t = chapterInList(chapter);
			if (t != null) {
				t.setDownloadFlag(3);
				db.updateDownloadFlagByUrl(chapter.getChapterurl(), 3);
			}
		}
		processNextFile(t != null ? t : chapter);
	}

	/**
	 * Only chapters with flag 4 are picked, skipping the given one by URL; the first match is
	 * force-added and the method returns. If none qualifies or the counter is at the cap, state 7
	 * is reported for the given chapter.
	 */
	public void processNextFile(AudioChapter chapter) {
		if (!WelmezaDataConst.needUserconfirm) {
			if (_currentTaskAmount < MAX_TASK_AMOUNT) {
				for (Iterator iterator = chapterlist.iterator(); iterator
						.hasNext();) {
					AudioChapter t = (AudioChapter) iterator.next();
					if (t.getChapterurl().equals(chapter.getChapterurl()))
						continue;
					if (t.getDownloadFlag() == 4) {
						addDownload(t, t.getFilePath(), true);
						return;
					}
				}
			}
			if (listener != null)
				listener.onStateChange(chapter, 7);
		}
	}

	/**
	 * Iterates a copy of chapterlist under its lock, setting every chapter that is not downloading
	 * to 4 and adding it without force. With a cap of 1 and three paused chapters, the first
	 * starts and two stay waiting. The loop stops once a storage check sets needUserconfirm.
	 */
	public void resumeAllDownload() {
		AudioChapter chapter = null;
		synchronized (chapterlist) {
			List list = new ArrayList();
			list.addAll(chapterlist);
			Iterator iterator = list.iterator();
			List chapterList = new LinkedList();
			while (iterator.hasNext()) {
				chapter = (AudioChapter) iterator.next();
				if (chapter.getDownloadFlag() == 1)
					continue;
				chapter.setDownloadFlag(4);
				db.updateDownloadFlagByUrl(chapter.getChapterurl(), 4);
				addDownloadSync(chapter, chapter.getFilePath(), false, chapterList);
				if(chapterList.size() > 0){
					chapterlist.add((AudioChapter)chapterList.get(0));
					chapterList.clear();
				}
				if(WelmezaDataConst.needUserconfirm)
					break;
			}
		}
	}

	public void setAllLength(AudioChapter chapter, long size) {
		if (listener != null) {
			listener.setAllLength(chapter, size);
		}
	}

	@Override
	public void setAllLength(Object obj, long size) {
		setAllLength((AudioChapter) obj, size);
	}

	public void update(AudioChapter chapter, long downloadSize, long totalSize,
			long speed, long resttime) {
		if (totalSize > 0) {
			chapter.setDownloadSize(downloadSize);
			// Integer percent, e.g. 750000 of 3000000 gives 25. The totalSize > 0 guard avoids
			// division by zero; progress is saved on every call.
			chapter.setDownLoadPercent((int) (downloadSize * 100 / totalSize));
			db.updateChapter(chapter);
		}
		if (listener != null)
			listener.update(chapter, downloadSize, totalSize, speed, resttime);
	}

	@Override
	public void update(Object obj, long downloadSize, long totalSize,
			long speed, long resttime) {
		update((AudioChapter) obj, downloadSize, totalSize, speed, resttime);
	}
}
