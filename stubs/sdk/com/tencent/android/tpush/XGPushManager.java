package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the XG push SDK's entry point (no registry serves the SDK). Not the SDK: nothing
 * registers with a push server and no push arrives; a registration is a log line.
 */
public class XGPushManager {

	private static final String TAG = "XGPushManager";

	public static void registerPush(Context context) {
		Log.d(TAG, "registerPush: no push service here");
	}

	/**
	 * The builder is dropped; the SDK keeps it to style notifications.
	 */
	public static void setPushNotificationBuilder(Context context, int builderId,
			XGCustomPushNotificationBuilder builder) {
	}
}
