/*
 * Runs on the network callback's thread and hands the result to WinnersListHandler as a message,
 * so the page work happens on the main thread.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

/**
 * The winners list goes to the page as Base64 JSON (44801) without its response header; a
 * failure sends 44802.
 */
class WinnersReceiveListener implements ReceiveListener {
	final WinnersListActivity activity;

	WinnersReceiveListener(WinnersListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Object obj, Bundle data) {
		// The cast expects the reply to be a JSONObject. remove changes that object itself before
		// it is encoded, and Base64 keeps quotes out of the script argument.
		JSONObject response = (JSONObject) obj;
		response.remove("response_header");
		Message message = Message.obtain();
		message.what = 44801;
		message.obj = Utility.encodeBase64(response.toString());
		activity.messageHandler.sendMessage(message);
	}

	@Override
	public void onReceiveFailed(int errCode, String info) {
		Message message = Message.obtain();
		message.what = 44802;
		message.obj = info;
		activity.messageHandler.sendMessage(message);
	}
}
