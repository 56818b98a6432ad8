/*
 * Stores and restores the last played chapter, its playback time and the play mode in one private
 * SharedPreferences file. A single shared instance is created lazily from the first Context passed
 * in. Every load returns defaults when nothing is stored, and both save methods for the last
 * chapter skip writing when the duration is 0.
 */
package com.FENNOTIA.listen.media.player;

import android.content.Context;
import android.content.SharedPreferences;

import com.FENNOTIA.listen.media.data.model.AudioChapter;

public class MediaPreferences_deprecated {
	private SharedPreferences mPreferences;

	private static final String NAME = "qqmusic4mini4joyting";
	private static final String KEY_PLAY_MODE = "welmeza.playmode";
	private static final String LAST_PLAYING_SONGINFO_FILEPATH = "welmeza.lastPlayingSongInfoFilePath";
	private static final String LAST_PLAYING_SONGINFO_ID = "welmeza.lastPlayingSongInfoFileId";
	private static final String LAST_PLAYING_SONGINFO_DURATION = "welmeza.lastPlayingSongInfoDuration";
	private static final String LAST_PLAYING_SONGINFO_ERR = "welmeza.lastPlayingSongInfoErr";
	private static final String LAST_PLAYING_SONGINFO_FILESIZE = "welmeza.lastPlayingSongInfoFileSize";
	private static final String LAST_PLAYING_SONGINFO_TIME = "welmeza.lastPlayingSongTime";
	private static final String LAST_PLAYING_SONGINFO_BOOKID = "welmeza.lastPlayingSongInfoBookId";
	private static final String LAST_PLAYING_SONGINFO_CHAPTERID = "welmeza.lastPlayingSongInfoChapterId";

	/**
	 * Lazily created singleton; later getInstance calls ignore their Context argument.
	 */
	private static MediaPreferences_deprecated mInstance = null;

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized MediaPreferences_deprecated getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MediaPreferences_deprecated(context);
		}
		return mInstance;
	}

	private MediaPreferences_deprecated(Context context) {
		if (mPreferences == null) {
			mPreferences = context.getSharedPreferences(NAME,
					Context.MODE_PRIVATE);
		}
	}

	/**
	 * Always returns a chapter while preferences exist. When nothing was saved, it has an empty
	 * path and zero error, length, size, book id and chapter index.
	 */
	public AudioChapter loadLastPlayingChapterInfo() {
		AudioChapter songInfo = null;
		if (mPreferences != null) {
			String audioPath = mPreferences.getString(
					LAST_PLAYING_SONGINFO_FILEPATH, "");
			songInfo = new AudioChapter(audioPath);
			songInfo.setErr(mPreferences.getInt(
					LAST_PLAYING_SONGINFO_ERR, 0));

			songInfo.setAudiolength(mPreferences.getLong(
                    LAST_PLAYING_SONGINFO_DURATION, 0));
			
			
			songInfo.setFilesize(mPreferences.getLong(
                    LAST_PLAYING_SONGINFO_FILESIZE, 0));

            songInfo.setBookid(mPreferences.getLong(
                    LAST_PLAYING_SONGINFO_BOOKID, 0));
            songInfo.setChapterindex(mPreferences.getLong(
                    LAST_PLAYING_SONGINFO_CHAPTERID, 0));
		}
		return songInfo;
	}

	/**
	 * Stored playback time, or 0 when none was saved.
	 */
	public long loadLastPlayingChapterTime() {
		if (mPreferences != null) {
			return mPreferences.getLong(
					LAST_PLAYING_SONGINFO_TIME, 0);
		}
		return 0;
	}

	/**
	 * Returns the caller's default when no mode has been saved.
	 */
	public int loadPlayMode(int defPlayMode) {
		if (mPreferences != null) {
			return mPreferences.getInt(KEY_PLAY_MODE, defPlayMode);
		}
		return defPlayMode;
	}

	public void saveLastPlayingChapterInfo(AudioChapter songInfo, long time, long duration) {
		if (mPreferences != null && songInfo != null) {
			// A zero duration means nothing is written, so the previously saved chapter stays as
			// it was.
			if(duration == 0) {
				return;
			}
			SharedPreferences.Editor editor = mPreferences.edit();

			editor.putString(LAST_PLAYING_SONGINFO_FILEPATH,
					songInfo.getChapterurl());
			editor.putInt(LAST_PLAYING_SONGINFO_ERR,
					songInfo.getErr());
			editor.putLong(LAST_PLAYING_SONGINFO_DURATION, duration);
			editor.putLong(LAST_PLAYING_SONGINFO_FILESIZE,
                    songInfo.getFilesize());
			editor.putLong(LAST_PLAYING_SONGINFO_ID,
					songInfo.getChapterid());
			editor.putLong(LAST_PLAYING_SONGINFO_TIME, time);

            editor.putLong(LAST_PLAYING_SONGINFO_BOOKID, songInfo.getBookid());
            editor.putLong(LAST_PLAYING_SONGINFO_CHAPTERID, songInfo.getChapterindex());
			
			// commit writes synchronously and blocks the calling thread until the file is saved.
			editor.commit();
		}
	}

	/**
	 * Updates only the time; the chapter fields saved earlier are kept.
	 */
	public void saveLastPlayingChapterTime(long time, long duration) {
		if (mPreferences != null) {
			if(duration == 0) {
				return;
			}
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(LAST_PLAYING_SONGINFO_TIME, time);
			editor.commit();
		}
	}

	public void savePlayMode(int playmode) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(KEY_PLAY_MODE, playmode);
			editor.commit();
		}
	}
}
