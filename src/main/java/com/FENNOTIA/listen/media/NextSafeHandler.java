/*
 * Has no service reference: any message it gets sets the static nextSafe back to true, so a
 * delayed message here opens next and previous again.
 */
package com.FENNOTIA.listen.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Clears the static debounce flag set by nextLogic. It is shared by every instance of the service.
 */
class NextSafeHandler extends Handler {

	NextSafeHandler() {
		super(Looper.getMainLooper());
	}

	public void handleMessage(final Message msg) {
		WelmezaMediaService.nextSafe = true;
	}
}
