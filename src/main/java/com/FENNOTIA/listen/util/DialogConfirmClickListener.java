/*
 * Handles a confirm dialog's buttons. OK sends empty message 1380 and closes the dialog, and it
 * also clears the static AppConstants.adEnabled flag.
 */
package com.FENNOTIA.listen.util;

import android.os.Handler;
import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class DialogConfirmClickListener implements View.OnClickListener {
	private final ActivityOptionDialog dialog;
	private final Handler handler;

	DialogConfirmClickListener(Handler handler, ActivityOptionDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginCancel: {
			this.dialog.cancel();
			break;
		}
		case R.id.loginOk: {
			this.handler.sendEmptyMessage(1380);
			this.dialog.cancel();
			// The flag is static, so the change is seen by every reader of AppConstants.
			AppConstants.adEnabled = false;
			break;
		}
		}
	}
}
