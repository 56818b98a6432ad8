/*
 * Answers whether Wi-Fi is connected or still connecting. The answer is false when the system
 * reports no Wi-Fi network at all.
 */
package com.FENNOTIA.listen.media.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Wi-Fi state of the phone.
 */
public class NetWorkHelper {

	public static boolean isWifiDataEnable(Context context) throws Exception {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnectedOrConnecting();
	}
}
