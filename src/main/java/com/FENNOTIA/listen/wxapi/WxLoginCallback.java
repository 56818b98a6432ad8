/*
 * Three callbacks for a WeChat sign-in: failed with a message, cancelled, and hide loading.
 */
package com.FENNOTIA.listen.wxapi;

/**
 * What WXEntryActivity tells of a WeChat sign-in.
 */
public interface WxLoginCallback {
	public void onLoginFailed(String message);

	public void onLoginCancel();

	public void hideLoading();
}
