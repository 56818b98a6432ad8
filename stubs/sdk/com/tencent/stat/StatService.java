package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the Tencent MTA analytics SDK (no registry serves it). Not the SDK: nothing is
 * counted or sent; an event is a log line and stays in the process.
 */
public class StatService {

	private static final String TAG = "StatService";

	/**
	 * Empty; the SDK starts page-visit timing here.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void trackCustomEvent(Context context, String eventId, String... args) {
		Log.d(TAG, eventId + " " + Arrays.toString(args));
	}
}
