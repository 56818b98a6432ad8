/*
 * Starts a sleep timer from the tapped option. It computes the countdown value, picks a matching
 * display pattern, hands the value to TimeService and the activity, then requeues progress updates
 * and confirms with a toast built from the option's label.
 */
package com.FENNOTIA.listen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.FENNOTIA.listen.service.TimeService;

import java.util.TimeZone;

class SleepTimerItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {
    final MediaPlayAct activity;

    SleepTimerItemClickListener(MediaPlayAct mediaplayact) {
        activity = mediaplayact;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Removing queued message 1 before sending a new one below keeps at most one of them
        // pending.
        activity.progressHandler.removeMessages(1);
        activity.timerAdapter.setSelected(i);
        MediaPlayAct.selectedTimerIndex = i;
        // The parsed option is multiplied by 10: a result of 540 gives 5400, which is above 3600
        // and selects HH:mm:ss, while 180 gives 1800 and mm:ss.
        MediaPlayAct.lastSyncTime = activity.parseTimerSeconds(activity.timerOptions[i]) * 10;
        if (MediaPlayAct.lastSyncTime > 3600L)
            MediaPlayAct.timeFormat.applyPattern("HH:mm:ss");
        else
            MediaPlayAct.timeFormat.applyPattern("mm:ss");
        // Option 3 always uses the hour pattern, whatever its value.
        if (i == 3)
            MediaPlayAct.timeFormat.applyPattern("HH:mm:ss");
        // A zero-offset zone keeps the local time-zone offset out of the formatted countdown.
        MediaPlayAct.timeFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
        TimeService.countdownSeconds = MediaPlayAct.lastSyncTime;
        activity.startTimeService(MediaPlayAct.lastSyncTime);
        activity.progressHandler.sendEmptyMessage(1);
        Toast.makeText(activity, (new StringBuilder("\u5C06\u5728")).append(activity.timerOptions[i]).append("\u9000\u51FA\u7A0B\u5E8F").toString(), Toast.LENGTH_SHORT).show();
        activity.timerButton.setBackgroundResource(R.drawable.ic_on_timmer_new);
    }
}
