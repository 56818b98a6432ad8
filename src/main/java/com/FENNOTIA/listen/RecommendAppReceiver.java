/*
 * Network callback for the recommended-apps request that forwards results to activity.handler,
 * where RecommendAppHandler reads them. The JSON response is turned into text, passed through
 * Utility.encodeBase64 and sent as message 43543. A failure sends 44581 with the error text.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.Utility;

import org.json.JSONObject;

class RecommendAppReceiver implements ReceiveListener {
	final RecommendAppActivity activity;

	RecommendAppReceiver(RecommendAppActivity paramRecommendAppActivity) {
		this.activity = paramRecommendAppActivity;
	}

	public void handleResponse(JSONObject paramJSONObject, Bundle paramBundle) {
		Message localMessage = Message.obtain();
		localMessage.what = 43543;
		// This string becomes the WebView tag, and RecommendWebViewClient pastes it into a
		// javascript: URL.
		localMessage.obj = Utility.encodeBase64(paramJSONObject.toString());
		activity.handler.sendMessage(localMessage);
	}

	@Override
	public void onReceive(Object paramObject, Bundle paramBundle) {
		handleResponse((JSONObject) paramObject, paramBundle);
	}

	@Override
	public void onReceiveFailed(int paramInt, String paramString) {
		// arg1 stays 0 on an obtained Message, so RecommendAppHandler shows the generic
		// load-failed toast, not the -15 one.
		Message localMessage = Message.obtain();
		localMessage.what = 44581;
		localMessage.obj = paramString;
		activity.handler.sendMessage(localMessage);
	}
}
