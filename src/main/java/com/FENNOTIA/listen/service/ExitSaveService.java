/*
 * Runs ExitSaveRunnable on a new thread each time the service is started; the service cannot be
 * bound.
 */
package com.FENNOTIA.listen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Writes the listening history on a worker thread (ExitSaveRunnable), once isBusy is clear.
 */
public class ExitSaveService extends Service {
	public static volatile boolean isBusy = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new ExitSaveRunnable(this)).start();
		// Not sticky: if the process is killed, the service is not restarted to repeat the save.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
