/*
 * Fetches the NotificationManager once, in the constructor. After release the field is null, so
 * release must be called at most once; a second call throws NullPointerException.
 */
package com.FENNOTIA.listen;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's hold on the notification service, taken when the app starts; release removes the
 * notifications the app still shows.
 */
class NotificationMgr {
	private NotificationManager manager;

	NotificationMgr(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	void release() {
		manager.cancelAll();
		manager = null;
	}
}
