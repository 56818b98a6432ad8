/*
 * Reuses BindPhoneCallback's parsing; only the message number 3 and the failure text differ.
 */
package com.FENNOTIA.listen;

/**
 * The "bindmobile" reply {code, info}, handed to BindPhoneHandler as message 3 (arg1 the code, -1
 * when there is no reply).
 */
class SmsCodeCallback extends BindPhoneCallback {

	SmsCodeCallback(BindPhoneNumActivity activity) {
		super(activity, 3, "绑定失败");
	}
}
