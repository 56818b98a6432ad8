/*
 * Runs on the main thread and updates the bind-phone screen from the messages that the countdown
 * task and the two reply callbacks post.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.util.ListenTools;

/**
 * 1: a countdown tick; 2: the code request's answer; 3: the binding's answer (code 0 stores the
 * number and closes the screen).
 */
class BindPhoneHandler extends Handler {
	final BindPhoneNumActivity activity;

	BindPhoneHandler(BindPhoneNumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Zero or below hands over to resetCountdown instead of showing a count.
			if (BindPhoneNumActivity.countdownSeconds > 0)
				activity.codeButton.setText(BindPhoneNumActivity.countdownSeconds + "秒后重发");
			else
				activity.resetCountdown();
			break;
		case 2:
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			// Any code other than 0, including the -1 of a request that got no reply, ends the
			// countdown early.
			if (msg.arg1 != 0)
				activity.resetCountdown();
			break;
		case 3:
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			if (msg.arg1 == 0) {
				// The number is read from the field when the reply arrives, so the field must
				// still parse as a long; a blank or edited field throws NumberFormatException
				// here.
				ListenTools.setMobile(Long.parseLong(activity.phoneEdit.getText().toString()));
				activity.finish();
			}
			break;
		}
	}
}
