/*
 * Handles replies to the pay activity's network requests, and the type given at construction
 * decides what a reply or failure does. A type 1 reply stores the order id and timestamp id on the
 * activity, and a type 2 reply updates the virtual balance and closes the activity. Failures
 * resend the request, report the order to the service, or close the screen. Results reach the
 * screen only as messages posted to the activity's handler.
 */
package com.FENNOTIA.listen.pay;

import android.os.Bundle;

import com.FENNOTIA.listen.util.Logger;
import com.FENNOTIA.listen.util.ListenTools;

import com.FENNOTIA.listen.media.net.ReceiveListener;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderListener implements ReceiveListener {
	private int type;
	final TencentPayActivity activity;

	public PayOrderListener(TencentPayActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public void handleResponse(JSONObject response, Bundle bundle) {
		switch (type) {
		case 1:
			try {
				activity.orderId = response.getString("orderid");
				activity.timeStampId = response.getString("timeStampID");
				activity.handler.sendEmptyMessage(2599);
				// The header is removed before logging, so only the payload is written to the log.
				if (response.has("response_header"))
					response.remove("response_header");
				Logger.logWarn("TencentPayActivity", type + " RL "
						+ response.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				if (response.has("response_header"))
					response.remove("response_header");
				Logger.logWarn("TencentPayActivity", type + " RL "
						+ response.toString());
				ListenTools.setVirtualMoney(response.getInt("virtualbalance"));
				activity.finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// Message 2598 is posted after every reply, including unknown types and replies whose
		// fields failed to parse.
		activity.handler.sendEmptyMessage(2598);
	}

	@Override
	public void onReceive(Object cacheable, Bundle bundle) {
		handleResponse((JSONObject) cacheable, bundle);
	}

	@Override
	public void onReceiveFailed(int errorCode, String errorMsg) {
		switch (type) {
		case 1:
			activity.retryCount++;
			// If retryCount starts at 0, failures one to three resend the recharge request, and
			// the fourth stops with message 2598.
			if (activity.retryCount > 3) {
				activity.handler.sendEmptyMessage(2598);
				break;
			}
			Bundle b = new Bundle();
			b.putString("ordertype", "4");
			b.putString("caneltype", "3");
			b.putString("payments", activity.payMoney + "");
			b.putString("virtualnum", activity.saveValue);
			b.putString("virtualId", activity.virtualId + "");
			activity.requestInfo(b, "alipayRecharge", 1);
			break;
		case 2:
			Bundle bu = new Bundle();
			bu.putString("timeStampID", activity.timeStampId);
			bu.putString("orderid", activity.orderId + "");
			// A type 2 failure hands the stored ids to the background service as a viporderupdate
			// post, then closes the screen.
			TingOtherService.startRequest(activity,
					"com.android.action.ting.other.service.post_data",
					"viporderupdate", bu);
			activity.handler.sendEmptyMessage(2598);
			activity.finish();
			break;
		case 3:
			Bundle bund = new Bundle();
			bund.putString("timestampid", activity.timeStampId);
			bund.putString("orderid", activity.orderId + "");
			TingOtherService.startRequest(activity,
					"com.android.action.ting.other.service.post_data",
					"payFailureCallback", bund);
			activity.handler.sendEmptyMessage(2598);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
