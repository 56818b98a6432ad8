package com.FENNOTIA.listen;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The application's hold on the notification service; release() takes every notification the
 * app posted off the bar.
 */
class NotificationMgr {
	private NotificationManager manager;

	NotificationMgr(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	void release() {
		if (manager != null) {
			manager.cancelAll();
			manager = null;
		}
	}
}
