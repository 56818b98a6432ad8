/*
 * Runs on the Timer's thread, so it only lowers the shared static counter. The button text is left
 * to the handler on the main thread.
 */
package com.FENNOTIA.listen;

import java.util.TimerTask;

/**
 * One tick of the resend countdown, shown by BindPhoneHandler as message 1.
 */
class BindPhoneCountdownTask extends TimerTask {
	final BindPhoneNumActivity activity;

	BindPhoneCountdownTask(BindPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BindPhoneNumActivity.countdownSeconds--;
		activity.handler.sendEmptyMessage(1);
	}
}
