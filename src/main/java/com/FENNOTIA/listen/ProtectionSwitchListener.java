/*
 * Handles the data-protection switch on the settings screen. The checked state is written to
 * AppConstants.cacheEnabled, saved with ListenTools.saveSwitch and mirrored onto offlineSwitch.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.OnSwitchCheckedListener;
import com.FENNOTIA.listen.view.SwitchButton;
import com.tencent.stat.StatService;

/**
 * 流量保护开关监听器
 */
class ProtectionSwitchListener implements OnSwitchCheckedListener {
	final SetActivity activity;

	ProtectionSwitchListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		//统计
		if (isChecked) {
			Analytics.getInstance().event(activity, "settings_offProtection");
			StatService.trackCustomEvent(activity, "settings_offProtection");
		} else {
			Analytics.getInstance().event(activity, "settings_openprotection");
			StatService.trackCustomEvent(activity, "settings_openprotection");
		}
		AppConstants.cacheEnabled = isChecked;
		ListenTools.saveSwitch();
		activity.offlineSwitch.setChecked(isChecked);
	}
}
