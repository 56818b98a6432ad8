/*
 * Holds process-wide flags, preference key names and small int constants in public static fields
 * that any class can read or change.
 */
package com.FENNOTIA.listen.util;

public class AppConstants {
	public static boolean testMode = false;
	public static boolean debugLog = false;
	public static boolean adEnabled = true;
	public static boolean cacheEnabled = true;
	public static boolean notifyEnabled = true;
	
	/**
	 * Starts empty until something assigns a token.
	 */
	public static String sessionToken = "";
	
	public static boolean upgrading = false;
	
	public static Object lock = new Object();

	public static String keyOpenId = "openid";
	public static String keyNickname = "nickname";
	public static String keyUserImageUrl = "userimageurl";
	public static String keyPosition = "mPosition";
	/**
	 * Marks an absent value, set apart from the type values 1 and 2.
	 */
	public static int noValue = -1;
	public static int typeTop = 1;
	public static int typeBottom = 2;
	
	public static String keyNotify = "notify_key";
	
	public static String keyAccessToken = "access_token";
	public static String keyExpiresIn = "expires_in";
}
