/*
 * Forwards network results to a Handler. A successful response arrives as message 2314 with the
 * JSONObject as obj, and a failure arrives as 2315 with the error text; the analytics bundle and
 * the error code are dropped.
 */
package com.FENNOTIA.listen.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class MessageReceiveListener implements ReceiveListener {
	private final Handler handler;
	MessageReceiveListener(Handler handler) {
		super();
		this.handler = handler;
	}
	public void postResponse(final JSONObject response, final Bundle analytics) {
		Message msg = Message.obtain();
		msg.what = 2314;
		msg.obj = response;
		handler.sendMessage(msg);
	}

	
	@Override
	public void onReceive(Object response, Bundle analytics) {	
		postResponse((JSONObject)response,analytics);		
	}
	
	@Override
	public void onReceiveFailed(int errorCode, String errorMessage){
		Message msg = Message.obtain();
		msg.what = 2315;
		msg.obj = errorMessage;
		handler.sendMessage(msg);
	}
}
