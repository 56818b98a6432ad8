/*
 * Keeps a static, process-wide map of audio chapters keyed by chapter id and turns a playback
 * string back into its chapter. addManagedChapter creates the map on first use and fills it, and
 * clearManagedChapters empties it. getCurrentChapter matches a string against each chapter's local
 * path or URL and stores the match in playChapter, which makes the next lookup fast.
 * getChapterByIndex goes to ChapterDao instead of the map.
 */
package com.FENNOTIA.listen.media.hybrid;

import android.content.Context;
import android.util.SparseArray;

import com.FENNOTIA.listen.dao.ChapterDao;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

public class Hybrid {

	public static String PLAY_FLAG_USER_FLAG = null;
	public static boolean USE_HYBRID_PLAYER = false;

	private static AudioChapter playChapter;

	/**
	 * Created on the first add, so it stays null until a chapter is managed.
	 */
	private static SparseArray audioChapters;

	/*
	 * 是否仅仅离线播放
	 */
	public static boolean PLAY_FLAG_ONLY_LOCAL = false;

	public static final boolean USE_HYBRID_DOWNLOADER = false;

	public static void addManagedChapter(AudioChapter chapter) {
		if (audioChapters == null) {
			audioChapters = new SparseArray<AudioChapter>();
		}

		// The long id is narrowed to an int key, and a chapter with the same key replaces the
		// earlier entry.
		audioChapters.put((int) chapter.getChapterid(), chapter);
	}

	public static void clearManagedChapters() {
		if (audioChapters != null) {
			audioChapters.clear();
		}
	}

	public static String convertAudioChapterToAudioInfo(AudioChapter audioChapter) {
		// A local file path wins over the remote URL, so a downloaded chapter is identified by its
		// path.
		return audioChapter.hasLocalFile() ? audioChapter.getFilePath() : audioChapter
				.getChapterurl();
	}

	public static AudioChapter getChapterByIndex(Context context, int albumId, int chapterId){
		ChapterDao chapterDao = ChapterDao.getInstance(context);
		AudioChapter audioChapter = chapterDao.getChapterByIndex(Long.valueOf(albumId), Long.valueOf(chapterId));
		return audioChapter;
		
	}
	
	public static AudioChapter getCurrentChapter(String audioInfo) {
		if (audioInfo != null) {
			// The cached chapter matches by either URL or file path, while the loop below compares
			// only the string that convertAudioChapterToAudioInfo picks.
			if (playChapter != null
					&& (playChapter.getChapterurl().equals(audioInfo) || audioInfo.equals(playChapter
							.getFilePath()))) {
				return playChapter;
			}

			for (int i = 0; audioChapters != null && i < audioChapters.size(); ++i) {
				AudioChapter audioChapter = (AudioChapter) audioChapters.valueAt(i);

				if (convertAudioChapterToAudioInfo(audioChapter).equals(audioInfo)) {
					playChapter = audioChapter;
					return playChapter;
				}
			}
		}

		return null;
	}

}
