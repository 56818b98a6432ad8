package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * Stand-in for ShareSDK's entry point (no registry serves the SDK). Not the SDK: it knows the one
 * platform the app asks for by name, Weibo, whose sign-in ends cancelled; any other name has no
 * platform (null).
 */
public class ShareSDK {

	/**
	 * Does nothing, where ShareSDK's initSDK sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return SinaWeibo.NAME.equals(name) ? new SinaWeibo() : null;
	}
}
