/*
 * Processes the monthly privilege request on the handler's thread after MonthlyPrivilegeReceiver
 * posts the JSON response as message 90 or a failure as 91. On success it passes a non-empty
 * gradePrivilege array to showPrivileges, and it stores payment in hintState before refreshing the
 * hint. Every message, recognised or not, ends by dismissing the loading dialog if it is showing.
 */
package com.FENNOTIA.listen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MonthlyPrivilegeHandler extends Handler {
	final MonthlyPrivilegeActivity activity;

	MonthlyPrivilegeHandler(MonthlyPrivilegeActivity paramMonthlyPrivilegeActivity) {
		this.activity = paramMonthlyPrivilegeActivity;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 90:
			try {
				JSONObject localJSONObject2 = (JSONObject) paramMessage.obj;
				// Only code 0 together with a content object is used; any other response is
				// dropped without a toast, and only the dialog is closed.
				if ((localJSONObject2.has("code")) && (localJSONObject2.getInt("code") == 0)
						&& (localJSONObject2.has("content"))) {
					JSONObject localJSONObject3 = localJSONObject2.getJSONObject("content");
					if (localJSONObject3.has("gradePrivilege")) {
						JSONArray localJSONArray = localJSONObject3.getJSONArray("gradePrivilege");
						if (localJSONArray.length() > 0) {
							activity.showPrivileges(localJSONArray);
						}
					}
					if (localJSONObject3.has("payment")) {
						activity.hintState = localJSONObject3.getInt("payment");
						activity.updateHintVisibility();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 91:
		// 44581 gets the same failure toast as 91.
		case 44581:
			Toast.makeText(activity, "数据加载失败 ", Toast.LENGTH_SHORT).show();
			break;
		}

		if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing()))
			activity.loadingDialog.dismiss();
	}
}
