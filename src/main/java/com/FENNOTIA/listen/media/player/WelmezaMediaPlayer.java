/*
 * Provides a process-wide player facade that forwards commands to the static MediaControl and
 * passes playback events back to one event listener and one progress listener. Events arrive two
 * ways: directly through change, which WelmezaMediaService calls after the constructor registers
 * this object, and through a broadcast receiver that repackages each intent as a Message for a
 * Handler on the looper of the thread that built the instance. getInstance must run first, because
 * it stores the Context that bind, CleanCache, removeInstance and the database-backed playChapter
 * use. The only-local and user flags go to Hybrid or WelmezaMediaService, depending on
 * Hybrid.USE_HYBRID_PLAYER.
 */
package com.FENNOTIA.listen.media.player;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.MediaControl;
import com.FENNOTIA.listen.media.FileUtiles;
import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.WelmezaMediaPlayerEventListener;
import com.FENNOTIA.listen.media.WelmezaMediaPlayerProgressListener;
import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.media.UIChange;
import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.hybrid.Hybrid;
import com.FENNOTIA.listen.media.listener.OnBufferCacheListener;
import com.FENNOTIA.listen.media.net.NetConst;
import com.FENNOTIA.listen.media.util.WelmezaActionConst;
import com.FENNOTIA.listen.media.util.WelmezaEventConst;
import com.FENNOTIA.listen.media.util.WelmezaEventConst.PlayStateEventType;
import com.FENNOTIA.listen.media.util.ModelUtils;

import java.io.File;

public class WelmezaMediaPlayer implements UIChange {
	private static WelmezaMediaPlayer instance;
	final String TAG = getClass().getSimpleName();
	private Context ctx;
	private String userid;
	private Context mContext;
	WelmezaMediaPlayerEventListener onPlayerEvent;
	private WelmezaMediaPlayerProgressListener onPlayerProgress;
	OnBufferCacheListener mBufferListener;
	int bufferSize;

	/**
	 * Unpacks the 1024 messages posted by myBroadcastReceiver and compares each action ignoring
	 * case before mapping it to a listener callback. Actions with empty branches, such as metadata
	 * and noisy-audio, are dropped.
	 */
	@SuppressLint("HandlerLeak")
	@Deprecated
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1024:
				String action = msg.getData().getString("action");
				AudioChapter song = (AudioChapter) msg.getData()
						.getSerializable(
								WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO);
				// Stays 0 when the broadcast carried no play-state extra.
				int playstate = 0;
				if (msg.getData().containsKey(
						WelmezaActionConst.ACTION_SERVICE_KEY_PLAY_STATE)) {
					playstate = msg
							.getData()
							.getInt(WelmezaActionConst.ACTION_SERVICE_KEY_PLAY_STATE);
				}

				if (action
						.equalsIgnoreCase(WelmezaActionConst.ACTION_META_CHANGED)) {
					// metadata changes are not forwarded
				} else if (action
						.equalsIgnoreCase(WelmezaActionConst.ACTION_PLAYBACK_COMPLETE)) {
					if (onPlayerEvent != null) {
						onPlayerEvent
								.onPlayerStateEvent(
										WelmezaEventConst.PlayStateEventType.PLAY_LIST_COMPLETE,
										song);
					}
				} else if (action
						.equalsIgnoreCase(WelmezaActionConst.ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY)) {
				} else if (action
						.equalsIgnoreCase(WelmezaActionConst.ACTION_PLAYSTATE_ERROR_INFO)) {
					if (onPlayerEvent != null) {
						Logger.logWarn("=====+++++++", "------------------------");
						onPlayerEvent
								.onPlayerStateEvent(
										WelmezaEventConst.PlayStateEventType.PLAY_LIST_ERROR_INFO,
										song);
					}
				} else if (action
						.equalsIgnoreCase(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED)) {
					Logger.logWarn("☆执行========state",
							"☆执行========state:" + playstate);
					if (onPlayerEvent != null) {
						onPlayerEvent.onPlayerStateEvent(ModelUtils
								.getPlayerEventType(playstate), song);
					}
				} else if (action
						.equalsIgnoreCase(WelmezaActionConst.BROADCASTRECEIVER_MUSIC_UNINSTALL)) {
					// The uninstall action pauses playback, but only when MediaControl reports
					// that it is playing.
					if (MediaControl.isPlayingOnSurface()) {
						MediaControl.pause();
					}
				} else if (action
						.equalsIgnoreCase(WelmezaActionConst.ACTION_PLAYLIST_CHANGED)) {
					// Reports MediaControl's current chapter, not the chapter carried by the
					// broadcast.
					if (onPlayerEvent != null) {
						onPlayerEvent
								.onPlayerStateEvent(
										WelmezaEventConst.PlayStateEventType.PLAY_LIST_CURSONG_CHANGED,
										MediaControl.getCurrentChapter());
					}
				} else if (action
						.equalsIgnoreCase(WelmezaActionConst.ACTION_SERVICE_CMD_PROGRESS)) {
				} else if (action
						.equalsIgnoreCase(WelmezaActionConst.ACTION_PLAYSTATE_CHAPTER_EVENT)) {
					String extra = msg.getData().getString(
							WelmezaActionConst.ACTION_SERVICE_KEY_EXTRA);
					if (onPlayerEvent != null) {
						Logger.logWarn("zhangsan", "处理章节的回调");
						onPlayerEvent
								.onChapterEvent(
										WelmezaEventConst.ChapterStateEventType.CHAPTER_STATE_FREE_TYPE,
										song);
					}
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Copies the action, the chapter and the optional play-state and extra values into a Bundle
	 * under the keys handleMessage reads. Optional keys are copied only when present, which keeps
	 * the containsKey check in the handler meaningful.
	 */
	@Deprecated
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			AudioChapter song = (AudioChapter) intent
					.getSerializableExtra(WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO);

			Message msg = new Message();
			msg.what = 1024;
			Bundle data = new Bundle();
			data.putString("action", act);
			data.putSerializable(
					WelmezaActionConst.ACTION_SERVICE_KEY_SONGINFO, song);
			if (intent.hasExtra(WelmezaActionConst.ACTION_SERVICE_KEY_PLAY_STATE)) {
				data.putInt(
						WelmezaActionConst.ACTION_SERVICE_KEY_PLAY_STATE,
						intent.getIntExtra(
								WelmezaActionConst.ACTION_SERVICE_KEY_PLAY_STATE,
								3));
			}

			if (intent.hasExtra(WelmezaActionConst.ACTION_SERVICE_KEY_EXTRA)) {
				data.putString(
						WelmezaActionConst.ACTION_SERVICE_KEY_EXTRA,
						intent.getStringExtra(WelmezaActionConst.ACTION_SERVICE_KEY_EXTRA));
			}

			msg.setData(data);
			handler.sendMessage(msg);
		}
	};

	/**
	 * Registers for direct service callbacks through change; bind sets up the broadcast path
	 * later.
	 */
	public WelmezaMediaPlayer() {
		WelmezaMediaService.getInstance().registerUIChange(this);
	}

	/**
	 * Registers for eight actions on the stored Context. The registration lasts until
	 * removeInstance unregisters it on the same Context.
	 */
	@Deprecated
	private void bind() {
		IntentFilter f = new IntentFilter();
		f.addAction(WelmezaActionConst.ACTION_META_CHANGED);
		f.addAction(WelmezaActionConst.ACTION_PLAYLIST_CHANGED);
		f.addAction(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED);
		f.addAction(WelmezaActionConst.ACTION_PLAYSTATE_AUDIO_BECOMING_NOISY);
		f.addAction(WelmezaActionConst.ACTION_PLAYBACK_COMPLETE);
		f.addAction(WelmezaActionConst.ACTION_PLAYSTATE_ERROR_INFO);
		f.addAction(WelmezaActionConst.BROADCASTRECEIVER_MUSIC_UNINSTALL);
		f.addAction(WelmezaActionConst.ACTION_PLAYSTATE_CHAPTER_EVENT);
		ctx.registerReceiver(myBroadcastReceiver, f);
		if (onPlayerEvent != null) {
			onPlayerEvent
					.onServiceEvent(
							WelmezaEventConst.ServiceEventType.SERVICE_CONNECTED,
							null, 0);
		}
	}

	/** now only for cleaning cache */
	public boolean CleanCache(String skip) {
		// Deletes entries under the cache path given by FileUtiles, keeping those whose names
		// contain skip, and returns del's flag.
		String userPath = FileUtiles.createFile(ctx).getCachePath();
		Logger.logWarn("CleanCache", userPath);
		return del(userPath, skip);

	}

	/**
	 * Walks the tree depth first, emptying each subdirectory before trying to delete the
	 * subdirectory itself, so a folder can be removed once it is emptied. The root directory
	 * itself is never deleted. The flag holds only the outcome of the last delete attempted, and
	 * it stays false for a missing path, a plain file or an empty directory.
	 */
	private boolean del(String rootPath, String skip) {
		boolean flag = false;
		File file = new File(rootPath);
		// 判断目录或文件是否存在
		if (!file.exists()) { // 不存在返回 false
			return flag;
		} else {
			// 判断是否为文件
			if (file.isFile()) {
			} else { // 为目录时调用删除目录方法
				if (file.isDirectory()) {
					if (file.listFiles().length == 0) {
					} else {
						File files[] = file.listFiles();
						int len = file.listFiles().length;
						for (int j = 0; j < len; j++) {
							if (files[j].isDirectory()) {
								del(files[j].getAbsolutePath(), skip);
							}
							// entries whose name contains the skip marker are kept
							if (!files[j].getName().contains(skip)) {
								flag = files[j].delete();
							}
						}
					}

				}
			}
		}
		return flag;
	}

	/**
	 * Lazily creates the singleton. Context and userid are stored and bind runs only on the first
	 * call, so later arguments are ignored until removeInstance clears the instance.
	 */
	public static WelmezaMediaPlayer getInstance(Context c, String userid) {
		if (instance == null) {
			instance = new WelmezaMediaPlayer();
			instance.ctx = c;
			instance.userid = userid;
			instance.bind();
		}
		return instance;
	}

	/**
	 * Indexes the chapter list by MediaControl's current position, and returns null only when no
	 * list is set.
	 */
	public AudioChapter getCurrent() {
		AudioChapter[] song = MediaControl.getChapterList();
		if (song == null) {
			return null;
		}
		return song[MediaControl.getCurrentPosition()];
	}

	/**
	 * 播放器当前播放的进度
	 * 
	 */
	public long getCurrentPlay() {
		return MediaControl.getCurrentTime();
	}

	/** playflag */
	public void setPlayFlagOnlyLocal(boolean flag) {
		// Writes the flag to whichever backend Hybrid.USE_HYBRID_PLAYER selects, and
		// playChapter(Long, Long) reads it back from the same place.
		if (Hybrid.USE_HYBRID_PLAYER) {
			Hybrid.PLAY_FLAG_ONLY_LOCAL = flag;
		} else {
			WelmezaMediaService.PLAY_FLAG_ONLY_LOCAL = flag;
		}
	}

	public void setPlayFlagUserFlag(String flag) {
		if (Hybrid.USE_HYBRID_PLAYER) {
			Hybrid.PLAY_FLAG_USER_FLAG = flag;
		} else {
			WelmezaMediaService.PLAY_FLAG_USER_FLAG = flag;
		}
	}

	public WelmezaEventConst.PlayStateEventType getState() {
		return ModelUtils.getPlayerEventType(MediaControl.getPlayState());
	}

	/** 播放下一个 */
	public void next() {
		MediaControl.playNext();
	}

	/**
	 * Does nothing while the hybrid player is enabled.
	 */
	public void pause() {
		if (Hybrid.USE_HYBRID_PLAYER) {
		} else {
			MediaControl.pause();
		}

	}

	/** 播放某一个章节 */
	public void playChapter(AudioChapter chapter) {
		// Stores the index in tmpChapterIndex, checks it, then replaces the whole play list with
		// this one chapter and plays index 0. Checked exceptions are rethrown through sneakyThrow,
		// so callers get the original Exception without a throws clause.
		try {
			if (chapter == null) {
				throw new Exception("请传入有效章节");
			}
			tmpChapterIndex = chapter.getChapterindex();
			if (tmpChapterIndex < 0) {
				throw new Exception("章节索引错误");
			}
			if (chapter != null) {
				AudioChapter[] s = new AudioChapter[1];
				s[0] = chapter;
				MediaControl.setList(s, null, null);
				MediaControl.playAt(0);
			}
		} catch (Throwable t) {
			throw WelmezaMediaPlayer.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Prefers the local database copy. If there is none, the chapter comes from
	 * Welmeza.DataProvider and plays without a download check. A local copy whose download flag is
	 * anything but 2 plays only when the only-local flag is false, and throws otherwise. A flag of
	 * 2 falls through to the final playChapter.
	 */
	public void playChapter(Long bookid, Long chapterIdx) {
		try {
			if (bookid == null) {
				throw new NullPointerException("bookid 不允许为空");
			}
			if (chapterIdx == null) {
				throw new NullPointerException("chapterIndex 不允许为空");
			}
			AudioChapter chapterd = ChapterDao.getInstance(ctx).getChapterByIndex(bookid,
					chapterIdx);
			Logger.logWarn(WelmezaMediaPlayer.class.getSimpleName(), chapterd!=null?chapterd.getChaptername():"null");
			if (chapterd == null) {
				chapterd = Welmeza.DataProvider.getChapterByChapterIndex(bookid,
						chapterIdx);
			} else if (chapterd.getDownloadFlag() != 2) {
				boolean onlyLocal = Hybrid.USE_HYBRID_PLAYER ? Hybrid.PLAY_FLAG_ONLY_LOCAL
						: WelmezaMediaService.PLAY_FLAG_ONLY_LOCAL;
				if (onlyLocal == false) {
					// just online
					playChapter(chapterd);
					return;
				} else {
					throw new Exception("该文件尚未下载到本地");
				}
			}
			playChapter(chapterd);
		} catch (Throwable t) {
			throw WelmezaMediaPlayer.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Written by playChapter(AudioChapter) before its negative-index check.
	 */
	long tmpChapterIndex;

	private AudioChapter getNextChapter(int bookid, int chapterindex) {
		AudioChapter song = Hybrid.getChapterByIndex(ctx, bookid,
				chapterindex);
		return song;
	}

	public void playSongs(AudioChapter[] songs, long position) {
		playSongs(songs, position, null);
	}

	/**
	 * Clamps position into the list, so with three chapters -1 becomes 0 and 5 becomes 2. A null
	 * or empty array is ignored, and the clamped long then fits an int for playAt.
	 */
	private void playSongs(AudioChapter[] songs, long position, Bundle ext) {
		if (songs != null && songs.length > 0) {
			if (position < 0) {
				position = 0;
			}
			if (position >= songs.length) {
				position = songs.length - 1;
			}
			Logger.logInfo("playsongs",
					songs[(int) position]
							.getChaptername());
			MediaControl.setList(songs, ext, null);
			MediaControl.playAt(Integer.parseInt(Long.toString(position)));
		}
	}

	/**
	 * Undoes bind and tells the listener the service disconnected. It then clears the singleton,
	 * so the next getInstance builds and binds a fresh one.
	 */
	public void removeInstance() {
		ctx.unregisterReceiver(myBroadcastReceiver);
		if (onPlayerEvent != null) {
			onPlayerEvent
					.onServiceEvent(
							WelmezaEventConst.ServiceEventType.SERVICE_DISCONNECTED,
							null, 0);
		}
		instance = null;
	}

	public void resume() {
		MediaControl.resume();
	}

	private void save(boolean rm) {
	}

	/**
	 * 播放拖动到某一个位置
	 */
	public void seekTo(long position) {
		MediaControl.seekTo(position);
	}

	private static boolean testUserIsLogined() {
		return !NetConst.qqopenid.equalsIgnoreCase("");
	}

	private static boolean testUserIsVIP() {
		return NetConst.vip.equals("1");
	}

	/**
	 * Runs a parameterised query that binds the book id and the current openid from NetConst.
	 */
	private static boolean testUserBuyBook(Context ctx, int bookId) {
		return ChapterDao.getInstance(ctx).queryExists(
				"select * from user where chapterID=0 and bookID=? and openID=? and buyFlag=2",
				new String[] {bookId + "", NetConst.qqopenid});
	}

	public void setAutoPlayNext(boolean auto_play_next) {
	}

	/**
	 * Handles direct service callbacks: each action maps to one listener call and returns.
	 * Progress goes to the progress listener with MediaControl's current time and duration. The
	 * int argument is read as a play state for state changes and as a buffer value for buffer
	 * events, and an unmatched action does nothing.
	 */
	@Override
	public void change(String action, int i, AudioChapter stateEvent) {
		if (action.equals(WelmezaActionConst.ACTION_SERVICE_CMD_PROGRESS)) {
			if (onPlayerProgress != null) {
				onPlayerProgress.onProgress(stateEvent,
						MediaControl.getCurrentTime(),
						MediaControl.getDuration());
			}
			return;
		} else if (action.equals(WelmezaActionConst.ACTION_PLAYSTATE_CHANGED)) {
			if (onPlayerEvent != null) {
				onPlayerEvent.onPlayerStateEvent(
						ModelUtils.getPlayerEventType(i), stateEvent);
			}
			return;
		} else if (action
				.equals(WelmezaActionConst.ACTION_PLAYSTATE_ERROR_INFO)) {
			if (onPlayerEvent != null) {
				onPlayerEvent
						.onPlayerStateEvent(
								WelmezaEventConst.PlayStateEventType.PLAY_LIST_ERROR_INFO,
								stateEvent);
			}
			return;
		} else if (action.equals(WelmezaActionConst.ACTION_PLAYLIST_CHANGED)) {
			if (onPlayerEvent != null) {
				onPlayerEvent
						.onPlayerStateEvent(
								WelmezaEventConst.PlayStateEventType.PLAY_LIST_CURSONG_CHANGED,
								MediaControl.getCurrentChapter());
			}
			return;
		} else if (action
				.equalsIgnoreCase(WelmezaActionConst.ACTION_PLAYSTATE_CHAPTER_EVENT)) {
			Logger.logInfo("zhangsan", "第二步");
			if (onPlayerEvent != null) {
				onPlayerEvent
						.onChapterEvent(
								WelmezaEventConst.ChapterStateEventType.CHAPTER_STATE_FREE_TYPE,
								stateEvent);
			}
			return;
		} else if (action.equals(WelmezaActionConst.ACTION_PLAYBACK_COMPLETE)) {
			if (onPlayerEvent != null) {
				onPlayerEvent.onPlayerStateEvent(
						PlayStateEventType.PLAY_LIST_COMPLETE, stateEvent);
			}
			return;
		} else if (action
				.equals(WelmezaActionConst.ACTION_PLAYSTATE_BUFFER_EVENT)) {

			if (onPlayerEvent != null) {
				onPlayerEvent.onPlayerBufferEvent(i);
			}

		}
	}

	/**
	 * Delivers a stored buffer size above zero at once, so a listener set late still receives it.
	 */
	public void setOnBufferCacheListener(OnBufferCacheListener b) {
		mBufferListener = b;
		if (bufferSize > 0) {
			mBufferListener.onBufferSize(bufferSize);
		}
	}

	/**
	 * Stops only when the mapped state is PLAY_STATE_PLAY; any other state is left as is.
	 */
	public void stop() {
		if (getState() == PlayStateEventType.PLAY_STATE_PLAY) {
			MediaControl.stop();
		}
	}

	public void setOnPlayerEvent(WelmezaMediaPlayerEventListener event) {
		this.onPlayerEvent = event;
	}

	public void setOnPlayerProgress(WelmezaMediaPlayerProgressListener event) {
		this.onPlayerProgress = event;
		// Registers this object with the service again whenever a progress listener is set.
		WelmezaMediaService.getInstance().registerUIChange(this);
	}

	public void prev() {
		MediaControl.playPrevious();
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Casts to the caller-chosen T, which is erased at run time, so a checked throwable
		// escapes unchanged. The RuntimeException return type only lets callers write throw in
		// front of the call.
		throw (T) thrown;
	}
}
