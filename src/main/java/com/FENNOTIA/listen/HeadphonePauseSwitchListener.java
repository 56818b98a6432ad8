/*
 * Handles the headphone-pause switch on the settings screen. Each toggle logs
 * settings_headphonepause with both analytics services, stores the new state in
 * AppConstants.notifyEnabled, saves it through ListenTools.saveHeadsetSwitch and sets pauseSwitch
 * to match.
 */
package com.FENNOTIA.listen;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.util.AppConstants;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.OnSwitchCheckedListener;
import com.FENNOTIA.listen.view.SwitchButton;
import com.tencent.stat.StatService;

/**
 * 耳机拔出后播放暂停提醒开关监听器
 */
class HeadphonePauseSwitchListener implements OnSwitchCheckedListener {
	final SetActivity activity;

	HeadphonePauseSwitchListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		//统计
		Analytics.getInstance().event(activity, "settings_headphonepause");
		StatService.trackCustomEvent(activity, "settings_headphonepause");
		AppConstants.notifyEnabled = isChecked;
		ListenTools.saveHeadsetSwitch();
		activity.pauseSwitch.setChecked(isChecked);
	}
}
