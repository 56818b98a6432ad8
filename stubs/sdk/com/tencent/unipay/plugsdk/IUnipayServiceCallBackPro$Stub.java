/*
 * Not a Binder, unlike AIDL stubs.
 */
package com.tencent.unipay.plugsdk;

/**
 * Stand-in for the Tencent Unipay SDK's second callback, under the name the app imports (no
 * registry serves the SDK): a() asks for a sign-in, a(o) hands over data. The stand-in calls
 * neither.
 */
public abstract class IUnipayServiceCallBackPro$Stub {

	public abstract void a();

	public abstract void a(o data);
}
