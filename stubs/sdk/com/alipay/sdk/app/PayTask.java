package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment task (no registry serves the SDK). Not the SDK: nothing
 * is paid. pay() answers at once, in the result form resultStatus={..};memo={..};result={..},
 * status 6001 (cancelled, not paid). Only a test's own setPaid(true) makes it answer 9000 (paid).
 */
public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only: nothing in the app calls it. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/**
	 * Answers from the static flag at once, while Alipay's pay() blocks while its payment screen
	 * is shown.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={paid};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={cancelled: no Alipay here};result={}";
	}
}
