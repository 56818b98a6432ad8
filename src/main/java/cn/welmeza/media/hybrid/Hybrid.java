/*
 * Static helpers that connect the app's chapter model to a playback service. They keep a shared
 * registry of managed chapters, cache the chapter most recently matched to a play URL, and map the
 * player's PlaybackState to the app's play-state enum. Chapters are registered with
 * addManagedChapter, and getCurrentChapter later resolves a URL or local path back to one of them,
 * caching the hit in playChapter.
 */
package cn.welmeza.media.hybrid;

import android.content.Context;
import android.util.SparseArray;

import cn.welmeza.data.model.AudioChapter;
import cn.welmeza.media.dao.DBService;
import cn.welmeza.util.WelmezaEventConst;

import org.fennotia.music.service.PlaybackState;

public class Hybrid {

	private static SparseArray audioChapters;
	private static AudioChapter playChapter;
	public static boolean USE_HYBRID_PLAYER = false;
	public static final boolean USE_HYBRID_DOWNLOADER = false;
	public static String PLAY_FLAG_USER_FLAG;
	public static boolean PLAY_FLAG_ONLY_LOCAL = false;

	public static void addManagedChapter(AudioChapter audioChapter){
		if(audioChapters == null){
			audioChapters = new SparseArray();
		}
		// Keyed by the chapter id cast to int; adding a chapter with an existing key replaces the
		// earlier entry, and the map is created on the first add.
		audioChapters.put((int) audioChapter.getChapterid(), audioChapter);
	}
	
	public static void clearManagedChapters(){
		if(audioChapters != null){
			audioChapters.clear();
		}
	}
	
	public static String convertAudioChapterToAudioInfo(AudioChapter chapter){
		// A chapter with a local file plays from its file path, otherwise from its remote URL;
		// getCurrentChapter compares against this same value.
		if(chapter.hasLocalFile()){
			return chapter.getFilePath();
		}else{
			return chapter.getChapterurl();
		}
	}
	
	/** 
	 * 转换一下状态码
	 * @param xmState
	 * @return
	 */
	public static WelmezaEventConst.PlayStateEventType convertTingStateToPlayStateEventType(PlaybackState xmState){
		WelmezaEventConst.PlayStateEventType playStateEventType = WelmezaEventConst.PlayStateEventType.PLAY_STATE_CLOSE;
		// Null and any state not listed below both map to PLAY_STATE_CLOSE.
		if(xmState == null){
			return WelmezaEventConst.PlayStateEventType.PLAY_STATE_CLOSE;
		}
		switch(xmState){
		case Stopped:
			playStateEventType = WelmezaEventConst.PlayStateEventType.PLAY_STATE_CLOSE;
			break;
		case Preparing:
			playStateEventType = WelmezaEventConst.PlayStateEventType.PLAY_STATE_PREPARING;
			break;
		case Playing:
			playStateEventType = WelmezaEventConst.PlayStateEventType.PLAY_STATE_PLAY;
			break;
		case Paused:
			playStateEventType = WelmezaEventConst.PlayStateEventType.PLAY_STATE_PAUSE;
			break;
		default:
			playStateEventType = WelmezaEventConst.PlayStateEventType.PLAY_STATE_CLOSE;
			break;
		}
		return playStateEventType;
	}
	
	public static AudioChapter getCurrentChapter(String playUrl){
		if(playUrl == null){
			return null;
		}
		
		// 在当前管理的章节中寻找已播放的章节
		// 首先在当前播放的地方找一下，
		// 如果找到了就返回，没有的话，则再循环一次
		if(playChapter != null){
			// The cached chapter matches on either its URL or its file path, so it is found
			// whichever source was played.
			if(playChapter.getChapterurl().equals(playUrl) || playUrl.equals(playChapter.getFilePath())){
				return playChapter;
			}
		}
		
		if(audioChapters == null){
			return null;
		}
		
		//循环所有的章节，找到后就返回
		for(int i = 0; i < audioChapters.size(); ++i){
			AudioChapter audioChapter = (AudioChapter) audioChapters.valueAt(i);
			// The scan compares only the value chosen by convertAudioChapterToAudioInfo, then
			// caches the match for the next lookup.
			if(convertAudioChapterToAudioInfo(audioChapter).equals(playUrl)){
				playChapter = audioChapter;
				return playChapter;
			}
		}
		return null;
	}

	/**
	 * 根据书籍id获取章节
	 * @param context
	 * @param _bookId
	 * @param _sequence
	 * @return
	 */
	public static AudioChapter getChapterByIndex(Context context, int _bookId, int _sequence){
		DBService dbService = DBService.getInstance(context);
		// The int ids are widened to long for the DBService lookup by book id and sequence.
		AudioChapter audioChapter = dbService.getChapterByChapterIndex((long) _bookId, (long) _sequence);
		return audioChapter;
	}
}
