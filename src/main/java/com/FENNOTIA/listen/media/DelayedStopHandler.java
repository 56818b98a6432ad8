/*
 * Decides, each time the idle timer fires, whether the service may stop, and otherwise arms the
 * timer again with setDelayStopTimer. While the service is bound it returns without re-arming, so
 * the timer stays off until something arms it again.
 */
package com.FENNOTIA.listen.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Fires IDLE_DELAY (60 s) after being armed. While the service is bound it does nothing. It
 * re-arms while playing, while waiting to resume after a call, or while the list is not empty.
 * Only an idle, unbound service with an empty list stops itself.
 */
class DelayedStopHandler extends Handler {
	final WelmezaMediaService service;

	DelayedStopHandler(WelmezaMediaService aservice) {
		super(Looper.getMainLooper());
		service = aservice;
	}

	@Override
	public void handleMessage(Message msg) {

		if (service.mServiceInUse)
			return;
		if (service.isPlayingOnTheSurface() || service.mResumeAfterCall) {

			service.setDelayStopTimer();
		} else {
			// A non-empty list keeps the service alive. An empty one reaches stopSelf, which with
			// the start id stops only if no newer start request has come in.
			if (service.getListSize() > 0) {
				service.setDelayStopTimer();
			} else
				service.stopSelf(service.mServiceStartId);

		}
	}
}
