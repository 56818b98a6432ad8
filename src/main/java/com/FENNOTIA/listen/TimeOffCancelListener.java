/*
 * Clears the exit timer from the timer dialog. It turns the timer switch off if it is on, sends -1
 * to the activity handler, stops the timer, resets MediaPlayAct.selectedTimerIndex to -1, closes
 * the dialog and logs settings_timeoff.
 */
package com.FENNOTIA.listen;

import android.view.View;

import com.FENNOTIA.listen.analytics.Analytics;
import com.tencent.stat.StatService;

/**
 * 定时取消监听器
 */
class TimeOffCancelListener implements View.OnClickListener {
	final SetActivity activity;

	TimeOffCancelListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.timerSwitch.getChecked()) {
			activity.timerSwitch.setChecked(false);
		}
		activity.handler.sendEmptyMessage(-1);
		activity.stopTimer();
		MediaPlayAct.selectedTimerIndex = -1;
		SetActivity.timerDialog.dismiss();

		Analytics.getInstance().event(activity, "settings_timeoff");
		StatService.trackCustomEvent(activity, "settings_timeoff");
	}
}
