/*
 * Has the same shape as FragmentSubjectReceiveListener but posts 44582 on success and 44583 on
 * failure. The separate codes let the shared handler's switch route this request's reply apart
 * from the other one.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class FragmentSubjectReceiveListener2 implements ReceiveListener {
	
	final FragmentSubject subject;
	
	FragmentSubjectReceiveListener2(FragmentSubject subject) {
		super();
		this.subject = subject;
	}
	
	public void handleSuccess(JSONObject json, Bundle bundle) {
		Message msg = Message.obtain();
		msg.what = 44582;
		// The reply is sent as JSON text after Utility.encodeBase64, not as the JSONObject itself.
		msg.obj = Utility.encodeBase64(json.toString());
		subject.handler.sendMessage(msg);
	}

	@Override
	public void onReceive(Object obj, Bundle bundle) {
		handleSuccess((JSONObject) obj, bundle);
	}

	@Override
	public void onReceiveFailed(int errorCode, String error) {
		Message msg = Message.obtain();
		msg.what = 44583;
		msg.obj = error;
		subject.handler.sendMessage(msg);
	}

}
