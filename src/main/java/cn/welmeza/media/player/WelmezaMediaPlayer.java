/*
 * Fronts chapter playback for the app and routes each command to one of two backends: the remote
 * media service held in sService, or the controller used when the global Hybrid.USE_HYBRID_PLAYER
 * flag is set. getInstance builds one shared instance, registers a broadcast receiver for the
 * service's playback broadcasts, creates the audio-focus helper and binds TingService through a
 * connection that holds this instance. Broadcasts from the service and events arriving through the
 * PEL, PPL and BCL listener fields are turned into WelmezaMediaPlayerEventListener, progress and
 * buffer callbacks. Before a chapter may play, tryChapterCanPlay checks its charge rules against
 * the local database and the static UserInfo fields.
 */
package cn.welmeza.media.player;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import cn.welmeza.Welmeza;
import cn.welmeza.data.model.AudioBook;
import cn.welmeza.data.model.AudioChapter;
import cn.welmeza.media.IWelmezaMediaService;
import cn.welmeza.media.WelmezaMediaPlayerEventListener;
import cn.welmeza.media.WelmezaMediaPlayerProgressListener;
import cn.welmeza.media.WelmezaMediaService;
import cn.welmeza.media.dao.DBService;
import cn.welmeza.media.hybrid.Hybrid;
import cn.welmeza.util.WelmezaActionConst;
import cn.welmeza.util.WelmezaEventConst.ChapterStateEventType;
import cn.welmeza.util.WelmezaEventConst.PlayStateEventType;
import cn.welmeza.util.WelmezaEventConst.ServiceEventType;
import cn.welmeza.util.ModelUtils;

import java.io.File;

import base.log.Logger;
import base.user.UserInfo;

import lombok.SneakyThrows;

import org.fennotia.music.focus.AudioFocusHelper;
import org.fennotia.music.focus.MusicFocusable;
import org.fennotia.music.listener.BufferListener;
import org.fennotia.music.listener.PlayerStateListener;
import org.fennotia.music.listener.ProgressListener;
import org.fennotia.music.utils.CacheDirHelper;
import org.fennotia.music.utils.NetworkUtils;
import org.fennotia.music.utils.PlayerEvent;
import org.fennotia.music.service.TingService;

/**
 * 播放器对外接口
 */
public class WelmezaMediaPlayer {
	
	/**
	 * The shared instance. getInstance creates it once, and only removeInstance clears it, and
	 * only when the hybrid flag is off.
	 */
	private static WelmezaMediaPlayer instance;

	/**
	 * Application context stored by setContext. TingService is bound with it and the MF focus
	 * callbacks read it. ctx, in contrast, keeps the context passed to getInstance unchanged.
	 */
	Context mContext;

	/**
	 * Keeps the application context rather than the caller's, so the service binding does not hold
	 * on to an activity.
	 */
	private void setContext(Context ctx) {
		mContext = ctx.getApplicationContext();
	}

	private Context getContext() {
		return mContext;
	}

	/**
	 * get instance
	 * 
	 * @param ctx
	 * @param sService
	 * @param userid
	 * @return
	 */
	public static WelmezaMediaPlayer getInstance(Context ctx, IWelmezaMediaService sService, String userid) {
		// Only the first call copies the arguments into fields. Later calls keep the first
		// sService, ctx and userid and ignore the new ones.
		if (instance == null) {
			instance = new WelmezaMediaPlayer();
			instance.sService = sService;
			instance.ctx = ctx;
			instance.userid = userid;
			// bind and setMusicFocusable both use ctx, so it has to be assigned before them.
			instance.bind();
			instance.setMusicFocusable();
		}
		// 控制器未存在，创建
		if (instance.controller == null) {
			// Binding is requested again on every call while controller is still null, each time
			// through the same connection object.
			instance.bindTingService(ctx);
		}
		return instance;
	}
	
	/**
	 * Replaces mContext with the application context of ctx before binding, so callers can rebind
	 * from any context.
	 */
	public void bindTingService(Context ctx ){
		setContext(ctx);
		bindService(getContext());
	}

	private void bindService(Context context) {
		Intent service = new Intent(context, TingService.class);
		// BIND_AUTO_CREATE starts TingService if it is not running. The connection result arrives
		// later, asynchronously, on mSerContion.
		context.bindService(service,mSerContion, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection mSerContion = new TingServiceConnection(this);

	private void setMusicFocusable() {
		// The helper is created only on API level 8 or higher. Otherwise mAudioFocusHelper stays
		// null, and ReguestMonitor checks for that.
		if (Build.VERSION.SDK_INT >= 8) {
			mAudioFocusHelper = new AudioFocusHelper(ctx, new MF());
		}

	}

	/**
	 * May be null. Every dispatch in this class checks it before calling.
	 */
	WelmezaMediaPlayerEventListener onPlayerEvent;
	WelmezaMediaPlayerProgressListener onPlayerProgress;
	IWelmezaMediaService sService;
	Context ctx;
	/**
	 * Last buffer size reported through BCL. PEL resets it to 0 on stop and on completion, and
	 * setOnBufferCacheListener replays it to a new listener only while it is positive.
	 */
	int bufferSize;
	BufferListener mBufferListener;
	private String userid;

	final String TAG = this.getClass().getSimpleName();
	/**
	 * Hybrid-path methods dereference this directly. They therefore depend on TingService having
	 * been bound and the controller having been set.
	 */
	TingControl controller;
	
	TingService mServiceTing;
	@SuppressLint("HandlerLeak")
	@Deprecated
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message value falls through without any action.
			switch (msg.what) {
			case 1:
				break;
			default:
				break;

			}
		}

	};

	@Deprecated
	private void bind() {
		// Listens for the service broadcasts handled in myBroadcastReceiver. The receiver stays
		// registered until removeInstance unregisters it.
		IntentFilter filter = new IntentFilter();

		filter.addAction(WelmezaActionConst.ACTION_META_CHANGED);
		filter.addAction(WelmezaActionConst.ACTION_PLAYLIST_CHANGED);// 播放列表改变事件
		filter.addAction(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED);
		filter.addAction(WelmezaActionConst.ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY);
		filter.addAction(WelmezaActionConst.ACTION_PLAYBACK_COMPLETE);
		filter.addAction(WelmezaActionConst.BROADCASTRECEIVER_MUSIC_UNINSTALL);
		filter.addAction(WelmezaActionConst.ACTION_SERVICE_CMD_PROGRESS);
		// 收听章节状态事件
		filter.addAction(WelmezaActionConst.ACTION_PLAYSTATE_CHAPTER_EVENT);
		ctx.registerReceiver(myBroadcastReceiver, filter);
		if (onPlayerEvent != null)
			onPlayerEvent.onServiceEvent(ServiceEventType.SERVICE_CONNECTED, null, 0);
	}

	/**
	 * 监听播放服务发出的广播事件
	 */
	@Deprecated
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String fileExt = ".welmeza";// 本地文件后缀名
			Logger.info("onEvenChange", "onEvenChange->" + action);
			if (action.equals(WelmezaActionConst.ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY)) {
				// 拔出耳机时
				if (onPlayerEvent != null)
					onPlayerEvent.onServiceEvent(ServiceEventType.SERVICE_AUDIO_BECOMING_NOISY, null, 0);
			} else if (action.equals(WelmezaActionConst.ACTION_META_CHANGED)) {
				if (onPlayerEvent != null)
					onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_START, getCurrent());
			} else if (action.equals(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED)) {
				// Enum.valueOf throws if the extra is missing or does not name a constant.
				PlayStateEventType type = PlayStateEventType.valueOf(intent.getStringExtra(WelmezaActionConst.TAG_PLAYSTATE));
				// save(false) runs for every state except pause, before the listener is told.
				if (type != PlayStateEventType.PLAY_STATE_PAUSE)
					save(false);
				switch (type) {
				case PLAY_STATE_PLAY:
					if (onPlayerEvent != null) {
						onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_PLAY, getCurrent());
					}
					break;
				case PLAY_STATE_PAUSE:
					if (onPlayerEvent != null) {
						onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_PAUSE, getCurrent());

					}
					break;
				case PLAY_STATE_STOP:
					if (onPlayerEvent != null) {
						onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_STOP, getCurrent());

					}
					break;
				case PLAY_STATE_BUFFERING:
					if (onPlayerEvent != null) {
						onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_BUFFERING, getCurrent());
					}
					break;
				case PLAY_STATE_CLOSE:
					if (onPlayerEvent != null)
						onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_CLOSE, getCurrent());
					break;
				default:
					break;
				}
			} else if (action.equals(WelmezaActionConst.ACTION_PLAYSTATE_CHAPTER_EVENT)) {
				// Same valueOf rule for the chapter-state extra.
				ChapterStateEventType state = ChapterStateEventType.valueOf(intent
						.getStringExtra(WelmezaActionConst.TAG_CHAPTER_STATE));
				AudioChapter current = getCurrent();
				switch (state) {
				case CHAPTER_STATE_STOP:

					if (onPlayerEvent != null) {
						if(current!=null){
						// A chapter counts as local when its URL starts with the file separator or
						// ends with the local suffix. For example "/sdcard/a.welmeza" is reported
						// as LOCAL_CHAPTER_STATE_FINISH instead of CHAPTER_STATE_STOP.
						if (current.getPlayurl().startsWith(File.separator) //根据url判断此音频是否为本地文件
								|| current.getPlayurl().endsWith(fileExt))
							onPlayerEvent.onChapterEvent(ChapterStateEventType.LOCAL_CHAPTER_STATE_FINISH, current);
							else 
								onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_STOP, current);
						}else 
							onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_STOP, current);
					}
					break;
				// A finished buffer is reported to the listener with the same event as a finished
				// local chapter.
				case CHAPTER_STATE_BUFFER_FINISH:
					if (onPlayerEvent != null)
						onPlayerEvent.onChapterEvent(ChapterStateEventType.LOCAL_CHAPTER_STATE_FINISH, getCurrent());
					break;
				case CHAPTER_STATE_ERROR:
					if (onPlayerEvent != null)
						onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_ERROR, getCurrent());
					break;
				case CHAPTER_STATE_FREE_TYPE:
					if (onPlayerEvent != null)
						onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_FREE_TYPE, getCurrent());
					break;
				case CHAPTER_STATE_START:
					if (onPlayerEvent != null)
						onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_START, getCurrent());
					break;
				default:
					break;

				}
			} else if (action.equals(WelmezaActionConst.BROADCASTRECEIVER_MUSIC_UNINSTALL)) {
				// Stops both backends and clears notifications. It then sets the hybrid flag to
				// false, so later commands go to sService.
				WelmezaSwtich(false);
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(ctx, "检测到音频功能未安装，当前播放器暂时不可用".toString(), 0).show();
			}

			
		}
	};

	final void save(boolean flag) {
	}

	/**
	 * 当听众打开了收费章节，或开始播放收费章节时
	 * <p>
	 * 对收费章节的权限检测
	 * <p>
	 * true 可以播放
	 * <p>
	 * false 不可以播放
	 * 
	 * @param chapter
	 * @return
	 */
	final boolean tryChapterCanPlay(AudioChapter chapter) {
		// Checks run in this order: null gives false; download flag 2 gives true; a book with
		// opertype 3 gives true; then the chapter's charge type decides. Each refusal that raises
		// CHAPTER_STATE_FREE_TYPE also returns false. Example: charge type 1, a non-VIP user and
		// no whole-book purchase row fire the event and return false.
		if (chapter == null)
			return false;
		if (chapter.getDownloadFlag() == 2) {
			return true;
		}
		boolean flag = false;
		// The book row is looked up by the chapter's book id. The default branch reuses it below.
		AudioBook book = DBService.getInstance(ctx).selectOneBookByBookID("select * from book where bookID=?", chapter.getBookid());
		if (book != null && book.getOpertype() == 3) {
			return true;
		}
		switch (chapter.getChargtype()) {
		case 0:
			return true;
		case 1: {
			if (testUserIsVIP() || testUserBuyBook(ctx, (int)chapter.getBookid())) {
				return true;
			} else {
				if (onPlayerEvent != null)
					onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_FREE_TYPE, chapter);
			}
		}
			break;

		default:

			// When no book row exists, this branch returns false without notifying the listener.
			if (book != null) {
				// For book charge type 3, play is allowed if any of these holds: a purchase row
				// matches the chapter id or an index range covering it, checkUserPayChapterCanPlay
				// passes, or the virtual chapter price is 0. Example: chapter index 12 matches a
				// bought row with startIndex 10 and endIndex 20 for the same book and openId.
				if (book.getChargtype() == 3) {
					// 本地已下载、已订购、已付费或虚拟章节价格为0时可以播放
					if (chapter.getDownloadFlag() != 2
							&& !DBService
							.getInstance(ctx)
							.checkUserSubmitBy(
									"select * from user where (chapterID=? or (startIndex<=? and endIndex>=?)) and bookID=? and openID=? and buyFlag=2",
									new String[] { chapter.getChapterid() + "", chapter.getChapterindex() + "",
											chapter.getChapterindex() + "", chapter.getBookid() + "", UserInfo.openId })
							&& !DBService.getInstance(ctx).checkUserPayChapterCanPlay(chapter, UserInfo.openId)
							&& book.getVipvirtualchapterprice() != 0) {
						if (onPlayerEvent != null)
							onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_FREE_TYPE, chapter);
					} else {
						Log.e(TAG, "tryChapterCanPlay-> " + book.getVipvirtualchapterprice());
						return true;
					}
				} else if (book.getPaystatus() == 2
						|| testUserBuyBook(ctx, (int)chapter.getBookid())) {

					return true;
				}

				else {
					if (onPlayerEvent != null)
						onPlayerEvent.onChapterEvent(ChapterStateEventType.CHAPTER_STATE_FREE_TYPE, chapter);
				}
			}
			break;
		}

		// flag is never set to true, so every path that reaches this line returns false.
		return flag;
	}

	/**
	 * 检测用户是否已购买整本书籍
	 * 
	 * @param ctx
	 * @param bookID
	 * @return
	 */
	private static boolean testUserBuyBook(Context ctx, int bookID) {
		// A whole-book purchase is a user row with chapterID 0 and buyFlag 2 for this book and the
		// current openId.
		boolean flag = DBService.getInstance(ctx).checkUserSubmitBy(
				"select * from user where chapterID=0 and " + "bookID=? and openID=?" + " and buyFlag=2",
				new String[] { bookID + "", UserInfo.openId });
		return flag;
	}

	/**
	 * 测试用户是否已登录
	 * 
	 * @return
	 */

	private static boolean testUserIsLogined() {
		// Logged in means UserInfo.openId is not empty. A null openId would throw here.
		boolean flag = true;
		if (UserInfo.openId.equalsIgnoreCase(""))
			flag = false;
		return flag;
	}

	/**
	 * 测试用户是否为VIP
	 * 
	 * @return
	 */
	private static boolean testUserIsVIP() {
		boolean flag = true;
		// Only the exact string "1" counts as VIP.
		if (UserInfo.vip.equals("1")) {
			return flag;
		} else {
			return false;
		}
	}

	/**
	 * 清理缓存目录
	 * 
	 * @param fileNamePrefix
	 *            文件名中包含该字符串的文件予以保留
	 * @return
	 */
	public boolean CleanCache(String fileNamePrefix) {
		// Cleans the directory that CacheDirHelper reports and returns whatever del returns.
		String rootPath = CacheDirHelper.getInstance(ctx).getDir();
		Logger.info("CleanCache", rootPath);
		return del(rootPath, fileNamePrefix);
	}

	/**
	 * @param path
	 *            缓存文件目录
	 * @param fileNamePrefix
	 *            文件名中包含该字符串的文件予以保留
	 * @return
	 */
	private boolean del(String path, String fileNamePrefix) {
		// Returns false when the path is missing, is a plain file, or is an empty directory.
		// Otherwise it returns the result of the last delete attempted, not whether all deletes
		// succeeded. Names are matched with contains: with "abc", "x_abc.tmp" is kept and "x.tmp"
		// is deleted. Subdirectories are cleaned first, so a directory is removed only if it ends
		// up empty.
		File file = new File(path);
		boolean flag = false;
		if (!file.exists() || file.isFile()) {
			return flag;
		}
		if (!file.isDirectory() || file.listFiles().length == 0)
			return flag;
		File[] f = file.listFiles();

		for (int i = 0, len = file.listFiles().length; i < len; i++) {
			if (f[i].isDirectory())
				del(f[i].getAbsolutePath(), fileNamePrefix);
			if (!f[i].getName().contains(fileNamePrefix)) {
				flag = f[i].delete();
			}
		}
		return flag;
	}

	/**
	 * 切换播放器，停止当前播放并清除通知
	 * 
	 * @param flag
	 */
	public void WelmezaSwtich(boolean flag) {
		// The controller is stopped in either mode, so this needs controller to be set. The call
		// also cancels every notification of the app.
		controller.StopAduio();
		try {
			if (sService != null)
				sService.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		Hybrid.USE_HYBRID_PLAYER = flag;
	}

	/**
	 * 是否自动播放下一个章节
	 * 
	 * @param b
	 */
	public void setAutoPlayNext(boolean b) {

	}
	
	/**
	 * 是否只播放本地本地
	 * 
	 * @param flag
	 */
	public void setPlayFlagOnlyLocal(boolean flag) {
		// The flag is written only to the backend active at call time. Switching backends later
		// does not copy it over.
		if (Hybrid.USE_HYBRID_PLAYER) {
			Hybrid.PLAY_FLAG_ONLY_LOCAL = flag;
		} else {
			WelmezaMediaService.PLAY_FLAG_ONLY_LOCAL = flag;
		}
	}
	
	/**
	 * 设置歌曲URL检测头
	 * <p>
	 * 该值可用于是否判断歌曲播放的URL功能限制
	 * (默认是没有限制的)
	 * @param user_flag
	 */
	public void setPlayFlagUserFlag(String user_flag){
		// As with setPlayFlagOnlyLocal, only the active backend's static field receives the value.
		if(Hybrid.USE_HYBRID_PLAYER){
			Hybrid.PLAY_FLAG_USER_FLAG = user_flag;
		}else{
			WelmezaMediaService.PLAY_FLAG_USER_FLAG = user_flag;
		}
	};

	/**
	 * 播放章节列表，从指定位置开始
	 * 
	 * @param songs
	 * @param startIndex
	 */
	public void playSongs(AudioChapter[] songs, long startIndex) {
		playSongs(songs, startIndex, null);
	}

	private void playSongs(AudioChapter[] songs, long startIndex, Bundle bundle) {
		// In the hybrid branch, entries are keyed by chapter index and startIndex is used as a
		// key, not as a position. For example, chapters 5, 6 and 7 with startIndex 6 play the
		// second one. This branch does no range or null check.
		if(Hybrid.USE_HYBRID_PLAYER){
			SparseArray<String> array = new SparseArray<String>();
			for (AudioChapter c : songs) {
				array.append((int)c.getChapterindex(), Hybrid.convertAudioChapterToAudioInfo(c));
			}
			controller.setPlayList(array);
			controller.PlayAudio((int) startIndex);
			return;
		}
		// In the service branch, startIndex is an array position clamped into range. With three
		// songs, 5 becomes 2 and -1 becomes 0.
		if (sService != null && songs != null && songs.length > 0) {
			if (startIndex < 0) {
				startIndex = 0;
			} else if (startIndex >= songs.length) {
				startIndex = songs.length - 1;
			}
			try {
				Logger.debug("playsongs", songs[(int) startIndex].getChaptername());
				sService.setList(songs, bundle);
				// After clamping, startIndex is below songs.length, so it fits in an int.
				sService.playPos(Integer.parseInt(Long.toString(startIndex)));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// The controller is always stopped. The remote service is stopped only while getState
		// reports PLAY_STATE_PLAY, and in hybrid mode getState reads the controller.
		controller.StopAduio();
		try {
			if (sService != null && getState() == PlayStateEventType.PLAY_STATE_PLAY)
				sService.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 恢复播放
	 */
	public void resume() {
		if(Hybrid.USE_HYBRID_PLAYER){
			controller.ResumeAudio();
		}else{
			try {
				if (sService != null)
					sService.resume();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/** 下一首 */
	public void next() {
		if(Hybrid.USE_HYBRID_PLAYER){
			controller.PlayNext();
		}else{
			try {
				if (sService != null)
					sService.next();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/** 上一首 */
	public void prev() {
		if(Hybrid.USE_HYBRID_PLAYER){
			controller.PlayPrev();
		}else{
			try {
				if (sService != null)
					sService.prev();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得当前播放的章节
	 * 
	 * @return
	 */
	public AudioChapter getCurrent() {
		AudioChapter chapter = null;
		// In the hybrid branch, Hybrid maps the controller's current audio back to a chapter. In
		// the service branch, the service list is indexed by its current position. The result is
		// null when the list, the service or the remote call is unavailable.
		if(Hybrid.USE_HYBRID_PLAYER){
			chapter = Hybrid.getCurrentChapter(controller.getPlayAudio());
		}else if (sService != null) {
			try {
				AudioChapter[] list = sService.getList();
				if (list != null)
					chapter = list[sService.getCurPos()];
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return chapter;
	}

	/**
	 * 获得当前播放状态
	 * 
	 * @return
	 */
	public PlayStateEventType getState() {
		if(Hybrid.USE_HYBRID_PLAYER){
			try {
				// A NullPointerException, as when controller is still null, is reported as
				// PLAY_STATE_CLOSE.
				return Hybrid.convertTingStateToPlayStateEventType(controller.getTingState());
			} catch (NullPointerException e) {
				return PlayStateEventType.PLAY_STATE_CLOSE;
			}
		}else{
			try {
				if (sService != null)
					return ModelUtils.getPlayerEventType(sService.getPlayState());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return PlayStateEventType.PLAY_STATE_CLOSE;
	}

	/**
	 * 最近一次通过playChapter播放的章节索引
	 */
	long tmpChapterIndex;

	/**
	 * 获得当前播放位置
	 * 
	 * @return
	 */
	public long getCurrentPlay() {
		// When the service is missing or the remote call fails, the method returns
		// tmpChapterIndex, a chapter index, in place of a play time.
		if(Hybrid.USE_HYBRID_PLAYER){
			return controller.getCurrentPlay();
		}else{
			try {
				if (sService != null) {
					Logger.debug("getCurrentPlay", sService.getCurrTime());
					return sService.getCurrTime();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return tmpChapterIndex;
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if(Hybrid.USE_HYBRID_PLAYER){
			controller.PauseAudio();
		}else{
			try {
				if(sService!=null)
					sService.pause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 播放单个章节
	 * 
	 * @param chapter
	 */
	@SneakyThrows
	public void playChapter(AudioChapter chapter) {
		// @SneakyThrows rethrows these checked Exceptions without declaring them. tmpChapterIndex
		// is stored before the negative-index check, so a rejected negative value stays stored.
		if (chapter == null) {
			throw new Exception("请传入有效章节");
		}
		tmpChapterIndex = chapter.getChapterindex();
		if (tmpChapterIndex < 0) {
			throw new Exception("章节索引错误");
		}
		if(Hybrid.USE_HYBRID_PLAYER){
			Log.e(TAG,"controller->"+(controller==null?"true":"false")+" chapter ");
			// A missing controller makes this a silent no-op.
			if(controller==null || chapter ==null) return;
			SparseArray<String> array = new SparseArray<String>();
			String info = Hybrid.convertAudioChapterToAudioInfo(chapter);
			array.append((int)chapter.getChapterindex(), info);
			// Hybrid's managed chapters are reset so that only this chapter is known. The play
			// list gets a single entry keyed by the chapter index.
			Hybrid.clearManagedChapters();
			Hybrid.addManagedChapter(chapter);
			controller.setPlayList(array);
			controller.PlayAudio((int) chapter.getChapterindex());
		}else{
			if (sService != null && chapter != null) {
				// The service gets a one-element list, so position 0 is this chapter.
				sService.setList(new AudioChapter[] { chapter }, null);
				sService.playPos(0);
			}
		}
	}

	/**
	 * 播放单个章节
	 * <p>
	 * 会在数据中查找指定章节，
	 * <p>
	 * 数据库中未查到，通过 Welmeza.DataProvider 查询
	 * 
	 * @param bookid
	 * @param chapterindex
	 * @throws Exception
	 * @throws NullPointerException
	 */
	@SneakyThrows
	public void playChapter(Long bookid, Long chapterindex) {
		if (bookid == null) {
			throw new NullPointerException("bookid 不允许为空");
		}
		if (chapterindex == null)
			throw new NullPointerException("chapterIndex 不允许为空");

		// The local database is tried first. Welmeza.DataProvider is asked only when no row
		// exists.
		AudioChapter chap = DBService.getInstance(ctx).getChapterByChapterIndex(bookid, chapterindex);

		if (chap != null)
			Logger.info(WelmezaMediaPlayer.class.getSimpleName(), chap.getChaptername());

		if (chap == null) {
			chap = Welmeza.DataProvider.getChapterByChapterIndex(bookid, chapterindex);
		} else {
			// A chapter with download flag 2 plays at once. Any other database chapter is refused
			// while the active backend's only-local flag is set.
			if (chap.getDownloadFlag() == 2) {
				playChapter(chap);
				return;
			}
			if(Hybrid.USE_HYBRID_PLAYER?Hybrid.PLAY_FLAG_ONLY_LOCAL:WelmezaMediaService.PLAY_FLAG_ONLY_LOCAL){
				throw new Exception("该文件尚未下载到本地");
			}
		}
		// A chapter from DataProvider skips the only-local check. If that lookup also returns
		// null, playChapter throws its "valid chapter" exception.
		playChapter(chap);
	}

	/**
	 * 退出播放器
	 * 
	 * 需要在activity destroy的时候调用
	 */
	public void removeInstance() {
		// In hybrid mode this does nothing: the receiver stays registered and the instance is
		// kept.
		if(!Hybrid.USE_HYBRID_PLAYER){
			ctx.unregisterReceiver(myBroadcastReceiver);
			if (onPlayerEvent != null)
				onPlayerEvent.onServiceEvent(ServiceEventType.SERVICE_DISCONNECTED, null, 0);
			instance = null;
		}
	}


	/**
	 * 跳到指定播放进度播放
	 * 
	 * @param seek
	 */
	public void seekTo(long seek) {
		if(Hybrid.USE_HYBRID_PLAYER){
			// The seek position is narrowed to int for the controller.
			controller.SeekToAudio((int)seek);
		}else{
			try {
				sService.seek(seek);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private AudioFocusHelper mAudioFocusHelper;

	// 获得音频焦点监控器
	class MF implements MusicFocusable {

		// Called when we regain focus after yielding it or losing it
		// temporarily:
		@Override
		public void onGainedAudioFocus() {
			Context ctx = mContext;
			if (ctx == null)
				return;
		}

		@Override
		public void onLostAudioFocus(boolean canDuck) {
			Context ctx = mContext;
			if (ctx == null)
				return;
			try {
				// Pausing is done by sending a PAUSE_SERVICE command through startService, not by
				// calling sService. The pause is also sent when the isPlaying query itself fails.
				// canDuck does not change the outcome.
				if (sService != null && sService.isPlaying()) {
					Intent itt = new Intent(ctx, WelmezaMediaService.class).putExtra(WelmezaMediaService.EXTRA_CMD,
							WelmezaMediaService.PAUSE_SERVICE);
					ctx.startService(itt);
				}
			} catch (RemoteException e) {
				Intent itt = new Intent(ctx, WelmezaMediaService.class).putExtra(WelmezaMediaService.EXTRA_CMD,
						WelmezaMediaService.PAUSE_SERVICE);
				ctx.startService(itt);
				e.printStackTrace();
			}
		}
		
		/**
		 * 再次监听此监听器
		 * @param ctx
		 */
		public void ReguestMonitor(Context ctx) {
			// Focus is requested again only when the helper exists and does not already hold
			// focus.
			if (mAudioFocusHelper != null && !mAudioFocusHelper.isFocused()) {
				mAudioFocusHelper.requestAudioFocus();
			}
		}
	}

	// 服务事件监听
	public void setOnPlayerEvent(WelmezaMediaPlayerEventListener event) {
		onPlayerEvent = event;
	}

	// 缓存进度事件
	public void setOnBufferCacheListener(BufferListener listener) {
		mBufferListener = listener;
		// A new listener immediately receives the last known size, so it does not have to wait for
		// the next update.
		if (bufferSize > 0)
			mBufferListener.onBufferSize(bufferSize);

	}

	// 播放进度监听
	public void setOnPlayerProgress(WelmezaMediaPlayerProgressListener listener) {
		onPlayerProgress = listener;
	}
	
	final AudioChapter getNextChapter(int bookid,int chapterIndex){
		// Looks up a chapter of the book by index through Hybrid. PEL treats a null result as "not
		// available".
		AudioChapter chap =Hybrid.getChapterByIndex(ctx, bookid, chapterIndex);
		return chap;
    }
	
	//缓存进度
	BufferListener BCL = new BufferListener() {
		
		@Override
		public void onBufferSize(int size) {
			// The size is stored even with no listener, so it can be replayed later.
			bufferSize = size;
			if (mBufferListener != null) {
				mBufferListener.onBufferSize(size);
			}
		}
	};
	
	//播放进度
    ProgressListener PPL = new ProgressListener() {

		WelmezaMediaPlayerProgressInfo pi;
		
		@Override
		public void onProgressUpdate(long currentTime, int i) {
			// One progress object is created lazily and reused. The listener gets the same
			// instance on each update, refilled each time.
			if (pi == null) {
				pi = new WelmezaMediaPlayerProgressInfo();
			}
			
			if (onPlayerProgress != null) {
				// The chapter always comes from the controller's current audio, whichever backend
				// is active.
				AudioChapter audio_info = Hybrid.getCurrentChapter(controller.getPlayAudio());
				pi.chapterinfo = audio_info;
				pi.currentprogress = (int) getCurrentPlay();
				// Outside hybrid mode, appending "000" and parsing multiplies a non-negative
				// listen time by 1000: 95 becomes 95000. In hybrid mode the value is used as is.
				pi.total = audio_info == null ? 0 : (Hybrid.USE_HYBRID_PLAYER? audio_info.getListentime(): Long.parseLong(audio_info.getListentime()+"000"));
				onPlayerProgress.OnWelmezaMediaPlayerProgressInfo(pi);
			}
		}
	};
	
	//播放事件回调
    PlayerStateListener PEL = new PlayerStateListener(){

        // 本书最大章节索引，仅在无网络时从数据库读取一次
        int maxIndex = 0;

		// maxIndex lives as long as this listener and is re-read from the database only while it
		// is 0.
		@Override
		public void onPlayerStateEvent(PlayerEvent arg0,
				String message) {
			Logger.info(TAG, "onPlayerStateEvent "+arg0+" mess "+message);
			AudioChapter current = getCurrent();
			switch (arg0) {
			case PLAY_STATE:
				// A refused chapter stops the controller without a PLAY event. tryChapterCanPlay
				// has already sent CHAPTER_STATE_FREE_TYPE where it applies.
				if(!tryChapterCanPlay(getCurrent())){
					controller.StopAduio();
					return;
				}
				if (onPlayerEvent != null) {
					onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_PLAY, getCurrent());
				}
				break;
			case PAUSE_STATE:
				save(false);
				if (onPlayerEvent != null) {
					onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_PAUSE, getCurrent());
				}
				break;
			case STOP_STATE:
				// Resetting the size keeps setOnBufferCacheListener from replaying a size from the
				// finished chapter.
				bufferSize = 0;
				if (onPlayerEvent != null)
					onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_STOP, getCurrent());
				break;
				
			case BUFFERING_STATE:
				if (onPlayerEvent != null)
					onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_BUFFERING, getCurrent());
				break;
			case COMPLETE_STATE:
				bufferSize = 0;
				if (onPlayerEvent != null)
					onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_LIST_CURSONG_CHANGED, getCurrent());
				break;
			case ERR_STATE:
				if (onPlayerEvent != null){
					Logger.info("WelmezaMediaPlayer", "onError"+PlayStateEventType.PLAY_STATE_STOP);
					onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_STOP, current);
				}
				// A message containing the network hint is shown as a toast and ends handling. Any
				// other error sends PLAY_STATE_STOP a second time.
				if(message !=null && message.contains("请检测网络")){
					Toast.makeText(ctx, message, 0).show();
					return;
				}
				if (onPlayerEvent != null)
					onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_STOP, current);
				break;
			case NEXT_END_STATE:
			case PREV_END_STATE:
				
			     // This branch dereferences current, so a current chapter must exist.
			     int book_id =(int) current.getBookid();
            	 if(arg0== PlayerEvent.NEXT_END_STATE ){
            	    int chapterIndex =(int) current.getChapterindex()+1;
            	    AudioChapter next_chapter =getNextChapter(book_id,chapterIndex);
            	    // 无网络时向后查找本地可用章节
            	    if(!NetworkUtils.isConnected(ctx)){
            	    	if(maxIndex==0)maxIndex=DBService.getInstance(ctx).getMaxChapterIndex(book_id);
            	    	Logger.info("WelmeZaMediaPlayer", "next_chapter "+next_chapter +" maxIndex "+maxIndex+" index "+chapterIndex);
            	    	while(next_chapter ==null && (maxIndex>chapterIndex && chapterIndex !=maxIndex )){
            	    		chapterIndex++;
            	    		next_chapter = getNextChapter(book_id, chapterIndex);
            	    	}
            	    }
                    Logger.info("onEvenChange","onEvenChange_EOF_STATE->"+next_chapter);
                    // If nothing was found, the listener gets PLAY_LIST_COMPLETE and then
                    // PLAY_STATE_STOP.
                    if(next_chapter==null){
                        if (onPlayerEvent != null) {
                            onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_LIST_COMPLETE, current);
                            onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_STOP, current);
                        }
                        return;
                    }
                    // The next chapter must pass the charge check before it is queued.
                    if(!tryChapterCanPlay(next_chapter)){
                        controller.StopAduio();
                        return;
                    }
                    // The found chapter is added to the controller's existing list under its
                    // chapter index and registered with Hybrid so getCurrentChapter can resolve
                    // it. It is then played by that key.
                    SparseArray<String> array = controller.getPlayList();
                    array.append(chapterIndex, Hybrid.convertAudioChapterToAudioInfo(next_chapter));
                    controller.setPlayList(array);
                    Hybrid.addManagedChapter(next_chapter);
                    controller.PlayAudio(chapterIndex);
            	}else{
            		int index = (int) current.getChapterindex()-1;
            		// An index of 0 or below counts as the start of the list. From chapter 1,
            		// going back reports completion rather than playing chapter 0.
            		if(index<=0){
            			if (onPlayerEvent != null) {
            				onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_LIST_COMPLETE, current);
            				onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_STOP, current);
            			}
            			return;
            		}
            		AudioChapter next_chapter =getNextChapter(book_id,index);
            		// 无网络时向前查找本地可用章节
            		if(!NetworkUtils.isConnected(ctx)){
            			if(maxIndex==0)maxIndex=DBService.getInstance(ctx).getMaxChapterIndex(book_id);
            			while(next_chapter ==null &&(maxIndex>index && index!=maxIndex) && index>0){
            				index--;
            				next_chapter =getNextChapter(book_id,index);
            			}
            		}
            		if(next_chapter==null){
            			if (onPlayerEvent != null) {
            				onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_LIST_COMPLETE, current);
            				onPlayerEvent.onPlayerStateEvent(PlayStateEventType.PLAY_STATE_STOP, current);
            			}
            			return;
            		}
            		// Unlike the forward branch, no charge check runs before the previous chapter
            		// is queued and played.
            		SparseArray<String> array = controller.getPlayList();
            		array.append(index, Hybrid.convertAudioChapterToAudioInfo(next_chapter));
            		controller.setPlayList(array);
            		Hybrid.addManagedChapter(next_chapter);
            		controller.PlayAudio(index);
            	}
				break;
			default:
				break;
			}
		}

    };

}
