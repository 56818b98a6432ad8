/*
 * Reacts to a confirm dialog's buttons: cancel just closes the dialog, while OK first sends empty
 * message 1380 to the handler and then closes it; other view ids are ignored.
 */
package com.FENNOTIA.listen.util;

import android.os.Handler;
import android.view.View;

import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class DialogCancelClickListener implements View.OnClickListener {
	private final ActivityOptionDialog dialog;
	private final Handler handler;

	DialogCancelClickListener(Handler handler, ActivityOptionDialog dialog) {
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
			break;
		}
		}
	}
}
