/*
 * Handles the asynchronous getUserHeadIcon response by logging success or failure only. The
 * response body and params are not otherwise used.
 */
package com.FENNOTIA.listen.login;

import android.os.Bundle;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONObject;

class HeadIconReceiveListener implements ReceiveListener {
	final QqLoginManager manager;

	HeadIconReceiveListener(QqLoginManager manager) {
		this.manager = manager;
	}

	public void onHeadIconReceived(JSONObject respObj, Bundle params) {
		Logger.logWarn("lisi", "成功");
	}

	@Override
	public void onReceive(Object object, Bundle params) {
		// The cast expects the provider to deliver a JSONObject; any other type throws
		// ClassCastException.
		JSONObject respObj = (JSONObject) object;
		onHeadIconReceived(respObj, params);
	}

	@Override
	public void onReceiveFailed(int errorCode, String errorMsg) {
		Logger.logWarn("lisi", "失败");
	}
}
