/*
 * Blocks its thread on the shared AppConstants.lock monitor until another thread calls notify on
 * it. The wait must begin before that notify, because a notify that comes earlier is not
 * remembered.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.util.AppConstants;

/**
 * Waits until the book city's recommend page has its data (HotListsWebClient wakes AppConstants.lock),
 * then asks the main handler for the one-time tip screen (message 2056).
 */
class ResumeSyncTask implements Runnable {
	final MainActivity activity;

	ResumeSyncTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			synchronized (AppConstants.lock) {
				AppConstants.lock.wait();
			}
			// This line is reached only after a notify. An interruption skips it, so the tip
			// screen is never asked for.
			activity.handler.sendEmptyMessage(2056);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
