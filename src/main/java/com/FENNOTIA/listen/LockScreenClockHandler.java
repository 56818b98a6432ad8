/*
 * Updates the lock-screen clock text once a second. Each message formats the current time with the
 * activity's format, then sends message 0 again one second later on the activity's refreshHandler.
 * A single first message therefore keeps the clock updating until those messages are removed.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class LockScreenClockHandler extends Handler{
	final LockScreenActivity activity;

	LockScreenClockHandler(LockScreenActivity activity){
		this.activity=activity;
	}

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Date date = new Date(System.currentTimeMillis());
        String dateStr = activity.timeFormat.format(date);
        activity.timeText.setText(dateStr);
        activity.refreshHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
