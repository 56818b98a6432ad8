/*
 * Network callback for the profile update request that maps the response code to
 * MyInformationHandler messages. Code 7 saves userid, contactNameLogin, passPortEmail, passPortQQ
 * and sex from content through ListenTools, then sends 1. Code -5 sends 5, -8 sends 6, and a
 * network failure sends 7. Any other code sends nothing, which leaves the loading dialog open.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoReceiver implements ReceiveListener {
	final MyInformationActivity activity;

	UserInfoReceiver(MyInformationActivity paramMyInformationActivity) {
		this.activity = paramMyInformationActivity;
	}

	public void handleResponse(JSONObject paramJSONObject, Bundle paramBundle) {
		Logger.logInfoObject("devuser", paramJSONObject);
		try {
			// A missing code throws JSONException, which is caught below, so no message is sent in
			// that case either.
			if (paramJSONObject.getInt("code") == 7) {
				// Without content, message 1 is still sent and the stored values stay as they
				// were.
				if (paramJSONObject.has("content")) {
					// A missing content key throws partway through, so the earlier fields are
					// saved and the later ones are not, and message 1 is skipped.
					ListenTools.saveUserId(new StringBuilder(String.valueOf(paramJSONObject.getJSONObject("content")
							.getString("userid"))).toString());
					ListenTools.setUsername(paramJSONObject.getJSONObject("content").getString("contactNameLogin"));
					ListenTools.setPassPortEmail(paramJSONObject.getJSONObject("content").getString("passPortEmail"));
					ListenTools.setPassPortQq(paramJSONObject.getJSONObject("content").getString("passPortQQ"));
					ListenTools.setGender(paramJSONObject.getJSONObject("content").getString("sex"));
				}
				activity.messageHandler.sendEmptyMessage(1);
			}
			if (paramJSONObject.getInt("code") == -5) {
				activity.messageHandler.sendEmptyMessage(5);
			}
			if (paramJSONObject.getInt("code") == -8) {
				activity.messageHandler.sendEmptyMessage(6);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Object paramObject, Bundle paramBundle) {
		handleResponse((JSONObject) paramObject, paramBundle);
	}

	@Override
	public void onReceiveFailed(int paramInt, String paramString) {
		activity.messageHandler.sendEmptyMessage(7);
	}
}
