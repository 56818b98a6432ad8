/*
 * Parses one page of successful recharge records from a JSON reply and appends them to
 * RechargeSuccessRecordFragment's records list. It then posts a code to the fragment's handler,
 * which redraws the view on its own thread. A network failure and a malformed reply both end as
 * 43778, and a non-zero server code ends as 17 with a message.
 */
package com.FENNOTIA.listen.fragment;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.model.RechargeRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RechargeSuccessRecordReceiveListener implements ReceiveListener {
	
	final RechargeSuccessRecordFragment fragment;
	
	RechargeSuccessRecordReceiveListener(RechargeSuccessRecordFragment fragment) {
		this.fragment = fragment;
	}
	
	public void handleRecordsResponse(JSONObject json, Bundle bundles) {
		
		try {
			// A reply with no "code" key takes the same path as a non-zero code.
			if(json.has("code") && json.getInt("code") == 0) {
				JSONArray content = json.getJSONArray("content");
				if(content != null && content.length() > 0) {
					
					for (int i = 0; i < content.length(); i++) {
						JSONObject jObject = content.getJSONObject(i);
						RechargeRecord record = new RechargeRecord(jObject);
						// Rows are appended, never replaced, so each page adds to the ones already
						// loaded.
						fragment.records.add(record);
						
					}
					
					Message msg = Message.obtain();
					msg.what = 43779;
					fragment.handler.sendMessage(msg);
					
				} else {
					// An empty array stops further paging. Only page 1 posts the empty-state code;
					// later pages post nothing.
					fragment.hasMore = false;
					
					if (fragment.pageNo == 1) {
						Message msg = Message.obtain();
						msg.what = 1121;
						fragment.handler.sendMessage(msg);
					}
				}
			} else {
				String error = "获取数据失败";
				// The server's "info" text, when present, replaces the default error text.
				if(json.has("info")) {
					error = json.getString("info");
				}
				Message msg = Message.obtain();
				msg.what = 17;
				msg.obj = error;
				fragment.handler.sendMessage(msg);
			}
			
		} catch (JSONException e) {
			Message msg = Message.obtain();
			msg.what = 43778;
			fragment.handler.sendMessage(msg);
			
			e.printStackTrace();
		}

	}

	@Override
	public void onReceive(Object obj, Bundle bundle) {
		// Any payload that is not a JSONObject throws ClassCastException here instead of reaching
		// the JSON catch.
		handleRecordsResponse((JSONObject) obj, bundle);
	}

	@Override
	public void onReceiveFailed(int errorCode, String error) {
		Message msg = Message.obtain();
		msg.what = 43778;
		msg.obj = error;
		fragment.handler.sendMessage(msg);
	}

}
