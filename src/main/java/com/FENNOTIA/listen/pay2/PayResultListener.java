/*
 * Receives the server reply to PayManager's pay-failure query; onReceive casts the result to
 * JSONObject and passes it to onResult along with the bundle.
 */
package com.FENNOTIA.listen.pay2;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class PayResultListener implements ReceiveListener {

	final PayManager manager;

    PayResultListener(PayManager manager) {
        this.manager = manager;
    }

	public void onResult(JSONObject jsonObj, Bundle mBundle) {
	}

	@Override
	public void onReceive(Object result, Bundle mBundle) {
		onResult((JSONObject) result, mBundle);
	}

	@Override
	public void onReceiveFailed(int errorCode, String message) {
	}

}
