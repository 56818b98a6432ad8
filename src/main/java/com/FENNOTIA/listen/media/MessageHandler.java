/*
 * A main-looper handler of the media service with one message. what 0 sends the collect-chapter
 * broadcast with copoint as it is when the message runs, not as it was when the message was
 * posted.
 */
package com.FENNOTIA.listen.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 arrives 7 s after a chapter was put up to play, and sends the collect-chapter
 * broadcast with the service's copoint.
 */
class MessageHandler extends Handler {
	final WelmezaMediaService service;

	MessageHandler(WelmezaMediaService aservice) {
		super(Looper.getMainLooper());
		service = aservice;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0)
			service.sendCollectChapter(service.copoint);
	}
}
