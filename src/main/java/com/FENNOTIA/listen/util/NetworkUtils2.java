/*
 * Asks NetWorkHelper whether Wi-Fi data is enabled and turns any exception into false.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;

import com.FENNOTIA.listen.media.net.NetWorkHelper;

/**
 * @description 检查网络连接
 */
public class NetworkUtils2 {

	public static boolean isWifiAvailable(Context pContext) {
		boolean isAvailable = false;
		try {
			isAvailable = NetWorkHelper.isWifiDataEnable(pContext);
		} catch (Exception e) {
			// The warning goes to Logger, which discards it, so only the stack trace is printed.
			Logger.logWarn("httpUtils.isWifiDataEnable()", e.getMessage());
			e.printStackTrace();
		}
		return isAvailable;
	}
	
}
