/*
 * Turns a server reply into a Message for the activity's handler, so the result is shown on the
 * main thread. The two-argument-less constructor fixes message 2 and its failure text, and
 * SmsCodeCallback reuses the same parsing with message 3.
 */
package com.FENNOTIA.listen;

import android.os.Message;

import com.FENNOTIA.listen.callback.MessageListener;

import org.json.JSONObject;

/**
 * The "getverifycode" reply {code, info}, handed to BindPhoneHandler as message 2 (arg1 the code,
 * -1 when there is no reply).
 */
class BindPhoneCallback implements MessageListener {
	final BindPhoneNumActivity activity;
	private final int what;
	private final String failure;

	BindPhoneCallback(BindPhoneNumActivity activity) {
		this(activity, 2, "获取验证码失败");
	}

	BindPhoneCallback(BindPhoneNumActivity activity, int what, String failure) {
		this.activity = activity;
		this.what = what;
		this.failure = failure;
	}

	@Override
	public void onSuccess(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			// A reply without "code" throws and falls through to onFailure. A missing "info" gives
			// an empty string, so the toast can be blank.
			Message.obtain(activity.handler, what, json.getInt("code"), 0, json.optString("info")).sendToTarget();
		} catch (Exception e) {
			onFailure();
		}
	}

	@Override
	public void onFailure() {
		Message.obtain(activity.handler, what, -1, 0, failure).sendToTarget();
	}
}
