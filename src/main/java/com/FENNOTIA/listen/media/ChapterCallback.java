/*
 * Brings the result of a chapter-URL request back into WelmezaMediaService. Only the URL is
 * copied, so the AudioChapter that the play list and the service already hold stays the same
 * object.
 */
package com.FENNOTIA.listen.media;

import android.os.Bundle;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.net.ReceiveListener;

/**
 * Takes the fetched chapter's URL into the chapter that had none and posts the play message
 * (what1, 1025). A failed fetch reports the chapter's play error (102) on the service's thread.
 */
class ChapterCallback implements ReceiveListener {
	final WelmezaMediaService service;
	final AudioChapter chapter;

	ChapterCallback(WelmezaMediaService aservice, AudioChapter achapter) {
		service = aservice;
		chapter = achapter;
	}

	@Override
	public void onReceive(Object output, Bundle query) {
		// The reply is cast to AudioChapter and only its URL is taken; the chapter's place and
		// identity in the list do not change.
		chapter.setChapterurl(((AudioChapter) output).getChapterurl());
		service.handChapter.sendEmptyMessage(1025);
	}

	@Override
	public void onReceiveFailed(int status, String message) {
		// Posting to the handler makes notifyEvent run on the main looper rather than on the
		// thread that delivered the failure.
		service.handChapter.post(new Runnable() {
			public void run() {
				service.notifyEvent(102, -1, chapter);
			}
		});
	}
}
