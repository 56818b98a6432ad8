/*
 * Closes the timer dialog. If TimeService.countdownSeconds is zero or less, no countdown is
 * running, so the timer switch is turned back off.
 */
package com.FENNOTIA.listen;

import android.view.View;

import com.FENNOTIA.listen.service.TimeService;

/**
 * 定时监听器
 */
class TimeOffCheckListener implements View.OnClickListener {
	final SetActivity activity;

	TimeOffCheckListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		SetActivity.timerDialog.dismiss();
		if (TimeService.countdownSeconds <= 0) {
			activity.timerSwitch.setChecked(false);
		}
	}
}
