/*
 * Reacts to the timer switch. Turning it on opens the timer dialog through show2(). Turning it off
 * sends -1 to the activity handler and clears the selection in the dialog's list.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.OnSwitchCheckedListener;
import com.FENNOTIA.listen.view.SwitchButton;

/**
 * 定时开关监听器
 */
class TimeOffSwitchListener implements OnSwitchCheckedListener {
	final SetActivity activity;

	TimeOffSwitchListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		if (isChecked) {
			SetActivity.timerDialog.show2();
		} else {
			activity.handler.sendEmptyMessage(-1);
			activity.timerAdapter.setSelected(-1);
		}
	}
}
