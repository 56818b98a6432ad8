/*
 * Fills the activity's VIP list from a JSON array and posts 2593 on success or 2596 on failure,
 * each followed by 2598.
 */
package com.FENNOTIA.listen.pay;

import com.FENNOTIA.listen.model.VIPJsonData;

import com.FENNOTIA.listen.callback.MessageListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VipListCallback implements MessageListener {
	final TencentPayActivity activity;

	VipListCallback(TencentPayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.handler.sendEmptyMessage(2596);
		activity.handler.sendEmptyMessage(2598);
	}

	@Override
	public void onSuccess(String param) {
		try {
			JSONArray array = new JSONArray(param);
			// The list is cleared only after the text parses as an array, so a bad element later
			// on leaves it partly filled.
			activity.vipList.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				VIPJsonData data = new VIPJsonData(obj, 0);
				activity.vipList.add(data);
			}
			activity.handler.sendEmptyMessage(2593);
			activity.handler.sendEmptyMessage(2598);
		} catch (JSONException e) {
			activity.handler.sendEmptyMessage(2596);
			activity.handler.sendEmptyMessage(2598);
			e.printStackTrace();
		}
	}
}
