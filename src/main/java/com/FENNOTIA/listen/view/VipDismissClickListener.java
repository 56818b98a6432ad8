/*
 * Close-button handler that dismisses the VIP dialog and, when the dialog was opened from a
 * BroadStartAct, also finishes that activity.
 */
package com.FENNOTIA.listen.view;

import android.view.View;

class VipDismissClickListener implements View.OnClickListener {
	final VipPurchaseDialog owner;

	VipDismissClickListener(VipPurchaseDialog vipPurchaseDialog) {
		owner = vipPurchaseDialog;
	}

	public void onClick(View v) {
		owner.dismiss();
		if (owner.fromBroadcast) {
			owner.activity2.finish();
		}
	}
}
