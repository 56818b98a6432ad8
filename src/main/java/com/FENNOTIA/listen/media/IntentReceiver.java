/*
 * Forwards every broadcast it receives to the service's command processor, using the intent's
 * action as the command and passing no extra data.
 */
package com.FENNOTIA.listen.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the service's command broadcasts (exit, next, previous, toggle pause, pause) to
 * processCmd.
 */
class IntentReceiver extends BroadcastReceiver {
	final WelmezaMediaService service;

	IntentReceiver(WelmezaMediaService aservice) {
		service = aservice;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		service.processCmd(action, null);
	}
}
