/*
 * Reports the result of the retroactive sign request by broadcasting a success or failure action
 * from the manager's activity. On failure it also hands the original request bundle, under the
 * name retroactive, to TingOtherService.startRequest.
 */
package com.FENNOTIA.listen.pay2;

import android.content.Intent;
import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.pay.TingOtherService;

import org.json.JSONObject;

class RetroactiveListener2 implements ReceiveListener {

	final PayManager manager;
    private final Bundle bundle;

    RetroactiveListener2(PayManager manager, Bundle bundle) {
        this.manager = manager;
        this.bundle = bundle;
    }

	public void onSignSuccess(JSONObject jObj, Bundle mBundle) {
		Intent mIntent = new Intent();
		mIntent.setAction("com.android.action.Sign.Receive");
        manager.activity.sendBroadcast(mIntent);
	}


	@Override
	public void onReceive(Object result, Bundle bundle2) {
		onSignSuccess((JSONObject) result,bundle2);
	}

	@Override
	public void onReceiveFailed(int errorCode, String message) {
		Intent mIntent = new Intent();
		mIntent.setAction("com.android.action.Sign.Failed");
        manager.activity.sendBroadcast(mIntent);
		// The bundle kept from retroactiveSign is reused here, so this request carries the same
		// retday value.
		TingOtherService.startRequest(manager.activity, "com.android.action.ting.other.service.post_data",
				"retroactive", bundle);
	}

}
