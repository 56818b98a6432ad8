/*
 * Handles the reply to a lottery draw request. Any reply that has a code refreshes the user info.
 * A code of 0 or more stores the new copoint from the header, posts 44803 with the draw info, and
 * then posts 44805 with the content's messageinfo if the reply has content. A negative code, a
 * JSON error or a network failure posts 44804.
 */
package com.FENNOTIA.listen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.FENNOTIA.listen.callback.ActionListener;
import com.FENNOTIA.listen.media.net.ReceiveListener;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LotteryDrawReceiveListener implements ReceiveListener{

	final LotteryActivity activity;

	/**
	 * The draw info that the page supplied. It goes back in message 44803 so the handler can hand
	 * drawId and drawToken to the page's dodraw.
	 */
	private final LotteryDrawInfo drawInfo;

	LotteryDrawReceiveListener(LotteryActivity activity,LotteryDrawInfo drawInfo){
		this.activity=activity;
		this.drawInfo=drawInfo;
	}

	public void handleResponse(JSONObject response,Bundle data) {
		try {
			if (response.has("code")) {
				// Called for every reply that has a code, success or not, with no handler or
				// callback.
				ListenTools.refreshUserInfo((Handler) null, (ActionListener) null);
				Message message = Message.obtain();
				if (response.getInt("code") >= 0) {
					if (response.has("response_header")) {
						JSONObject object = response.getJSONObject("response_header");
						// copoint is stored as an int and read as a string only for the log line.
						if (object.has("copoint")) {
							ListenTools.setCoPoint(object.getInt("copoint"));
							Logger.logWarn("LotteryActivity", "copoint->"+object.getString("copoint"));
						}
						response.remove("response_header");
					}

					// 44803 goes first, so the handler dismisses the loading dialog and starts the
					// draw before the 44805 message text is shown.
					message.what = 44803;
					message.obj = drawInfo;
					activity.handler.sendMessage(message);
					if (response.has("content")) {
						// response is replaced by content here, so the log below prints only the
						// content. A content without messageinfo throws after 44803 was already
						// sent, and 44804 follows it.
						response = response.getJSONObject("content");
						Message msg = Message.obtain();
						msg.what = 44805;
						msg.obj = response.getString("messageinfo");
						activity.handler.sendMessage(msg);
					}
					Logger.logWarn("LotteryActivity", "onReceive-> dodraw" + response.toString());
				} else {
					activity.handler.sendEmptyMessage(44804);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(44804);
		}
	}

	@Override
	public void onReceive(final Object obj,final Bundle data) {
		handleResponse((JSONObject) obj,data);
	}

	@Override
	public void onReceiveFailed(final int errCode,final String info) {
		Logger.logWarn("LotteryActivity", "onReceiveFailed-> dodraw" + info);
		Message message = Message.obtain();
		message.what = 44804;
		message.obj = info;
		activity.handler.sendMessage(message);
	}
}
