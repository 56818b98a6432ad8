/*
 * Passes the outcome of the VIP grade request to VipLevelFragment's handler: the whole reply
 * object goes as code 90, and failures go as code 91 with the error text.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class VipLevelReceiveListener implements ReceiveListener {
	
	final VipLevelFragment fragment;
	
	VipLevelReceiveListener(VipLevelFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	public void handleResponse(JSONObject json, Bundle bundles) {
		
		Message msg = Message.obtain();
		msg.what = 90;
		// The JSONObject is passed as it is; the handler itself checks "code" and reads "content".
		msg.obj = json;
		fragment.handler.sendMessage(msg);
		
	}

	@Override
	public void onReceive(Object obj, Bundle bundle) {
		handleResponse((JSONObject) obj, bundle);
	}

	@Override
	public void onReceiveFailed(int errorCode, String error) {
		Message msg = Message.obtain();
		// 91 shows the failure toast; the handler's trailing dismiss closes the loading dialog.
		msg.what = 91;
		msg.obj = error;
		fragment.handler.sendMessage(msg);
	}

}
