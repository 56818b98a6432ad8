/*
 * Reacts to call-state changes for the media service. Ringing or an active call pauses playback,
 * and a return to idle resumes only playback this listener paused itself.
 */
package com.FENNOTIA.listen.media;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.FENNOTIA.listen.media.player.MediaState;

/**
 * Pauses only when playing and remembers to resume when the call ends. mResumeAfterCall also
 * keeps the idle timer and onUnbind from stopping the service.
 */
class PhoneListener extends PhoneStateListener {
	final WelmezaMediaService service;

	PhoneListener(WelmezaMediaService aservice) {
		service = aservice;
	}

	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_RINGING:
			if (service.getPlayState() == MediaState.PLAY_STATE_PLAY) {

				service.mResumeAfterCall = true;
				service.pause();
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (service.mResumeAfterCall) {
				service.resume();
				// Clearing the flag after resuming means a later idle state, with no call having
				// paused playback, does nothing.
				service.mResumeAfterCall = false;
			}
			break;
		default:
			break;
		}
	}
}
