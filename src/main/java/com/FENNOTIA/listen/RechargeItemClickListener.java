/*
 * Handles a tap on a price row. It stores the chosen VIPJsonData as activity.vipData, reports the
 * amount and pay type to two analytics services, then calls startPayment once vipData is set.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.model.VIPJsonData;
import com.FENNOTIA.listen.util.ListenTools;
import com.tencent.stat.StatService;

import java.util.HashMap;

class RechargeItemClickListener implements AdapterView.OnItemClickListener {

	final RechargeActivity activity;

	RechargeItemClickListener(RechargeActivity paramRechargeActivity) {
		this.activity = paramRechargeActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		activity.vipData = (VIPJsonData) activity.items.get(paramInt);
		HashMap<String, String> params = new HashMap<String, String>();
		// getVirtualForMoney is divided by 100 with integer division, so 650 becomes "6" and 99
		// becomes "0".
		params.put("money", new StringBuilder(String.valueOf(activity.vipData.getVirtualForMoney() / 100)).toString());
		// The pay type is the last value stored through ListenTools.setPayType, for example "1" or
		// "2" from the payment choice listeners.
		params.put("pay_type", ListenTools.getPayType());
		Analytics.getInstance().eventWithMap(activity, "recharge_alipay_Value", params);
		StatService.trackCustomEvent(activity, "recharge_alipay_Value", params.toString());
		activity.startPayment();
	}
}
