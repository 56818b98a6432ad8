/*
 * Answers whether there is a connected active network and, more strictly, whether the app's
 * setting in ListenTools also permits using it. One lazily made shared instance serves all
 * callers.
 */
package com.FENNOTIA.listen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection checks on the phone's active network. "Allowed" also applies the app's traffic
 * protection switch (ListenTools.isNetworkAllowed): with it on, only Wi-Fi counts.
 */
public class NetworkChecker {
	private static NetworkChecker instance = null;

	private NetworkChecker() {
	}

	public static NetworkChecker getInstance() {
		if (instance == null) {
			instance = new NetworkChecker();
		}
		return instance;
	}

	/**
	 * getChecker, isConnected, isAvailable and isAllowed are aliases that give the same answers as
	 * the methods they call.
	 */
	public static NetworkChecker getChecker() {
		return getInstance();
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which counts as not
		// available.
		return info != null && info.isConnected();
	}

	public boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public boolean isNetworkAllowed(Context context) {
		// The ListenTools check is only made when a network is connected.
		return isNetworkAvailable(context) && ListenTools.isNetworkAllowed(context);
	}

	public boolean isAllowed(Context context) {
		return isNetworkAllowed(context);
	}
}
