/*
 * Stores the tapped price as vipData before startWechatPay, so the chosen item is set when payment
 * starts. position indexes priceItems directly.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.model.VIPJsonData;

/**
 * A tapped price starts the WeChat payment for it.
 */
class WechatPayItemClickListener implements AdapterView.OnItemClickListener {
	final WechatPayActivity activity;

	WechatPayItemClickListener(WechatPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.vipData = (VIPJsonData) activity.priceItems.get(position);
		activity.startWechatPay();
	}
}
