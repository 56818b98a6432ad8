/*
 * Posted by TimerHandler at countdown end; runs the owning service's exit.
 */
package com.FENNOTIA.listen.service;

class DelayedExitRetryRunnable implements Runnable {
	final TimerHandler handler;

	DelayedExitRetryRunnable(TimerHandler aathandler) {
		handler = aathandler;
	}

	public void run() {
		handler.service.exit();
	}
}
