/*
 * Delivers results to WebViewLevelActivity's messageHandler without reloading the page. On success
 * the Base64-encoded JSON is posted as 44582, and the handler passes it to the page's
 * ajaxUIClassifyInfoNextData script function. On failure 44583 is posted, shown as a toast before
 * removehtml() runs.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class ClassifyReceiveListener implements ReceiveListener {
	final WebViewLevelActivity activity;

	ClassifyReceiveListener(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Object obj, Bundle params) {
		sendResult((JSONObject) obj, params);
	}

	public void sendResult(JSONObject object, Bundle params) {
		Message msg = Message.obtain();
		msg.what = 44582;
		msg.obj = Utility.encodeBase64(object.toString());
		activity.messageHandler.sendMessage(msg);

	}

	@Override
	public void onReceiveFailed(int errCode, String message) {
		Message msg = Message.obtain();
		msg.what = 44583;
		msg.obj = message;
		activity.messageHandler.sendMessage(msg);
	}
}
