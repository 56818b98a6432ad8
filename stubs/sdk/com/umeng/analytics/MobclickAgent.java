package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (the served 7.5.3 lacks updateOnlineConfig, which
 * MainActivity calls). Not the SDK: nothing is counted, fetched or sent; an event is a log line
 * and stays in the process.
 */
public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	/**
	 * Empty, so no session is timed; the SDK tracks sessions in onResume and onPause.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.d(TAG, eventId + " " + map);
	}

	public static void onKillProcess(Context context) {
	}
}
