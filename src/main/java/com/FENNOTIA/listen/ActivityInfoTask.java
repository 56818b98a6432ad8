/*
 * Background thread that fetches one activity's details by posting the id as "activityid" to
 * getactivityinfo_new. The raw JSON text goes to the activity's messageHandler as 44290, which
 * stores it as the WebView tag and loads the page with itemType 10.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.HttpUtil;

/**
 * 加载活动信息线程
 */
class ActivityInfoTask extends Thread {
	final WebViewLevelActivity activity;
	private final String activityId;

	/**
	 * @param activity
	 * @param content
	 */
	ActivityInfoTask(WebViewLevelActivity activity, String content) {
		this.activity = activity;
		activityId = content;
	}

	@Override
	public void run() {
		super.run();
		try {
			Bundle params = new Bundle();
			params.putString("activityid", activityId);
			String jsonString = HttpUtil.postAct("getactivityinfo_new", null, params, false);
			Message msg = Message.obtain();
			msg.what = 44290;
			msg.obj = jsonString;
			activity.messageHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 44581;
			activity.messageHandler.sendMessage(msg);
		}
	}
}
