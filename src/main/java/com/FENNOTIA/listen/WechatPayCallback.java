/*
 * Parses the price array on the callback's thread and fills the activity's shared priceItems list
 * before posting 33. The handler then builds its adapter from the complete list.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.callback.MessageListener;
import com.FENNOTIA.listen.model.VIPJsonData;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fills the price list from the "getvirtualprice" array, then tells WechatPayHandler: 33 done, 36
 * failed.
 */
class WechatPayCallback implements MessageListener {
	final WechatPayActivity activity;

	WechatPayCallback(WechatPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String reply) {
		try {
			JSONArray list = new JSONArray(reply);
			// Clearing first makes a repeated load replace the prices instead of adding to them. A
			// parse error partway through leaves the list partly filled before 36 is sent.
			activity.priceItems.clear();
			for (int i = 0; i < list.length(); i++)
				activity.priceItems.add(new VIPJsonData(list.getJSONObject(i), 0));
			activity.messageHandler.sendEmptyMessage(33);
		} catch (JSONException e) {
			onFailure();
		}
	}

	@Override
	public void onFailure() {
		activity.messageHandler.sendEmptyMessage(36);
	}
}
