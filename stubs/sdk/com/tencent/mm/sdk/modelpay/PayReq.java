package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's pay request (the served WeChat SDK has another package), with the
 * fields PayManager sets.
 */
public class PayReq extends BaseReq {

	/**
	 * Nothing validates these: the SDK's checkArgs is absent.
	 */
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
