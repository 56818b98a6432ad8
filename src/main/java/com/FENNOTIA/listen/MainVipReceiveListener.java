/*
 * Turns a VIP status reply into message 45313 for the main handler, with the content integer in
 * arg1. Negative codes, replies without a code, and JSON errors post nothing. A network failure
 * posts 45314 with the error text.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

class MainVipReceiveListener implements ReceiveListener{
	final MainActivity activity;

	MainVipReceiveListener(final MainActivity activity){
		this.activity=activity;
	}

	public void handleResponse(final JSONObject response,final Bundle data) {
		try {
			if (response.has("response_header")) {
				response.remove("response_header");
			}
			if (response.has("code")) {
				if ((response.getInt("code") < 0)) {
					return;
				}
				Message message=Message.obtain();
				message.what=45313;
				// If content cannot be read as an int, getInt throws, no message is sent, and the
				// hint keeps its current state.
				message.arg1=response.getInt("content");
				activity.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(final Object obj,final Bundle data) {
		handleResponse((JSONObject) obj,data);
	}

	@Override
	public void onReceiveFailed(int errCode, String info) {
		Message message = Message.obtain();
		message.what = 45314;
		message.obj = info;
		activity.handler.sendMessage(message);
	}
}
