/*
 * Runs on the network callback's thread and only posts to the activity's messageHandler, which
 * does the page work on the main thread.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

/**
 * Later pages of a special: 43812 appends them through ajaxUIOperateColumnInfoNextData, and 43813
 * shows the failure text and removes the page's loading row.
 */
class WebViewLevelReceiver implements ReceiveListener {
	final WebViewLevelActivity activity;

	WebViewLevelReceiver(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Object obj, Bundle params) {
		Message msg = Message.obtain();
		msg.what = 43812;
		// Base64 text holds no quotes, so the reply can later be passed as a single-quoted script
		// argument.
		msg.obj = Utility.encodeBase64(obj.toString());
		activity.messageHandler.sendMessage(msg);
	}

	@Override
	public void onReceiveFailed(int errCode, String message) {
		Message msg = Message.obtain();
		msg.what = 43813;
		msg.obj = message;
		activity.messageHandler.sendMessage(msg);
	}
}
