/*
 * The action is not checked, so any broadcast this receiver is registered for reloads the page
 * through loadBookInfo.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the book detail page when "com.play.update" (sent after a login) arrives.
 */
class UpdateReceiver extends BroadcastReceiver {
	final MediaPlayBookDetailFragment fragment;

	UpdateReceiver(MediaPlayBookDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadBookInfo();
	}
}
