/*
 * Delivers book list results to WebViewLevelActivity's messageHandler. On success the
 * Base64-encoded JSON is posted as 44306, and the handler switches pageUrl to tempBookList.html
 * with itemType 12. On failure 44593 is posted, which leads to removehtml() and itemType 13.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class BookListReceiveListener implements ReceiveListener {
	final WebViewLevelActivity activity;

	BookListReceiveListener(WebViewLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Object obj, Bundle params) {
		sendResult((JSONObject) obj, params);
	}

	public void sendResult(JSONObject object, Bundle params) {
		Message msg = Message.obtain();
		msg.obj = Utility.encodeBase64(object.toString());
		msg.what = 44306;
		activity.messageHandler.sendMessage(msg);
	}

	@Override
	public void onReceiveFailed(int errCode, String message) {
		Message msg = Message.obtain();
		msg.what = 44593;
		msg.obj = message;
		activity.messageHandler.sendMessage(msg);
	}
}
