/*
 * Runs on the main looper, so starting playback and opening purchase screens happen in order with
 * the service's other main-thread handlers. The same object is handed to initPlay as the prepared
 * listener, which joins a play request to the moment playback can start.
 */
package com.FENNOTIA.listen.media;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.player.MediaState;

/**
 * The service's chapter messages: what1 (1025) plays the current chapter, what2 (1026) tries to
 * move on again after more chapters were fetched, and what3 (1028) opens the purchase screen for
 * the chapter in msg.obj. Playback starts when the player reports it is prepared.
 */
class ChapterHandler extends Handler implements MediaPlayer.OnPreparedListener {
	final WelmezaMediaService service;

	ChapterHandler(WelmezaMediaService aservice) {
		super(Looper.getMainLooper());
		service = aservice;
	}

	public void handleMessage(Message msg) {

		switch (msg.what) {
		// The old progress thread is stopped before a new one is started, because both would read
		// the same running flag.
		case 1025:
			service.ppStop();
			// The chapter is read from the list when the message runs, so if the list has moved
			// since the check, the new current chapter is played.
			service._curChapter = service.mPlayList.getCurrent();
			// Passing this makes onPrepared below the listener for this chapter's preparation.
			service.mPlayer.initPlay(service, service._curChapter,
					MediaState.SONG_BIT_TYPE_NORMAL, this);
			break;
		case 1026:
			// preTemp travels in the message's data bundle and goes to nextWithSafe unchanged; a
			// bundle without the key reads false.
			final Bundle bundle = msg.getData();
			final boolean preTemp = bundle.getBoolean("preTemp");
			service.nextWithSafe(preTemp);
			break;
		case 1028:
			service.BuyInfoUi((AudioChapter) msg.obj);
			break;
		default:
			break;
		}
		// A plain Handler's handleMessage does nothing, so this call adds no behaviour.
		super.handleMessage(msg);
	}

	/**
	 * A seek asked for before the chapter was ready (a saved listening point) is applied as
	 * playback starts, then dropped.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		service.mPlayer.setInitialized(true);
		service.resumeLogic();
		service._lastSeekPos = -1;
	}
}
