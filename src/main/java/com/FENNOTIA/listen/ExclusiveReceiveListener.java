/*
 * Delivers results to WebViewLevelActivity's messageHandler. On success the Base64-encoded JSON is
 * posted as 43810, which the handler stores as the WebView tag before loading pageUrl with
 * itemType 4. On failure the server message is posted as 44581, which reloads pageUrl empty.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class ExclusiveReceiveListener implements ReceiveListener {
	final WebViewLevelActivity activity;

	ExclusiveReceiveListener(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Object obj, Bundle params) {
		sendResult((JSONObject) obj, params);
	}

	public void sendResult(JSONObject object, Bundle params) {
		Message msg = Message.obtain();
		msg.obj = Utility.encodeBase64(object.toString());
		msg.what = 43810;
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
