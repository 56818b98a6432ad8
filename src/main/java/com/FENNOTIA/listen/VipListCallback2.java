/*
 * Fills RechargeActivity.items from a JSON array of price entries and signals RechargeHandler: 33
 * after a full parse, or 36 on request failure or malformed JSON.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.model.VIPJsonData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VipListCallback2 implements MessageListener {
	final RechargeActivity activity;

	VipListCallback2(RechargeActivity paramRechargeActivity) {
		this.activity = paramRechargeActivity;
	}

	@Override
	public void onFailure() {
		activity.handler.sendEmptyMessage(36);
	}

	@Override
	public void onSuccess(String paramString) {
		try {
			JSONArray localJSONArray = new JSONArray(paramString);
			// Clearing first makes a reload replace the list instead of appending to it; items
			// must be non-null by the time the loop adds to it.
			if (activity.items != null) {
				activity.items.clear();
			}
			for (int i = 0; i < localJSONArray.length(); i++) {
				JSONObject localJSONObject = localJSONArray.getJSONObject(i);
				VIPJsonData localVIPJsonData = new VIPJsonData(localJSONObject, 0);
				activity.items.add(localVIPJsonData);
			}
			activity.handler.sendEmptyMessage(33);
			return;
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(36);
			e.printStackTrace();
		}
	}
}
