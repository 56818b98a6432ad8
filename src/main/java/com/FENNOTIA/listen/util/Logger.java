/*
 * Offers info and warning log calls that take a tag and a message and return at once; none of them
 * reads the enabled flag.
 */
package com.FENNOTIA.listen.util;

/**
 * 日志接口，各方法当前均不输出
 */
public class Logger {
	
	public static boolean enabled = true;

	public static void logInfoInt(String pTag, Integer pMessage) {
	}

	public static void logInfoObject(String pTag, Object pMessage) {
	}

	public static void logInfo(String pTag, String pMessage) {
	}
	
	public static void logWarnInt(String pTag, Integer pMessage) {
	}
	
	public static void logWarn(String pTag, String pMessage) {
	}
}
