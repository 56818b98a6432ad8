/*
 * Listens for the outcome of a chapter purchase the service opened. Only type 1 resumes play and
 * other types do nothing; an activity handed back to finishActivity is closed.
 */
package com.FENNOTIA.listen.media;

import android.app.Activity;

import com.FENNOTIA.listen.callback.WebUiListener;

/**
 * Told how the service's chapter purchase ended: once it is paid (type 1) the chapter plays.
 */
class PayCallback implements WebUiListener {
	final WelmezaMediaService service;

	PayCallback(WelmezaMediaService aservice) {
		service = aservice;
	}

	@Override
	public void update() {
	}

	@Override
	public void updateWebUI(int type) {
		if (type == 1)
			service.playCurrent();
	}

	@Override
	public void finishActivity(Activity act) {
		if (act != null)
			act.finish();
	}
}
