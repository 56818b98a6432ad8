/*
 * Turns the reply to the lottery list request into handler messages. A reply with modlelist has
 * its header removed, is Base64-encoded as JSON text, and is sent as 44801. Code -2 sends 44805
 * with the server's info. A network failure sends 44802 with the error text.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class LotteryDataReceiveListener implements ReceiveListener {
	final LotteryActivity activity;

	LotteryDataReceiveListener(LotteryActivity activity){
		this.activity=activity;
	}

	public void handleResponse(JSONObject response,Bundle data) {
		try {
			Message message=Message.obtain();
			// The header is removed first so it is not part of the encoded text that the page
			// later receives.
			if (response.has("response_header")) {
				response.remove("response_header");
			}
			if (response.has("modlelist")) {
				// The encoded text becomes the WebView's tag in LotteryHandler and is later passed
				// to pushdraw inside a single-quoted JavaScript string.
				message.obj = Utility.encodeBase64(response.toString());
				message.what = 44801;
				activity.handler.sendMessage(message);
			} else {
				// A reply with neither modlelist nor code -2 sends nothing, so the page is left as
				// it was.
				if (response.has("code") && (response.getInt("code") == -2)) {
					message.what = 44805;
					message.obj = response.getString("info");
					activity.handler.sendMessage(message);
				}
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
		message.what = 44802;
		message.obj = info;
		activity.handler.sendMessage(message);
	}
		
}
