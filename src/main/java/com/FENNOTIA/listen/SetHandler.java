/*
 * Updates a countdown display once per second. Message 1 formats TimeService.countdownSeconds into
 * both the timer dialog title and timerText, then posts itself again. Message -1 clears the text
 * and stops the timer.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.service.TimeService;

import java.util.Date;

/**
 * 定时关闭时间倒计时
 */
class SetHandler extends Handler {

	final SetActivity activity;

	private Date date;

	SetHandler(SetActivity activity) {
		this.activity = activity;
		date = new Date();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Seconds become milliseconds for timeFormat; for example, 90 becomes 90000.
			date.setTime(TimeService.countdownSeconds * 1000L);
			if (TimeService.countdownSeconds == 0) {
				SetActivity.timerDialog.setTitle("", R.id.countdown_time);
				activity.timerText.setText("");
			} else {
				SetActivity.timerDialog.setTitle(activity.timeFormat.format(date),
						R.id.countdown_time);
				activity.timerText.setText(activity.timeFormat.format(date));
			}
			activity.handler.sendEmptyMessageDelayed(1, 1000);
			// The next tick is posted first and removed once the countdown reaches zero, which
			// ends the loop.
			if (TimeService.countdownSeconds <= 0) {
				activity.handler.removeMessages(1);
			}
		}else if (msg.what == -1){
			activity.handler.sendEmptyMessageDelayed(1, 1000);
			activity.timerText.setText("");
			activity.stopTimer();
		}
	}
}
