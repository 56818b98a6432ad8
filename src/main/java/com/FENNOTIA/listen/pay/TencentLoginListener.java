/*
 * Receives callbacks from the Tencent SDK interface. After a usable login reply, it stores the
 * user's credentials on the pay activity and starts the recharge request. Null or empty replies
 * are logged and ignored. Each callback posts message 0, except the one that takes an error
 * object, which only shows its text.
 */
package com.FENNOTIA.listen.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.FENNOTIA.listen.util.Logger;
import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

import org.json.JSONObject;

class TencentLoginListener implements b_2 {
	final TencentPayActivity activity;

	TencentLoginListener(TencentPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a() {
		activity.handler.sendEmptyMessage(0);
		activity.showToast("取消支付");
		Logger.logWarn("TencentPayActivity", "BaseUiListener onCancel");
	}

	@Override
	public void a(d e) {
		activity.showToast(e.b);
		Logger.logWarn("TencentPayActivity", "BaseUiListener onError" + e.c);
	}

	@Override
	public void a(Object response) {
		activity.handler.sendEmptyMessage(0);
		if (response == null) {
			Logger.logWarn("TencentPayActivity", "BaseUiListener 返回为空->登录失败"
					+ response);
			return;
		} else {
			JSONObject jb = (JSONObject) response;
			// An object with no keys is treated like a null reply and stops here.
			if (jb != null && jb.length() == 0) {
				Logger.logWarn("TencentPayActivity",
						"BaseUiListener JSONObject 返回为空->登录失败" + response);
				return;
			}
		}
		handleLoginResult((JSONObject) response);

	}

	protected void handleLoginResult(JSONObject response) {
		try {

			// 保存状态
			String token = response.getString("access_token");
			String expires = response.getString("expires_in");
			String openId = response.getString("openid");
			String payToken = response.getString("pay_token");
			String pf = response.getString("pf");
			String pfKey = response.getString("pfkey");

			// All six keys must exist, or getString throws and the catch drops the result
			// silently. Only the token, expiry and openid must also be non-empty.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				activity.setUserInfo(openId, payToken, pf, pfKey);
				activity.tencentApi.a(token, expires);
				activity.tencentApi.a(openId);
				activity.handler.sendEmptyMessage(2597);

				// 充值后提交给服务器
				Bundle b = new Bundle();
				b.putString("ordertype", "4");
				b.putString("caneltype", "3");
				b.putString("payments", activity.payMoney + "");
				b.putString("virtualnum", activity.saveValue);
				b.putString("virtualId", activity.virtualId + "");
				// This is the same alipayRecharge request that PayOrderListener resends after a
				// type 1 failure.
				activity.requestInfo(b, "alipayRecharge", 1);
			}
		} catch (Exception e) {
		}
	}

}
