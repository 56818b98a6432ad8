/*
 * Cancels the dialog on a click from any view, without checking which view was clicked.
 */
package com.FENNOTIA.listen.util;

import android.view.View;

import com.FENNOTIA.listen.view.ActivityOptionDialog;

class DialogDismissClickListener implements View.OnClickListener {
	private final ActivityOptionDialog dialog;

	DialogDismissClickListener(ActivityOptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.cancel();
	}
}
