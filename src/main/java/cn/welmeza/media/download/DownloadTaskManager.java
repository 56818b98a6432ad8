/*
 * Queues audio chapters for download and runs at most MAX_TASK_AMOUNT worker threads at once. The
 * queue lives in a static list, running workers sit in a static map keyed by chapter, and every
 * state change is mirrored into DBService. getInstance must run first, because it sets the
 * context, database and listener that the other methods use. addDownload queues a chapter and,
 * when a slot is free, StartDownload prepares the file and starts a DownloadWorker that reports
 * back through the DownloadListener callbacks here. Finishing, pausing or cancelling frees a slot
 * and calls processNextFile, which starts the next chapter flagged 4 unless
 * WelmezaDataConst.needUserconfirm is set.
 */
package cn.welmeza.media.download;

import android.content.Context;
import android.os.Message;

import b.a.DownloadListener;
import b.a.DownloadWorker;
import b.c.LogUtil;

import cn.welmeza.data.model.AudioChapter;
import cn.welmeza.media.dao.DBService;
import cn.welmeza.util.WelmezaDataConst;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DownloadTaskManager  implements DownloadListener{
	public static String TAG = DownloadTaskManager.class.getSimpleName();
	public final static int MAX_TASK_AMOUNT = 1;
	private static DownloadTaskManager instance = null;
	/**
	 * Counts running workers. StartDownload increments it, and every removal or abandoned start
	 * decrements it, clamped at zero.
	 */
	private static int _currentTaskAmount = 0;
	private DownloadListener listener;
	Context ctx;
	private static DBService db;
/**
 * Optional hook consulted before each new download. When it is null, downloads start without any
 * space check.
 */
private static DownloadTaskManager$CheckMemoryEnoughListerner checkMemory;
public static void setCheckMemoryListener(DownloadTaskManager$CheckMemoryEnoughListerner checkMemoryEnoughListerner){
	checkMemory = checkMemoryEnoughListerner;
}
	/**
	 * Holds every chapter the manager knows, running ones included. Entries leave only on finish
	 * or cancel; pausing keeps them.
	 */
	private static List chapterlist = new ArrayList();;
	/**
	 * Maps each chapter to its running worker. Lookups go through chapterInTask by chapter id, not
	 * by map key equality.
	 */
	private static HashMap tasks = new HashMap();

	protected DownloadTaskManager() {

	}
	private void StartDownload(AudioChapter chapter) {
		if(chapter.getFilePath()==null){
			// With bookid 12 and chapterid 7, the default path is MUSIC_AUDIO_PATH +
			// "12/12_7.mp3".
			chapter.setFilePath(WelmezaDataConst.MUSIC_AUDIO_PATH+ chapter.getBookid()+"/"+ chapter.getBookid() + "_" + chapter.getChapterid() + ".mp3");
		}
		boolean isDownload=true;
		File file = new File(chapter.getFilePath());
		// If progress is recorded but the file is gone, progress is reset and the download
		// restarts from zero. If the file exists, isDownload becomes false, so path relocation and
		// the memory check are skipped, but the worker below still starts.
		if (chapter.getDownLoadPercent() > 0 ||chapter.getDownloadSize() > 0){
			if (!file.exists()) {//避免文件被删除可是数据库读取到文件存在
				String localpathstr=WelmezaDataConst.MUSIC_AUDIO_PATH+ chapter.getBookid()+"/" + file.getName();
				chapter.setFilePath(localpathstr);
				File localfile = new File(localpathstr);
				if (localfile.exists()) {
					localfile.delete();
				}
				if (!localfile.getParentFile().exists()) {
					if (!localfile.getParentFile().mkdirs()) {
						if(WelmezaDataConst.tipHandler!=null){
						Message.obtain(WelmezaDataConst.tipHandler, new DownloadTaskManager$1(this))
						.sendToTarget();
						}
						// Returns without starting a worker or changing the task count.
						return;
					}
				}
				
				if(WelmezaDataConst.tipHandler!=null){
				Message.obtain(WelmezaDataConst.tipHandler, new DownloadTaskManager$2(this,chapter))
				.sendToTarget();
				}
				// The database record and the progress fields are cleared so the new worker writes
				// from the start.
				db.removeDownload(chapter.getChapterurl());
				chapter.setDownloadFlag(0);
				chapter.setDownloadSize(0);
				chapter.setDownLoadPercent(0);
				DBService.getInstance(ctx).updateDownloadState(chapter.getBookid(), chapter.getChapterid(), chapter.getFilePath(), 1);
			}else{
				isDownload=false;
			}
		}
		if(isDownload){
			// A path outside MUSIC_AUDIO_PATH is moved under bookid/ there, keeping only the file
			// name, and the new path is saved.
			if(!chapter.getFilePath().startsWith(WelmezaDataConst.MUSIC_AUDIO_PATH)){
				chapter.setFilePath(WelmezaDataConst.MUSIC_AUDIO_PATH+ chapter.getBookid()+"/" + new File(chapter.getFilePath()).getName());
				db.updateDownloadState(chapter.getBookid(), chapter.getChapterid(), chapter.getFilePath(), 3);
			
			}
			File checkfile=new File(chapter.getFilePath());
			if (!checkfile.getParentFile().exists()){
				checkfile.getParentFile().mkdirs();
			}
			/*检测内存是否够用*/
			if(checkMemory!=null){
				// A result of 1 or 2 aborts the start. The chapter is reported with state 3, a
				// slot is released, and needUserconfirm is set, which stops processNextFile and
				// resumeAllDownload from starting more. Any other result falls through to the
				// worker.
				int checkreult=checkMemory.isEnough(chapter);
			if(checkreult==1){
				
				chapter.setFilePath(WelmezaDataConst.MUSIC_AUDIO_PATH+ chapter.getBookid()+"/" + new File(chapter.getFilePath()).getName());
				db.updateDownloadState(chapter.getBookid(), chapter.getChapterid(), chapter.getFilePath(), 3);
				if (listener != null) {
					listener.onStateChange(chapter, 3);
				}
				_currentTaskAmount--;
				if(_currentTaskAmount < 0)_currentTaskAmount=0;
				WelmezaDataConst.needUserconfirm=true;
				
				return;
			}else if(checkreult==2){
				DBService
				.getInstance(ctx)
				.updateDownloadState(
						chapter.getBookid(),
						chapter.getChapterid(),
						chapter.getFilePath(),
						3);
				if (listener != null) {
					listener.onStateChange(chapter, 3);
				}
				_currentTaskAmount--;
				if(_currentTaskAmount < 0)_currentTaskAmount=0;
				WelmezaDataConst.needUserconfirm=true;
			
				return;
			}
			
			}
		}
		// 分配一个任务线程DownloadWorker,并启动
		DownloadWorker worker = null;
		{
			LogUtil.info("info", "下载路径："+chapter.getFilePath());
			/*得到下载链接,建立下载线程*/
			worker = new DownloadWorker(ctx, chapter,chapter.getChapterurl(),chapter.getDownloadTime(),chapter.getFilePath());
		LogUtil.debug("info",chapter.getFilePath());
		// The worker is registered before start() so that its first callback can already find it
		// through chapterInTask.
		tasks.put(chapter, worker);
		worker.setListener(this);
		worker.start();
		_currentTaskAmount++;
		chapter.setDownloadFlag(1);
		db.SetChapterDownloadState(chapter.getChapterurl(), 1);
		}

	}

	/**
	 * Matches by chapter id and returns the stored instance, so callers update the queued object
	 * rather than the argument.
	 */
	private AudioChapter chapterInList(AudioChapter chapter) {
		if(chapterlist!=null){
		Iterator iter = chapterlist.iterator();
		while (iter.hasNext()) {
			AudioChapter chapter_tmp = (AudioChapter) iter.next();
			if (chapter_tmp.getChapterid() == chapter.getChapterid()) {
				return chapter_tmp;
			}

		}

		}
		return null;
	}

	private AudioChapter chapterInTask(AudioChapter chapter) {
		AudioChapter tmp_chapter=null;
		Iterator<AudioChapter> iter = tasks.keySet().iterator();
		while (iter.hasNext()) {
			tmp_chapter = (AudioChapter) iter.next();
			if (tmp_chapter.getChapterid() == chapter.getChapterid()) {
				return tmp_chapter;

			}
		}
		return null;
	}

	/**
	 * The context is set only on the first call, while the listener and database are replaced on
	 * every call. Chapters loaded from the database are deduplicated by id, so repeated calls add
	 * no duplicates.
	 */
	public static DownloadTaskManager getInstance(Context context,
			DownloadListener listerner) {
		if (instance == null) {
			instance = new DownloadTaskManager();
			instance.ctx = context;
		}
		instance.listener = listerner;
		db=DBService.getInstance(context);
		AudioChapter[] chapters = DBService.getInstance(context).getDownloadingChapterList();
		if(chapters!=null){
		for (AudioChapter t : chapters) {
			if (instance.chapterInList(t) == null)
				chapterlist.add(t);

		}
		}
		return instance;
	}

	/**
	 * Stops a running chapter and sets it back to flag 4, so processNextFile can pick it again
	 * later. The chapter stays in chapterlist.
	 */
	private void waitDownload(AudioChapter chapter) {
		// 1、chapter为空，直接返回
		// 2、如果在下载列表中，必为正在下载；
		if (chapter == null)
			return;
		AudioChapter tmpChapter = chapterInTask(chapter);
		// 状态为正在下载
		if (tmpChapter != null) {

			DownloadWorker worker = (DownloadWorker) tasks.get(tmpChapter);
			worker.pause();
			tmpChapter.setDownloadFlag(4);

			db.SetChapterDownloadState(chapter.getChapterurl(), 4);
			if (listener != null) {
				LogUtil.debug(TAG+".waitDownload", chapter.getChaptername());
				listener.onStateChange(chapter, 4);
			}
			tasks.remove(tmpChapter);
			_currentTaskAmount--;
			if(_currentTaskAmount < 0)_currentTaskAmount=0;
		}
	}

	public synchronized void addDownload(AudioChapter chapter, String path,
			boolean foreground) {
		chapter.setFilePath(path);
		// The argument's path has already been overwritten even when this returns. A queued match
		// found below keeps its own stored path.
		if (chapterInTask(chapter)!=null)
			return;

		AudioChapter tmpChapter = chapterInList(chapter);
		// 空闲，还没添加
		if (tmpChapter == null) {
			// A chapter not yet known is queued with flag 4 and inserted into the database.
			chapter.setDownloadFlag(4);
			chapterlist.add(chapter);
			db.insertChapter(chapter);
			db.SetChapterDownloadState(chapter.getChapterurl(), 4);
			if (listener != null) {
				listener.onStateChange(chapter, 4);
			}
		} else {
			chapter = tmpChapter;
		}

		// 前台下载，我们停止当前的下载任务，优先下载新到的章节
		if (foreground) {
			// 停止当前下载任务
			if (tasks.size() >= 1) {
				// Only the first running entry is sent back to waiting. With MAX_TASK_AMOUNT at 1,
				// that is every running task.
				Iterator<Map.Entry> iter = tasks.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<AudioChapter, DownloadWorker> entry = iter.next();
					AudioChapter key = entry.getKey();
					waitDownload((AudioChapter) key);
					break;
				}
			}

		}

		// 如果是允许下载的时候才启动下载
		boolean alllowDownload = foreground;
		if (!foreground) {
			// Foreground requests start regardless of the count. A background request with one
			// task running checks 1 < 1, which is false, so the chapter just waits with flag 4.
			alllowDownload = _currentTaskAmount < MAX_TASK_AMOUNT;
		}

		if (alllowDownload) {
			StartDownload(chapter);
			LogUtil.debug("adddownload.state",Integer.valueOf(getDownloadState(chapter)));
		}

	}
	/**
	 * 批量添加下载
	 * @param chapter
	 * @param path
	 * @param foreground
	 * @param list
	 */
	public synchronized void addDownloadSync(AudioChapter chapter, String path,
			boolean foreground,List list){
		chapter.setFilePath(path);
		if (chapterInTask(chapter)!=null)
			return;

		AudioChapter tmpChapter = chapterInList(chapter);
		// 空闲，还没添加
		if (tmpChapter == null) {
			chapter.setDownloadFlag(4);
			list.add(chapter);
			db.insertChapter(chapter);
			db.SetChapterDownloadState(chapter.getChapterurl(), 4);
			if (listener != null) {
				listener.onStateChange(chapter, 4);
			}
		} else {
			chapter = tmpChapter;
		}

		// 前台下载，我们停止当前的下载任务，优先下载新到的章节
		if (foreground) {
			// 停止当前下载任务
			if (tasks.size() >= 1) {
				Iterator<Map.Entry> iter = tasks.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<AudioChapter, DownloadWorker> entry = iter.next();
					AudioChapter key = entry.getKey();
					waitDownload((AudioChapter) key);
					break;
				}
			}

		}

		// 如果是允许下载的时候才启动下载
		boolean alllowDownload = foreground;
		if (!foreground) {
			alllowDownload = _currentTaskAmount < MAX_TASK_AMOUNT;
		}

		if (alllowDownload) {
			StartDownload(chapter);
			LogUtil.debug("adddownload.state",Integer.valueOf(getDownloadState(chapter)));
		}
	
		
		
	}

	public void cancelDownload(AudioChapter chapter) {
		// 如果在下载任务里面则取消任务
		// 判断下载列表是否存在
		// 如果存在，再判断是否在下载线程中
		// 如果存在，取消；如果不存在，取消
		if (chapter == null)
			return;

		// A running chapter is cancelled and removed from tasks. Otherwise the queue is searched
		// instead.
		AudioChapter tmpChapter = chapterInTask(chapter);
		if (tmpChapter != null) {
			DownloadWorker worker = (DownloadWorker) tasks.get(tmpChapter);
			worker.cancel();
			tasks.remove(tmpChapter);
			_currentTaskAmount--;
			if(_currentTaskAmount < 0)_currentTaskAmount=0;
		} else {
			tmpChapter = chapterInList(chapter);
		}
		if (tmpChapter != null) {
			db.removeDownload(tmpChapter.getChapterurl());
			// Locks the same monitor that resumeAllDownload holds while it walks the list.
			synchronized (chapterlist){
				chapterlist.remove(tmpChapter);
			}
			LogUtil.info("removeBook", "delflie:" + WelmezaDataConst.MUSIC_AUDIO_PATH
					+ tmpChapter.getBookid() 
					+ "_"
					+ tmpChapter.getChapterid()
					+ ".mp3");
		if(listener!=null){
			listener.onStateChange(tmpChapter, 5);
		}
		// Moves on to the next waiting chapter. An unknown chapter only has its database record
		// removed, and nothing else starts.
		processNextFile(tmpChapter);

		} else{
			db.removeDownload(chapter.getChapterurl());
		}
	}

	/**
	 * 完成
	 * 
	 * @param chapter
	 */

	public void onFinish(AudioChapter chapter) {

		// Called by the worker on completion. The chapter is flagged 2, persisted and dropped from
		// both collections. processNextFile runs even when the chapter was not running.
		AudioChapter tmpChapter = chapterInTask(chapter);
		if (tmpChapter != null) {
			tmpChapter.setDownloadFlag(2);
			db.SetChapterDownloadState(tmpChapter.getChapterurl(), 2);
			db.updateChapter(tmpChapter);
			// 更新音频章节表记录
			chapterlist.remove(tmpChapter);
			tasks.remove(tmpChapter);
			_currentTaskAmount--;
			if(_currentTaskAmount < 0)_currentTaskAmount=0;
			if (listener != null) {
				listener.onFinish(tmpChapter);
			}

		}	

		processNextFile(chapter);

	}

	public void onError(AudioChapter chapter, String error) {
		// pauseDownload flags the chapter 3 and may start the next one. The flag is then
		// overwritten with -1, so processNextFile, which only picks flag 4, will not restart this
		// chapter.
		pauseDownload(chapter);
		chapter.setDownloadFlag(-1);
		db.SetChapterDownloadState(chapter.getChapterurl(), -1);
		if (listener != null) {
			listener.onError(chapter, error);
		}
	}

	public int getDownloadState(AudioChapter chapter) {

		return db.getDownloadState(chapter.getChapterurl());
	}

	public void onStateChange(AudioChapter chapter, int state) {
		if (listener != null) {
			listener.onStateChange(chapter, state);
		}
	}

	public void update(AudioChapter chapter, long finished, long all,
			long finishedCount, long allCount) {
		// 更新到音频章节表中
		if(all>0){
		chapter.setDownloadSize(finished);
		// With finished 512 and all 2048, the percent is 25, truncated by integer division. The
		// all > 0 check avoids dividing by zero.
		chapter.setDownLoadPercent((int)(finished*100/all));
		db.updateChapter(chapter);
		}
		if (listener != null) {
			listener.update(chapter, finished, all, finishedCount, allCount);
		}
	}

	public void pauseDownload(AudioChapter chapter) {
		AudioChapter tmpChapter = chapterInTask(chapter);
		if (tmpChapter != null) {
			DownloadWorker worker = (DownloadWorker) tasks.get(tmpChapter);
			worker.pause();
			tmpChapter.setDownloadFlag(3);
			db.SetChapterDownloadState(chapter.getChapterurl(), 3);
			// 任务中移除
			tasks.remove(tmpChapter);
			_currentTaskAmount--;
			if(_currentTaskAmount < 0)_currentTaskAmount=0;
		} else {
			tmpChapter = chapterInList(chapter);
			if (tmpChapter != null) {
				tmpChapter.setDownloadFlag(3);
				db.SetChapterDownloadState(chapter.getChapterurl(), 3);
			}

		}

		// Passes the stored instance when one was found, so processNextFile skips this chapter's
		// url.
		processNextFile(tmpChapter != null ? tmpChapter : chapter);
	}

	public void processNextFile(AudioChapter chapter) {
		// While this flag is set, nothing starts and the listener is not notified.
		if(WelmezaDataConst.needUserconfirm){
			LogUtil.info("info", "fasdafasdfasd----------------------------");
		}else{
		if (_currentTaskAmount < MAX_TASK_AMOUNT) {
			Iterator iter = chapterlist.iterator();
			AudioChapter chapter_tmp = null;
			while (iter.hasNext()) {
				chapter_tmp = (AudioChapter) iter.next();
				if (!chapter_tmp.getChapterurl().equals(
						chapter.getChapterurl())
						&& chapter_tmp.getDownloadFlag() == 4) {
					// Starts the first other chapter flagged 4 as a foreground download. If none
					// is found or no slot is free, state 7 is reported for the given chapter.
					addDownload(chapter_tmp, chapter_tmp.getFilePath(), true);
					return;
				}
			}

		}
		if (listener != null) {
			listener.onStateChange(chapter, 7);
		}
		}
	}

	public synchronized void pauseAllDownload() {
		for (int i = 0; i < chapterlist.size(); i++) {
			AudioChapter chapter = (AudioChapter) chapterlist.get(i);
			chapter.setDownloadFlag(3);// 更新下载状态暂停
			db.SetChapterDownloadState(chapter.getChapterurl(), 3);

		}
		// The keys are copied first so the map is not modified while its key set is being
		// iterated.
		List list = new ArrayList();
		// 任务中移除
		Iterator<AudioChapter> iter = tasks.keySet().iterator();
		while (iter.hasNext()) {
			list.add(iter.next());
		}
		for (int i = 0; i < list.size(); i++) {
			DownloadWorker worker = (DownloadWorker) tasks.remove(list.get(i));
			worker.pause();

			_currentTaskAmount--;
			if(_currentTaskAmount < 0)_currentTaskAmount=0;
		}
		list.clear();

	}

	/**
	 * 恢复全部下载
	 */
	public void resumeAllDownload() {
		// Iterates over a copy because chapterlist is appended to inside the loop. Running
		// chapters (flag 1) are skipped. Each other chapter is set to 4 and re-added in the
		// background, and its start is refused while a slot is taken.
		synchronized (chapterlist) {

			List<AudioChapter> temp_bklindex = new ArrayList<AudioChapter>();
			temp_bklindex.addAll(chapterlist);
			Iterator<AudioChapter> iter = temp_bklindex.iterator();
			AudioChapter temp_AudioBookId = null;
			List aList = new LinkedList();
			while (iter.hasNext()) {
				temp_AudioBookId = iter.next();
				if (temp_AudioBookId.getDownloadFlag() == 1) {
					continue;
				}
				temp_AudioBookId.setDownloadFlag(4);
				db.SetChapterDownloadState(temp_AudioBookId.getChapterurl(), 4);
				addDownloadSync(temp_AudioBookId,
						temp_AudioBookId.getFilePath(), false,aList);
				if(aList.size()>0){
					
					//添加到混续任务队列
				chapterlist.add((AudioChapter)aList.get(0));
				aList.clear();
				}
				if(WelmezaDataConst.needUserconfirm){
					LogUtil.info("info", "恢复下载时，存储不足，停止后面的恢复");
					break;
				}
			}

		}
	}

	public AudioChapter[] getDownloadingList() {
		AudioChapter[] chapters = null;
		
		if(chapterlist!=null){
			chapters = new AudioChapter[chapterlist.size()];
			// Returns a snapshot array, so later queue changes do not affect it.
			chapters = (AudioChapter[]) chapterlist
					.toArray(chapters);
		}
		return chapters;
	}

	/**
	 * The Object overloads cast to AudioChapter and delegate, serving the DownloadListener
	 * callbacks the worker calls.
	 */
	public void onError(Object o, String error) {
		onError((AudioChapter) o, error);
	}

	public String getLocalFilePath(AudioChapter chapter) {
		String path = null;
		path = db.getLocalFilePath(chapter);
		return path;

	}

	public void onFinish(Object o) {
		onFinish((AudioChapter) o);
	}

	public void onStateChange(Object o, int state) {
		onStateChange((AudioChapter) o, state);
	}

	public void update(Object o, long finished, long all, long finishedCount,
			long allCount) {
		update((AudioChapter) o, finished, all, finishedCount, allCount);
	}


	public void setAllLength(AudioChapter ori, long all) {
		if(listener!=null){
			listener.setAllLength(ori, all);
		}
	}

	public void setAllLength(Object ori, long all) {
		setAllLength((AudioChapter) ori, all);
	}
}
