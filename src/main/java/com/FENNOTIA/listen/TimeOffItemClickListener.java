/*
 * Starts the exit timer from a row of the timer dialog. It marks the row as selected, stores it in
 * MediaPlayAct.selectedTimerIndex, logs the option text and sets the display pattern. It then
 * hands the tick count from parseMinutes to both TimeService.countdownSeconds and startTimer.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.FENNOTIA.listen.analytics.Analytics;
import com.FENNOTIA.listen.service.TimeService;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 时间开关列表监听器
 */
class TimeOffItemClickListener implements AdapterView.OnItemClickListener {
	final SetActivity activity;

	TimeOffItemClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Drops any pending message 1, so the sendEmptyMessage(1) below leaves only one queued.
		activity.handler.removeMessages(1);
		activity.timerAdapter.setSelected(position);
		MediaPlayAct.selectedTimerIndex = position;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("delaytime", activity.timerOptions[position]);
		Analytics.getInstance().eventWithMap(activity, "settings_timeoff_select", params);
		StatService.trackCustomEvent(activity, "settings_timeoff_select", params.toString());

		activity.lastTick = activity.parseMinutes(activity.timerOptions[position]);
		//设置时间显示样式
		if (activity.lastTick <= 60 * 60) {
			activity.timeFormat.applyPattern("mm:ss");
		} else {
			activity.timeFormat.applyPattern("HH:mm:ss");
		}
		// Position 3 always uses HH:mm:ss, whatever the value of lastTick.
		if (position == 3) {
			activity.timeFormat.applyPattern("HH:mm:ss");
		}

		Toast.makeText(activity, "将在" + activity.timerOptions[position] + "退出程序", Toast.LENGTH_SHORT).show();
		activity.handler.sendEmptyMessage(1);
		TimeService.countdownSeconds = activity.lastTick;
		SetActivity.timerDialog.dismiss();
		activity.startTimer(activity.lastTick);
	}
}
