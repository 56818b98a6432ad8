/*
 * Runs on the main thread, so bookList is replaced there and not on the reading thread. Any
 * message, whatever its what, replaces the list.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * Keeps the shelf list that BookShelfWaitThread read; the shelf adapters compare their rows with
 * it.
 */
class BookShelfHandler extends Handler {
	final BookShelfFragmentActivity activity;

	BookShelfHandler(BookShelfFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.bookList = (List) msg.obj;
	}
}
