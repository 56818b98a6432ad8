/*
 * Forwards the outcome of a network request to FragmentSubject's handler. On success it posts
 * 43800 carrying the JSON text after Utility.encodeBase64; on failure it posts 43801 carrying the
 * error string.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class FragmentSubjectReceiveListener implements ReceiveListener {
	
	final FragmentSubject subject;
	
	FragmentSubjectReceiveListener(FragmentSubject subject) {
		super();
		this.subject = subject;
	}
	
	public void handleSuccess(JSONObject json, Bundle bundle) {
		Message msg = Message.obtain();
		msg.obj = Utility.encodeBase64(json.toString());
		msg.what = 43800;
		subject.handler.sendMessage(msg);
	}

	@Override
	public void onReceive(Object obj, Bundle bundle) {
		// The payload must be a JSONObject; any other type throws ClassCastException here.
		handleSuccess((JSONObject) obj, bundle);
	}

	@Override
	public void onReceiveFailed(int errorCode, String error) {
		Message msg = Message.obtain();
		msg.what = 43801;
		msg.obj = error;
		subject.handler.sendMessage(msg);
	}

}
