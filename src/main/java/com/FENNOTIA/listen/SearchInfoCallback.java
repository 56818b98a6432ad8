/*
 * Handles the search-page data request. On success the whole JSON reply, passed through
 * Utility.encodeBase64, goes to activity.handler with code 44545. On failure the error text goes
 * with code 44546.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

/**
 * 加载热搜接口
 */
class SearchInfoCallback implements ReceiveListener {

	final SearchActivity activity;

	SearchInfoCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Object obj, Bundle bundle) {
		handleResponse((JSONObject) obj, bundle);
	}

	@Override
	public void onReceiveFailed(int httpCode, String errorMsg) {
		Message searchMsg = Message.obtain();
		searchMsg.what = 44546;
		searchMsg.obj = errorMsg;
		activity.handler.sendMessage(searchMsg);
	}

	public void handleResponse(JSONObject json, Bundle bundle) {
		Message searchMsg = Message.obtain();
		// This encoded text becomes the webView tag and is later passed inside single quotes to
		// ajaxUISearchData.
		searchMsg.obj = Utility.encodeBase64(json.toString());
		searchMsg.what = 44545;
		activity.handler.sendMessage(searchMsg);
	}
}
