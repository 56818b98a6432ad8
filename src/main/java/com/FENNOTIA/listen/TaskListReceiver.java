/*
 * Network callback for a task reward request that routes every outcome to activity.messageHandler.
 * A response with a non-negative code updates the stored copoint. It then sends 1571 with the
 * content object when usergifts is present, or 44547 with the TaskRewardInfo otherwise. A negative
 * or missing code, a parse error or a network failure all send 44548.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.ListenTools;

import org.json.JSONException;
import org.json.JSONObject;

class TaskListReceiver implements ReceiveListener {

	/**
	 * The task being rewarded, returned as obj of message 44547 when no usergifts come back.
	 */
	private final TaskRewardInfo taskInfo;
	final MineTaskActivity activity;

	TaskListReceiver(MineTaskActivity paramMineTaskActivity, TaskRewardInfo paramTaskRewardInfo) {
		this.activity = paramMineTaskActivity;
		this.taskInfo = paramTaskRewardInfo;
	}

	public void handleResponse(JSONObject paramJSONObject, Bundle paramBundle) {
		// One Message is obtained up front and sent exactly once, from whichever branch runs.
		Message localMessage = Message.obtain();
		try {
			// The response_header entry is removed from the caller's object before any part of it
			// is forwarded.
			if (paramJSONObject.has("response_header"))
				paramJSONObject.remove("response_header");

			if ((paramJSONObject.has("code")) && (paramJSONObject.getInt("code") >= 0)) {
				// A code of 0 or more without a content object throws JSONException, which the
				// catch below turns into 44548.
				JSONObject localJSONObject = paramJSONObject.getJSONObject("content");
				if (localJSONObject.has("copoint")) {
					ListenTools.setCoPoint(localJSONObject.getInt("copoint"));
				}
				if (localJSONObject.has("usergifts")) {
					localMessage.what = 1571;
					localMessage.obj = localJSONObject;
					activity.messageHandler.sendMessage(localMessage);
				} else {
					localMessage.what = 44547;
					localMessage.obj = this.taskInfo;
					activity.messageHandler.sendMessage(localMessage);
				}
			} else {
				localMessage.what = 44548;
				activity.messageHandler.sendMessage(localMessage);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			localMessage.what = 44548;
			activity.messageHandler.sendMessage(localMessage);
		}
	}

	@Override
	public void onReceive(Object paramObject, Bundle paramBundle) {
		handleResponse((JSONObject) paramObject, paramBundle);
	}

	@Override
	public void onReceiveFailed(int paramInt, String paramString) {
		Message localMessage = Message.obtain();
		localMessage.what = 44548;
		localMessage.obj = paramString;
		activity.messageHandler.sendMessage(localMessage);
	}
}
