/*
 * Posted once the countdown reaches zero; calls the service's exit, ending the process.
 */
package com.FENNOTIA.listen.service;

class DelayedExitRunnable implements Runnable {
	final TimerHandler handler;

	DelayedExitRunnable(TimerHandler aathandler) {
		handler = aathandler;
	}

	public void run() {
		handler.service.exit();
	}
}
