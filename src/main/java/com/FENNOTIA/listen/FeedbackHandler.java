/*
 * Turns the results of the feedback request, posted by the receive listener, into UI updates on
 * the handler's thread. Code 44033 means failure and 44034 means success. Both first dismiss the
 * loading dialog if it is showing.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {

		case 44033:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			// A server-side failure carries the server's info text. A network failure sends no
			// object, so the fixed retry text is shown instead.
			if (msg.obj != null) {
				Toast.makeText(activity.context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity.context, "反馈已发送失败,请稍候重试", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 44034:
			if(activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity.context, "反馈已发送成功", Toast.LENGTH_SHORT).show();
			// Only success closes the screen. After a failure the typed text stays, so the user
			// can send it again.
			activity.hideKeyboardAndFinish();
			break;
		}
		super.handleMessage(msg);
	}
}
