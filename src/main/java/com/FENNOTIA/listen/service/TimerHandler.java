/*
 * Processes timer messages: message 1 is a tick that decrements countdownSeconds and reschedules
 * itself each second, then schedules exit at zero; message -1 cancels the timer.
 */
package com.FENNOTIA.listen.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.MediaPlayAct;
import com.FENNOTIA.listen.util.Logger;

import java.util.Date;

class TimerHandler extends Handler {
	final TimeService service;
	private Date  date    = new Date();

	TimerHandler(TimeService aservice) {
		service = aservice;
	}

	public void handleMessage(Message message) {

			if (message.what == 1) {
				// When two seconds remain, an open options dialog in MediaPlayAct is closed.
				if (TimeService.countdownSeconds == 2 && MediaPlayAct.optionsDialog != null
						&& MediaPlayAct.optionsDialog.isShowing())
					MediaPlayAct.optionsDialog.dismiss();

				// Example: starting at 3, ticks take it 3→2, 2→1, 1→0; the fourth tick finds 0,
				// marks the countdown finished and posts two exit runnables, both due about a
				// second later.
				if (TimeService.countdownSeconds <= 0) {
					TimeService.countdownFinished = true;
					service.handler.postDelayed(new DelayedExitRunnable(this), 1000);
				}

				Logger.logInfo("lizisong", "Service: delaytime:"
						+ TimeService.countdownSeconds);
				if (TimeService.countdownSeconds > 0) {

					TimeService.countdownSeconds--;
					date.setTime(TimeService.countdownSeconds * 1000);

					service.handler.sendEmptyMessageDelayed(1, 1000);
				} else {
					if (TimeService.countdownFinished)
						service.handler.postDelayed(new DelayedExitRetryRunnable(
								this), 1000);
				}
			} else if (message.what == -1) {
				// Removing pending ticks ends the loop; with the count at 0, a later start_time
				// exits on its first tick unless the count is set again first.
				Toast.makeText(service, "定时关闭已取消", Toast.LENGTH_SHORT).show();
				service.handler.removeMessages(1);
				TimeService.countdownSeconds = 0;
			}
	}
}
