/*
 * Delivers results to WebViewLevelActivity's messageHandler. On success the Base64-encoded JSON is
 * posted as 43543, which the handler stores as the WebView tag before loading pageUrl with
 * itemType 2. On failure the server message is posted as 44581, which reloads pageUrl with no
 * data.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class ListReceiveListener implements ReceiveListener {
	final WebViewLevelActivity activity;

	ListReceiveListener(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Object obj, Bundle params) {
		sendResult((JSONObject) obj, params);
	}

	public void sendResult(JSONObject object, Bundle params) {
		Message msg = Message.obtain();
		msg.what = 43543;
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
