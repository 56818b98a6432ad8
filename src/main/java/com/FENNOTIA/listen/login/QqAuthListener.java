/*
 * Callback for the QQ authorization started by login(). Cancel and UI errors show a toast and
 * close the progress dialog. A non-empty JSON response is handed to onLoginComplete.
 */
package com.FENNOTIA.listen.login;

import com.tencent.tauth.b_2;
import com.tencent.tauth.d;

import org.json.JSONObject;

class QqAuthListener implements b_2 {
	final QqLoginManager manager;

	QqAuthListener(QqLoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void a() {
		HttpRequest.showToast(QqLoginManager.sActivity, "取消操作");
		HttpRequest.dismissProgress();
	}

	@Override
	public void a(d uiError) {
		HttpRequest.showToast(QqLoginManager.sActivity, "UiError出错了");
		HttpRequest.dismissProgress();
	}

	@Override
	public void a(Object response) {
		// A null or empty JSON response is reported in a failed-login alert instead of continuing.
		if (null == response) {
			HttpRequest.showAlert(QqLoginManager.sActivity, "返回为空", "登录失败");
		} else {
			JSONObject jsonResponse = (JSONObject) response;
			if ((null != jsonResponse) && (jsonResponse.length() == 0)) {
				HttpRequest.showAlert(QqLoginManager.sActivity, "返回为空",
						"登录失败");
			} else {
				manager.onLoginComplete(jsonResponse);
			}
		}
	}
}
