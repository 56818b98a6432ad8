/*
 * Switch listener that holds the settings activity but ignores every toggle, since
 * onCheckedChanged has an empty body.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.view.OnSwitchCheckedListener;
import com.FENNOTIA.listen.view.SwitchButton;

/**
 * 空项开关监听器
 */
class EmptySwitchListener implements OnSwitchCheckedListener {
	final SetActivity activity;

	EmptySwitchListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
	}
}
