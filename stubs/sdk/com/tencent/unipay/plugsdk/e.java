package com.tencent.unipay.plugsdk;

import android.app.Activity;

import com.tencent.unipay.a.c_2;

/**
 * Stand-in for the Tencent Unipay SDK's pay API, under the obfuscated name the app calls (no
 * registry serves the SDK). Not the SDK: nothing is paid. A pay request, a(request, callback),
 * answers at once through the callback set with a(stub): result code 2 (failed, not paid). Only a
 * test's own setPaid(true) makes it answer 0 (paid).
 */
public class e {

	private static volatile boolean paid;

	private IUnipayServiceCallBack$Stub callBack;

	public e(Activity activity) {
	}

	/** For tests only: nothing in the app calls it. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/** Sets the callback that gets the pay result. */
	public void a(IUnipayServiceCallBack$Stub callBack) {
		this.callBack = callBack;
	}

	/** Binds the pay service: there is none to bind. */
	public void a() {
	}

	/** Unbinds the pay service. */
	public void b() {
	}

	/** Sets the environment ("release"). */
	public void b(String env) {
	}

	/** Sets the offer id. */
	public void a(String offerId) {
	}

	/** Turns logging on or off. */
	public void a(boolean log) {
	}

	/** Launches a payment. */
	public void a(c_2 request, IUnipayServiceCallBackPro$Stub callBackPro) {
		// request and callBackPro are ignored; the answer comes synchronously, and with no
		// callback set it is lost.
		if (callBack != null) {
			callBack.a(paid ? 0 : 2, 0, 0, 0, 0, paid ? "paid" : "not paid: no Unipay here", "");
		}
	}
}
