/*
 * Turns integer message codes into UI actions on the PayManager it holds: dismissing its loading
 * dialog, showing toasts, closing its activity with result 0, re-registering it for WeChat pay
 * results, or starting the retroactive sign. Code 22 is posted by PayManager itself, and code -1
 * drives a bounded user-info refresh retry counted in the manager's retryCount.
 */
package com.FENNOTIA.listen.pay2;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.FENNOTIA.listen.ApplicationInfo;
import com.FENNOTIA.listen.util.ListenTools;
import com.FENNOTIA.listen.wxapi.WXPayEntryActivity;

class PayHandler2 extends Handler {

	final PayManager manager;

	PayHandler2(PayManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1161:
			if (manager.dialog.isShowing()) {
				manager.dialog.dismiss();
			}
			break;
		case 1:
			Toast.makeText(manager.activity,
					"数据更新成功", Toast.LENGTH_LONG).show();
				// 数据恢复成功后取消dialog
				if (manager.dialog != null) {
					if (manager.dialog.isShowing()) {
						manager.dialog.dismiss();
					}
				}
			
				// Result code 0 is set before finish so the calling activity receives it.
				manager.activity.setResult(0);
				manager.activity.finish();
			break;
		case 5:
			Toast.makeText(manager.activity, "获取数据失败",
					Toast.LENGTH_LONG).show();
			break;

		case 4:// 微信 sdk设置 回调
			// Points WXPayEntryActivity's pay callback back at this manager, the same registration
			// the PayManager constructor makes.
			WXPayEntryActivity.setPayCallback(ApplicationInfo.wxApi,
					manager);
			break;
		case 22:// 补签
			manager.retroactiveSign();
			break;
		// Retries the refresh until retryCount reaches 5. The retry reports back to this handler.
		// From the starting value 1, this allows four more refreshes before the screen closes.
		case -1:
			if (manager.retryCount < 5) {
				manager.retryCount++;
				ListenTools.refreshUserInfo(this, null);
			} else {
				if (manager.dialog != null && manager.dialog.isShowing()) {
					manager.dialog.dismiss();
				}
				Toast.makeText(
						manager.activity,
						"微信支付成功，若听币未到账，请尝试重新登录或联系客服",
						Toast.LENGTH_LONG).show();
				manager.activity.setResult(0);
				manager.activity.finish();
			}

			break;
		case -2:
			if (manager.dialog != null && manager.dialog.isShowing()) {
				manager.dialog.dismiss();
			}
			Toast.makeText(manager.activity,
					"微信支付成功，若听币未到账，请尝试重新登录或联系客服",
					Toast.LENGTH_LONG).show();
			manager.activity.setResult(0);
			manager.activity.finish();
			break;
		default:
			break;
		}

	}
}
