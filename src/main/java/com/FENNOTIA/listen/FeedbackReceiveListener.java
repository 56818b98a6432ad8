/*
 * Maps the JSON reply of a feedback submission to handler messages. Code 0 posts 44034. Any other
 * code posts 44033 with the server's info text. A transport failure posts 44033 with no text.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackReceiveListener implements ReceiveListener{
	final FeedbackActivity activity;

	FeedbackReceiveListener(FeedbackActivity activity){
		this.activity=activity;
	}

	public void handleResponse(final JSONObject response,final Bundle data) {
		try {
			switch (response.getInt("code")) {
			case 0:
				activity.handler.sendEmptyMessage(44034);
				break;
			default:
				Message message = Message.obtain();
				message.obj = response.getString("info");
				message.what = 44033;
				activity.handler.sendMessage(message);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(final Object obj ,final Bundle data) {
		handleResponse((JSONObject) obj ,data);
	}

	@Override
	public void onReceiveFailed(final int errCode,final String info) {
		activity.handler.sendEmptyMessage(44033);
	}
}
