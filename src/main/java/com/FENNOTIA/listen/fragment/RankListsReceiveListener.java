/*
 * Network callback for the ranking request. Each response is posted to the fragment's handler, so
 * the view work in RankListsHandler runs on that handler's thread.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class RankListsReceiveListener implements ReceiveListener {

	final FragmentRankLists owner;

	RankListsReceiveListener(FragmentRankLists fragment) {
		owner = fragment;
	}

	@Override
	public void onReceive(Object response, Bundle bundle) {
		// The response must be a JSONObject; any other type throws ClassCastException here.
		handleData((JSONObject) response, bundle);
	}

	public void handleData(JSONObject object, Bundle bundle) {
		Message msage = Message.obtain();
		// Base64 output has no single quotes, so the encoded text can sit inside the quoted
		// javascript: argument later.
		msage.obj = Utility.encodeBase64(object.toString());
		msage.what = 41121;
		owner.handler.sendMessage(msage);
	}

	@Override
	public void onReceiveFailed(int errCode, String errMess) {
		Logger.logWarn("onReceiveFailed-排行首页", errMess);
		Message msage = Message.obtain();
		msage.what = 41122;
		msage.obj = errMess;
		owner.handler.sendMessage(msage);
	}

}
