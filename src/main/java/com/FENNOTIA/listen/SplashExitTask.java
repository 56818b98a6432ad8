/*
 * Timer task for leaving the splash screen. When the timer fires it posts message 1 to the given
 * handler, so the exit decision runs on that handler's thread rather than the timer's.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class SplashExitTask extends TimerTask {

	final SplashActivity activity;
	private final Handler handler;

	/**
	 * splash界面退出定时器
	 *
	 * @param activity
	 * @param handler
	 */
	SplashExitTask(SplashActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
