/*
 * The intent is not read, so any broadcast this receiver is registered for makes the fragment call
 * refreshList.
 */
package com.FENNOTIA.listen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the finished-downloads list when a download finishes.
 */
class DownDoneReceiver extends BroadcastReceiver {
	final DownDoneFragment fragment;

	DownDoneReceiver(DownDoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.refreshList();
	}
}
