package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's error, under the obfuscated name the app reads (no registry
 * serves the SDK): b the message, c the detail.
 */
public class d {

	public final String b;
	public final String c;

	/**
	 * Lacks the SDK's error code.
	 */
	public d(String message, String detail) {
		this.b = message;
		this.c = detail;
	}
}
