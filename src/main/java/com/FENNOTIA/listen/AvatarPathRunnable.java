/*
 * Runs an avatar upload when executed, passing the file's path to
 * MyInformationActivity.uploadAvatar on whichever thread runs it.
 */
package com.FENNOTIA.listen;

import java.io.File;

class AvatarPathRunnable implements Runnable {
	final MyInformationActivity activity;
	private final File file;

	AvatarPathRunnable(MyInformationActivity paramMyInformationActivity, File paramFile) {
		this.activity = paramMyInformationActivity;
		this.file = paramFile;
	}

	@Override
	public void run() {
		activity.uploadAvatar(file.getPath());
	}
}
