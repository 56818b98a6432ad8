/*
 * Runs on the main looper as the service's timed handler. Each fade step sends itself again 30 ms
 * later with the same what and carries the post-fade action in arg1, until the target volume is
 * reached. The same handler takes the progress and download reports.
 */
package com.FENNOTIA.listen.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.FENNOTIA.listen.media.data.model.AudioChapter;
import com.FENNOTIA.listen.media.util.WelmezaActionConst;

/**
 * Drives the volume fades one step per message (FADE_EVENT_FADEIN 11, FADE_EVENT_FADEOUT 12).
 * fadState is checked on every step, so messages left over from a fade whose direction has
 * changed return without doing anything. It also brings the worker threads' reports to the UI on
 * the main thread: FADE_PLAY_STATE (13) the play progress, FADE_DOWN_UPDATE (14) and
 * FADE_DOWN_FINISH (15) a download's progress and end for the chapter in msg.obj.
 */
class FadeHandler extends Handler {
	final WelmezaMediaService service;

	FadeHandler(WelmezaMediaService aservice) {
		super(Looper.getMainLooper());
		service = aservice;
	}

	public void handleMessage(final Message msg) {
		float f = 0;
		switch (msg.what) {
		case 11:
			// FADING_RESUMING
			if (service.fadState != 2)
				return;
			f = service.mCurrentVolume;
			// Steps of 0.01 every 30 ms: from 0.0, reaching 1.0 takes about 100 steps, about 3 s.
			f += 0.01f;
			if (f < 1.0) {
				service.mCurrentVolume = f;
				service.mPlayer.setVolume(service.mCurrentVolume);
				sendEmptyMessageDelayed(11, 30);
			} else {
				service.mCurrentVolume = 1.0f;
				service.mPlayer.setVolume(service.mCurrentVolume);
				// fadState 0 means no fade is running, so any 11 or 12 message still queued
				// returns early.
				service.fadState = 0;
			}
			break;
		case 12:
			// FADING_PAUSING
			if (service.fadState != 1)
				return;
			f = service.mCurrentVolume;
			f -= 0.01f;
			// The fade-out stops once the volume is no longer above 0.1. From 1.0 that is about 90
			// steps, about 2.7 s, after which the volume drops straight to 0.
			if (f > 0.1) {
				service.mCurrentVolume = f;
				service.mPlayer.setVolume(service.mCurrentVolume);
				// keep what to do after the fade-out
				Message nextMsg = obtainMessage(12, msg.arg1, 0);
				sendMessageDelayed(nextMsg, 30);
			} else {
				service.fadState = 0;
				service.mCurrentVolume = 0.0f;
				service.mPlayer.setVolume(service.mCurrentVolume);
				// The action that runs after the fade-out: 0 pauses, -1 goes to the previous
				// chapter, 1 goes to the next one, and 2 plays the current one. All of them
				// except the pause fade back in.
				switch (msg.arg1) {
				case 0:
					service.pauseLogic();
					return;
				case -1:
					service.nextLogic(true);
					service.startFadeIn();
					return;
				case 1:
					service.nextLogic(false);
					service.startFadeIn();
					return;
				case 2:
					service.playLogic();
					service.startFadeIn();
					return;
				default:
					// Any other arg1 leaves the volume at zero and does nothing more.
					break;
				}
			}
			break;
		case 13:
			// Progress goes to the static mUIChange, so only one UI listener receives it at a
			// time.
			if (WelmezaMediaService.mUIChange != null)
				WelmezaMediaService.mUIChange.change(WelmezaActionConst.ACTION_SERVICE_CMD_PROGRESS,
						service.getPlayState(), service.getCurrent());
			break;
		case 14:
		case 15:
			// For 15, arg1 is 0 because DownloadCallback posts it without one; for 14 it is the
			// file size.
			AudioChapter chapter = (AudioChapter) msg.obj;
			if (WelmezaMediaService.mUiDownChange != null)
				WelmezaMediaService.mUiDownChange.download(chapter.getChapterurl(), chapter, msg.arg1);
			break;
		}
	}
}
