/*
 * Close button handler for the pay-choice screen; finishing PayChooseActivity returns to the
 * screen that started it.
 */
package com.FENNOTIA.listen;

import android.view.View;

class PayChooseCloseListener implements View.OnClickListener {

	final PayChooseActivity activity;

	PayChooseCloseListener(PayChooseActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.finish();
	}
}
