/*
 * Every broadcast delivered here triggers updateVipStatus on the activity, whatever its action;
 * the intent's contents are never read.
 */
package com.FENNOTIA.listen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A change of the user's VIP state shows the new state and end date on the privileges page.
 */
class VipUpdateReceiver extends BroadcastReceiver {
	final MonthlyPrivilegeActivity activity;

	VipUpdateReceiver(MonthlyPrivilegeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.updateVipStatus();
	}
}
