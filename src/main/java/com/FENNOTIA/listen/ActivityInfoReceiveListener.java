/*
 * Delivers network results for an activity's details to WebViewLevelActivity's messageHandler. On
 * success the JSON is Base64-encoded and posted as 44289, which the handler loads as a full page
 * with itemType 2. On failure the server message is posted as 44581.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class ActivityInfoReceiveListener implements ReceiveListener {
	final WebViewLevelActivity activity;

	ActivityInfoReceiveListener(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Object obj, Bundle params) {
		// The cast means any payload other than a JSONObject throws ClassCastException here.
		sendResult((JSONObject) obj, params);
	}

	public void sendResult(JSONObject object, Bundle params) {
		Message msg = Message.obtain();
		msg.what = 44289;
		msg.obj = Utility.encodeBase64(object.toString());
		activity.messageHandler.sendMessage(msg);
	}

	@Override
	public void onReceiveFailed(int errCode, String message) {
		Message msg = Message.obtain();
		msg.what = 44581;
		msg.obj = message;
		activity.messageHandler.sendMessage(msg);
	}
}
