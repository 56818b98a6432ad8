/*
 * Decides how the splash screen ends. Message 1 opens the main screen when launchedNext is set and
 * otherwise finishes. Any other message finishes at once.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			activity.finish();
			return;
		}
		if (activity.launchedNext) {
			activity.goToMain();
		} else {
			activity.finish();
		}
	}
}
