/*
 * Only the sign-in receipt action is acted on. Every other broadcast this receiver gets is
 * ignored.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sign-in broadcasts on the task page: a sign-in may finish a task, so a receipt reloads the task
 * list; a failure changes nothing.
 */
class TaskReceiver extends BroadcastReceiver {
	final MineTaskActivity activity;

	TaskReceiver(MineTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The literal on the left keeps a null action from throwing.
		if ("com.android.action.Sign.Receive".equals(intent.getAction())) {
			activity.loadTaskList();
		}
	}
}
