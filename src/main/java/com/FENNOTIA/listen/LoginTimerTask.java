/*
 * Timer task that, each time it runs on the timer thread, posts message 1 to the given handler so
 * the UI work happens on the handler's thread.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

class LoginTimerTask extends TimerTask{

	final MineLoginActivity login;
	private final Handler handler;

	LoginTimerTask(MineLoginActivity a,Handler handler) {
		super();
		this.login = a;
		this.handler=handler;
	}

	@Override
	public void run() {
		Message message=Message.obtain();
		message.what=1;
		handler.sendMessage(message);
	}

}
