/*
 * Background thread that submits a sign-up to applyactivity and reports the outcome through the
 * activity's messageHandler. The reply Bundle's "data" string is parsed as JSON holding an int
 * "code" and a string "info".
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Message;

import com.FENNOTIA.listen.media.net.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名线程
 */
class ApplyActivityTask extends Thread {
	final WebViewLevelActivity activity;
	private final Bundle params;

	ApplyActivityTask(WebViewLevelActivity activity, Bundle params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		super.run();
		try {
			Bundle jsonObject = HttpUtil.post("applyactivity", null, params, false);
			String data = jsonObject.getString("data");
			try {
				JSONObject dataJson = new JSONObject(data);
				int code = dataJson.getInt("code");
				String info = dataJson.getString("info");
				Message message = Message.obtain();
				// Code 0 posts 44291, whose handler dismisses the loading dialog and reloads the
				// page, and then refetches the activity by targetId. Codes -1 and -2 both post
				// 44585 with info. Any other code sends nothing.
				if (code == 0) {
					message.what = 44291;
					message.obj = info;
					activity.messageHandler.sendMessage(message);
					activity.loadActivityAsync(activity.targetId);
				} else if (code == -1) {
					message.what = 44585;
					message.obj = info;
					activity.messageHandler.sendMessage(message);
				} else if (code == -2) {
					message.what = 44585;
					message.obj = info;
					activity.messageHandler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.obtain();
			msg.what = 44585;
			msg.obj = "数据加载失败，请稍后重试";
			activity.messageHandler.sendMessage(msg);
		}
	}
}
