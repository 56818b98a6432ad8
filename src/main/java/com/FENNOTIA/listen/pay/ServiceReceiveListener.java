/*
 * Reports the outcome of the service's cached post. A reply updates the virtual balance when one
 * is present and then clears the cache. A failure saves the cache again and may resend it.
 */
package com.FENNOTIA.listen.pay;

import android.os.Bundle;

import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.ListenTools;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceReceiveListener implements ReceiveListener {
	final TingOtherService service;

	ServiceReceiveListener(TingOtherService service) {
		this.service = service;
	}

	public void handleServiceResponse(JSONObject response, Bundle bundle) {
		try {
			if (response.has("response_header"))
				response.remove("response_header");
			Logger.logWarn("TingOtherService", response.toString());
			if (response.has("virtualbalance"))
				ListenTools.setVirtualMoney(response.getInt("virtualbalance"));
			service.removeCache();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Object cacheable, Bundle bundle) {
		handleServiceResponse((JSONObject) cacheable, bundle);

	}

	@Override
	public void onReceiveFailed(int errorCode, String errorMsg) {
		service.retryCount++;
		service.saveToCache();
		// If retryCount starts at 0, the first failure resends the cached file and the second does
		// not. Nothing is resent once the service is inactive.
		if (service.active && service.retryCount < 2) {
			service.postData(service.cacheFileName, null);
		}
	}
}
