/*
 * Starts chapter playback off the calling thread: with no chapter it plays chapter 1 of the book,
 * otherwise it seeks to the saved listening time first and then plays that chapter's index.
 */
package com.FENNOTIA.listen.util;

import com.FENNOTIA.listen.media.Welmeza;
import com.FENNOTIA.listen.media.data.model.AudioChapter;

class ChapterPlayThread extends Thread {
	private final AudioChapter chapter;
	private final long bookId;

	ChapterPlayThread(AudioChapter chapter, long bookId) {
		this.chapter = chapter;
		this.bookId = bookId;
	}

	@Override
	public void run() {
			try {
				if (this.chapter == null) {
					Welmeza.MediaPlayer.playChapter(Long.valueOf(this.bookId),
							Long.valueOf(1L));
				} else {
					if (this.chapter.getListenChapterTime() > 0L) {
						Welmeza.MediaPlayer.seekTo(this.chapter
								.getListenChapterTime());
					}
					Welmeza.MediaPlayer.playChapter(Long.valueOf(this.bookId),
							Long.valueOf(this.chapter.getChapterindex()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		// The thread was built without a Runnable, so Thread.run adds nothing here.
		super.run();
	}
}
