package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer (the served WeChat SDK has another package): errCode 0 done,
 * -2 cancelled; errStr says why.
 */
public class BaseResp {

	/**
	 * Concrete here, without the SDK's transaction and openId.
	 */
	public int errCode;
	public String errStr;
}
