/*
 * A worker thread that reports progress by posting to the main-looper fade handler instead of
 * touching the UI itself.
 */
package com.FENNOTIA.listen.media;

/**
 * Runs once a second while ppRunningFlag is set, handing the play progress to the fade handler
 * (FADE_PLAY_STATE, 13), which reports it on the main thread. The flag is shared with ppStop,
 * ppPause and ppResume, so clearing it ends whichever thread is looping.
 */
class PlayerProgress extends Thread {
	final WelmezaMediaService service;

	PlayerProgress(WelmezaMediaService aservice) {
		service = aservice;
	}

	@Override
	public void run() {

		while (service.ppRunningFlag) {

			try {
				// Progress is reported while the player is playing or the buffer is below 99%.
				// For example, at 98% it keeps reporting even when isPlaying is false.
				if (service.isPlayingOnTheSurface() || service.getBufferPercent() < 99) {

					service.mFadeHandler.sendEmptyMessage(13);
					Thread.sleep(1000);
				} else if (service.getPlayState() == 0) {
					// Play state 0, with playback not showing as playing and the buffer full,
					// restarts play through playLogic. This branch does not sleep, so the loop
					// checks again at once.
					service.playLogic();
				} else {
					// Any other play state clears the flag and ends this thread's loop.
					service.ppRunningFlag = false;
				}
			} catch (Exception e) {
				// An interrupt from ppStop lands here during the sleep, which is how a stopped
				// thread leaves its loop.
				service.ppRunningFlag = false;
			}

		}
	}
}
