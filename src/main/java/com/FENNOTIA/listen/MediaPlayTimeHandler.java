/*
 * Drives the countdown shown in the options dialog. Each what 1 message formats
 * TimeService.countdownSeconds into the all_time title and schedules the next tick one second
 * later on the activity's progressHandler. A what -1 message schedules a tick and stops the time
 * service.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.service.TimeService;
import com.FENNOTIA.listen.util.Logger;

import java.util.Date;

class MediaPlayTimeHandler extends Handler {
    final MediaPlayAct activity;
    private Date date = new Date();

    MediaPlayTimeHandler(MediaPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Logger.logInfo("demo_user", "TimeService.delaytime:" + TimeService.countdownSeconds);
            // Seconds become milliseconds for the shared formatter; 90 gives 90000.
            date.setTime(TimeService.countdownSeconds * 1000);
            // When exactly 5 seconds are left, all activities are finished through the application
            // object.
            if (TimeService.countdownSeconds == 5) {
                ((ApplicationInfo) activity.getApplication()).finishAllActivities();
            }
            // A zero count blanks the title instead of showing a formatted time.
            if (TimeService.countdownSeconds == 0) {
                MediaPlayAct.optionsDialog.setTitle("", R.id.all_time);
            } else {
                MediaPlayAct.optionsDialog.setTitle(MediaPlayAct.timeFormat.format(date), R.id.all_time);
            }
            // The next tick is queued first, then removed once the count is zero or below, so
            // ticking stops there.
            activity.progressHandler.sendEmptyMessageDelayed(1, 1000);
            if (TimeService.countdownSeconds <= 0) {
                activity.progressHandler.removeMessages(1);
            }
        } else if (msg.what == -1) {
            activity.progressHandler.sendEmptyMessageDelayed(1, 1000);
            activity.stopTimeService();
        }
    }
}
