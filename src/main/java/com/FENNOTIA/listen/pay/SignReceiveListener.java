/*
 * Turns the result of a sign request into a broadcast for other components: success sends the
 * Sign.Receive action and failure sends Sign.Failed.
 */
package com.FENNOTIA.listen.pay;

import android.content.Intent;
import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class SignReceiveListener implements ReceiveListener {
	final TencentPayActivity activity;
	private final Bundle bundle;

	SignReceiveListener(TencentPayActivity activity, Bundle bundle) {
		super();
		this.activity = activity;
		this.bundle = bundle;
	}

	public void notifySignReceived(JSONObject response, Bundle bundle2) {
		Intent intent = new Intent();
		intent.setAction("com.android.action.Sign.Receive");
		activity.sendBroadcast(intent);
	}

	@Override
	public void onReceive(Object response, Bundle bundle2) {
		notifySignReceived((JSONObject) response, bundle2);

	}

	@Override
	public void onReceiveFailed(int errorCode, String errorMsg) {
		Intent intent = new Intent();
		intent.setAction("com.android.action.Sign.Failed");
		activity.sendBroadcast(intent);
		// After a failure, the request bundle passed to the constructor is handed to the service
		// as a retroactive post, so the sign data goes out again through the service.
		TingOtherService.startRequest(activity.context,
				"com.android.action.ting.other.service.post_data",
				"retroactive", bundle);
	}
}
