/*
 * Network callback for the monthly privilege request that hands every result to activity.handler,
 * where MonthlyPrivilegeHandler processes it. A response becomes message 90 with the JSON object
 * as obj. A failure becomes message 91 with the error text, and the failure code is dropped.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class MonthlyPrivilegeReceiver implements ReceiveListener {

	final MonthlyPrivilegeActivity activity;

	MonthlyPrivilegeReceiver(MonthlyPrivilegeActivity paramMonthlyPrivilegeActivity) {
		this.activity = paramMonthlyPrivilegeActivity;
	}

	public void handleResponse(JSONObject paramJSONObject, Bundle paramBundle) {
		Message localMessage = Message.obtain();
		localMessage.what = 90;
		localMessage.obj = paramJSONObject;
		activity.handler.sendMessage(localMessage);
	}

	@Override
	public void onReceive(Object paramObject, Bundle paramBundle) {
		// The cast assumes the response is a JSONObject; anything else throws ClassCastException
		// here.
		handleResponse((JSONObject) paramObject, paramBundle);
	}

	@Override
	public void onReceiveFailed(int paramInt, String paramString) {
		Message localMessage = Message.obtain();
		localMessage.what = 91;
		localMessage.obj = paramString;
		activity.handler.sendMessage(localMessage);
	}
}
