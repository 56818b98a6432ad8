/*
 * Keeps the WeChat API and login callback in static fields so that the short-lived activity WeChat
 * launches can route its response to them. sendLoginRequest must run before that activity is
 * created.
 */
package com.FENNOTIA.listen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Sends the WeChat sign-in request, and is the screen WeChat starts with its answer: errCode -2
 * is a cancel, any other error a failure; then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static IWXAPI api;
	private static WxLoginCallback loginCallback;

	public static void registerApi(IWXAPI wxApi) {
		api = wxApi;
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public static void sendLoginRequest(IWXAPI wxApi, WxLoginCallback callback) {
		api = wxApi;
		loginCallback = callback;
		SendAuth.Req req = new SendAuth.Req();
		// Asks for the user-info scope; WeChat echoes the state back in its response.
		req.scope = "snsapi_userinfo";
		req.state = "listen_login";
		api.sendReq(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api.handleIntent(getIntent(), this);
		// The activity shows nothing; it closes right after handing its intent to the API.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Code 0 only hides the loading indicator through the callback; this class makes no
		// separate success call.
		if (resp.errCode == 0)
			loginCallback.hideLoading();
		else if (resp.errCode == -2)
			loginCallback.onLoginCancel();
		else
			loginCallback.onLoginFailed(resp.errStr);
	}
}
