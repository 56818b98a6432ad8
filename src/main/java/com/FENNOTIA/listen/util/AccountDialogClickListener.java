/*
 * Handles the buttons of an account prompt: the cancel button only dismisses the dialog, while the
 * OK button starts MineAccountActivity from the held activity and then cancels the dialog; any
 * other view id is ignored.
 */
package com.FENNOTIA.listen.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.FENNOTIA.listen.MineAccountActivity;
import com.FENNOTIA.listen.R;
import com.FENNOTIA.listen.view.ActivityOptionDialog;

class AccountDialogClickListener implements View.OnClickListener {
	private final ActivityOptionDialog dialog;
	private final Activity activity;

	AccountDialogClickListener(Activity activity, ActivityOptionDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginCancel: {
			this.dialog.dismiss();
			break;
		}
		case R.id.loginOk: {
			Intent intent = new Intent(this.activity, MineAccountActivity.class);
			this.activity.startActivity(intent);
			this.dialog.cancel();
			break;
		}
		}
	}
}
