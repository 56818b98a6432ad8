/*
 * The database read runs on this thread. The result is posted as message 0 to the activity's
 * handler, which stores it on the main thread.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.dao.ListenDataAccess;

/**
 * Reads the books kept on the shelf (collect flag 1) off the main thread and hands them to the
 * activity's handler.
 */
class BookShelfWaitThread extends Thread {
	final BookShelfFragmentActivity activity;

	BookShelfWaitThread(BookShelfFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.obtainMessage(0, ListenDataAccess.getChaptersByFlag(activity, 1)).sendToTarget();
	}
}
