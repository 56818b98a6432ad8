package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's sign-in request (the served WeChat SDK has another package), for
 * the app's WXEntryActivity.sendLoginRequest: scope and state.
 */
public class SendAuth {

	/**
	 * No Resp here, unlike the SDK's SendAuth.
	 */
	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}
}
