/*
 * Reports the outcome of the classify request to FragmentTypeLists' handler. On success it posts
 * 43542 with the JSON text after Utility.encodeBase64; the handler sets this as the WebView tag
 * and passes it to handleResult. On failure it logs the error and posts 43545.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.util.Utility;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONObject;

class FragmentTypeListsReceiveListener implements ReceiveListener {
	
	final FragmentTypeLists lists;
	
	FragmentTypeListsReceiveListener(FragmentTypeLists lists) {
		this.lists = lists;
	}
	
	public void handleSuccess(JSONObject json, Bundle bundle) {
		Message msg = Message.obtain();
		msg.obj = Utility.encodeBase64(json.toString());
		msg.what = 43542;
		lists.handler.sendMessage(msg);
	}

	@Override
	public void onReceive(Object obj, Bundle bundle) {
		handleSuccess((JSONObject) obj, bundle);
	}

	@Override
	public void onReceiveFailed(int errorCode, String error) {
		Logger.logWarn("onReceiveFailed", error);
		Message msg = Message.obtain();
		msg.what = 43545;
		// The error text is attached as obj, but the handler's 43545 branch shows its own fixed
		// toast and never reads obj.
		msg.obj = error;
		lists.handler.sendMessage(msg);
	}

}
