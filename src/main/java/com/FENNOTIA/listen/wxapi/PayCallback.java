/*
 * The two outcomes of a WeChat payment: success, or failure with a message.
 */
package com.FENNOTIA.listen.wxapi;

/**
 * What WXPayEntryActivity tells of a WeChat payment: paid (onDataUpdated) or not.
 */
public interface PayCallback {
	public void onDataUpdated();

	public void onPayFailed(String message);
}
