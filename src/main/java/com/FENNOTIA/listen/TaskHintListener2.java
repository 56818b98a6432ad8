/*
 * Step callback for the task hint dialog. Step 6 opens RechargeActivity from the MineTaskActivity
 * context, and every step, 6 included, dismisses taskWidget.
 */
package com.FENNOTIA.listen;

import android.content.Intent;

import com.FENNOTIA.listen.view.StepListener;

class TaskHintListener2 implements StepListener {
	final TaskWebViewClient client;

	TaskHintListener2(TaskWebViewClient paramTaskWebViewClient) {
		this.client = paramTaskWebViewClient;
	}

	@Override
	public void onStep(int paramInt) {
		if (paramInt == 6) {
			Intent localIntent = new Intent();
			// The activity is reached through the owning TaskWebViewClient.
			localIntent.setClass(this.client.activity.context, RechargeActivity.class);
			this.client.activity.startActivity(localIntent);
			this.client.activity.taskWidget.dismiss();
		} else {
			this.client.activity.taskWidget.dismiss();
		}
	}
}
