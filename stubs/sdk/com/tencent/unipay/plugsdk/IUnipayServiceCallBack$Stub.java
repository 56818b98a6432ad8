/*
 * Not a Binder, unlike an AIDL-generated Stub.
 */
package com.tencent.unipay.plugsdk;

/**
 * Stand-in for the Tencent Unipay SDK's pay-result callback, under the name the app imports (no
 * registry serves the SDK): a() asks for a sign-in, a(resultCode, ...) gives the result, resultCode
 * 0 paid, -1 left, 2 failed.
 */
public abstract class IUnipayServiceCallBack$Stub {

	public abstract void a();

	public abstract void a(int resultCode, int payChannel, int payState, int providerState,
			int saveNum, String resultMsg, String extendInfo);
}
