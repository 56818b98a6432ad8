/*
 * Counterpart of the other payment choice: stores pay type "2" and opens RechargeActivity with a
 * matching "type" extra, leaving PayChooseActivity open behind it.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.view.View;

import com.FENNOTIA.listen.util.ListenTools;

class WechatClickListener implements View.OnClickListener {

	final PayChooseActivity activity;

	WechatClickListener(PayChooseActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View paramView) {
		ListenTools.setPayType("2");
		Intent localIntent = new Intent(this.activity, RechargeActivity.class);
		localIntent.putExtra("type", "2");
		this.activity.startActivity(localIntent);
	}
}
