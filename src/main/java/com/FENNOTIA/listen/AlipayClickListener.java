/*
 * Click handler for one payment option. It stores pay type "1" through ListenTools, then opens
 * RechargeActivity with a matching "type" extra, leaving PayChooseActivity behind it on the back
 * stack.
 */
package com.FENNOTIA.listen;

import android.content.Intent;
import android.view.View;

import com.FENNOTIA.listen.util.ListenTools;

class AlipayClickListener implements View.OnClickListener {

	final PayChooseActivity activity;

	AlipayClickListener(PayChooseActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View paramView) {
		ListenTools.setPayType("1");
		Intent localIntent = new Intent(this.activity, RechargeActivity.class);
		// The extra and the stored pay type carry the same value; WechatClickListener does the
		// same with "2".
		localIntent.putExtra("type", "1");
		this.activity.startActivity(localIntent);
	}
}
