package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API (the served WeChat SDK has another package). Made by
 * WXAPIFactory; see there for what it does.
 */
public interface IWXAPI {

	/**
	 * isWXAppInstalled and more of the SDK's methods are absent.
	 */
	boolean registerApp(String appId);

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
