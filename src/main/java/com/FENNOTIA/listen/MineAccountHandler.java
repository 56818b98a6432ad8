/*
 * Applies account request results to MineAccountActivity: refreshed user info, the outcome of
 * activating a trial VIP card, and error text. The loading dialog is dismissed after every
 * message, including codes not handled here.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.view.GiftRewardDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MineAccountHandler extends Handler {
	final MineAccountActivity activity;

	MineAccountHandler(MineAccountActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		JSONObject obj = null;
		switch (msg.what) {
		// 刷新用户信息
		case 1:
			// For codes 1 and 2314, msg.obj must be a JSONObject; any other type throws
			// ClassCastException at this cast.
			obj = (JSONObject) msg.obj;
			activity.parseMouthCard(obj);
			activity.refreshViews();
			try {
				// The reward dialog opens only for a non-empty "remind" array; JSON errors are
				// only printed.
				if (obj.has("remind")) {
					JSONArray remind = obj.getJSONArray("remind");
					if (remind.length() > 0) {
						new GiftRewardDialog(activity, remind, 1, "", "")
								.show2();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// 刷新用户信息
		case -1:
			activity.refreshViews();
			break;

		// 体验vip回调
		case 2314:
			try {
				obj = (JSONObject) msg.obj;
				// Only a "code" of 0 counts as success. Success hides the trial button, sets the
				// card count to "0张", shows the day count from cardCount, and refreshes user info
				// with activity.handler passed along.
				if (obj.has("code") && obj.getInt("code") == 0) {
					activity.vipExperienceButton.setVisibility(View.GONE);
					activity.cardCountText.setText("0张");
					Toast.makeText(
							activity,
							"包月体验卡成功开通包月" + activity.cardCount
									+ "天", Toast.LENGTH_SHORT).show();
					ListenTools.refreshUserInfo(activity.handler, null);
				} else {
					Toast.makeText(activity, "数据更新失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 2315:
			// For 2315, msg.obj is the text shown as a toast; as the last case it falls through to
			// the dismiss.
			String message = (String) msg.obj;

			Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		}
		
		activity.loadingDialog.dismiss();
	}
}
