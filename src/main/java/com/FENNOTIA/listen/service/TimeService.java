/*
 * Runs a sleep timer: an intent with action "start_time" starts a one-second tick loop in
 * TimerHandler that counts the static countdownSeconds down, and "stop_time" cancels it. When the
 * count reaches zero the handler calls exit, which saves history, stops the media service's
 * foreground state, cancels its notification and kills the app process.
 */
package com.FENNOTIA.listen.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.FENNOTIA.listen.media.WelmezaMediaService;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import java.text.SimpleDateFormat;

public class TimeService extends Service {
	/**
	 * Shared with TimerHandler, which posts its next ticks and exit runnables back onto this same
	 * handler.
	 */
	public Handler handler = new TimerHandler(this);
	private static SimpleDateFormat timeFormat = new SimpleDateFormat();
	/**
	 * Remaining seconds, set outside this class before start_time and decremented once per tick.
	 */
	public static long countdownSeconds = 0;
	public static boolean countdownFinished = false;

	protected void exit() {
		Logger.logInfo("lizisong", "EXIT");
		ListenTools.writeHistory(getApplication());
		
		WelmezaMediaService.getInstance().stopFore();
		((NotificationManager) getApplication().getSystemService(
				Context.NOTIFICATION_SERVICE)).cancel(3411);
		ListenTools.killAppProcess(getApplication());
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		
				if (intent != null) {
					String action = intent.getAction();
					if (action.equals("start_time")) {
						// Removing any pending tick first keeps a single loop running when
						// start_time arrives again.
						handler.removeMessages(1);
						handler.sendEmptyMessage(1);
					} else if (action.equals("stop_time")) {
						handler.sendEmptyMessage(-1);
					}
				}
	}
}
