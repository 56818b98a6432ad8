/*
 * Saves listening history once ExitSaveService is no longer busy, passing the service as the
 * context.
 */
package com.FENNOTIA.listen.service;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

class ExitSaveRunnable implements Runnable {
	final ExitSaveService service;

	ExitSaveRunnable(ExitSaveService as) {
		service = as;
	}

	public void run() {
		// wait until the service is no longer busy, then save
		while (ExitSaveService.isBusy) {
			Logger.logWarn("callSaveData====", "callSaveData");
		}
		Logger.logWarn("callSaveData====111", "callSaveData");
		if (!ExitSaveService.isBusy) {
			Logger.logWarn("callSaveData====1333", "callSaveData");
			ListenTools.writeHistory(service);
		}
	}
}
