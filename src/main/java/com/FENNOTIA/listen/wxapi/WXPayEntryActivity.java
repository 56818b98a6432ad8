/*
 * Delivers WeChat pay results to the app. setPayCallback must run before WeChat opens this screen,
 * because onCreate reads the static api to handle the launching intent. handleIntent calls back
 * onResp on this handler, which reports to the static payCallback, and the screen then finishes at
 * once.
 */
package com.FENNOTIA.listen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this screen with the answer to a pay request; it hands errCode 0 (paid) or the
 * failure to the PayCallback set last, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static IWXAPI api;
	private static PayCallback payCallback;

	/**
	 * Both fields are static, so each call replaces the api and the callback for every later
	 * result.
	 */
	public static void setPayCallback(IWXAPI wxApi, PayCallback callback) {
		api = wxApi;
		payCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any errCode other than 0, a cancel included, goes to onPayFailed with resp.errStr.
		if (resp.errCode == 0)
			payCallback.onDataUpdated();
		else
			payCallback.onPayFailed(resp.errStr);
	}
}
