package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the QQ Connect SDK's entry class, under the obfuscated name the app calls (no
 * registry serves the SDK). Not the SDK: no QQ sign-in can be had here, so a sign-in ends at once
 * through the listener's cancel, a(). It keeps the session (token, expiry, open id) that the app
 * hands it; the session is valid only once the app has set all three and it has not expired.
 */
public class c_2 {

	private String accessToken;
	private long expiresAt;
	private String openId;

	/**
	 * A new session per call, with both arguments ignored; the SDK shares one instance per app id.
	 */
	public static c_2 a(String appId, Context context) {
		return new c_2();
	}

	/** Sets the token and its lifetime in seconds. */
	public void a(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void a(String openId) {
		this.openId = openId;
	}

	/** Whether the session is valid. */
	public boolean a() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}

	/** The session that user-info calls run with. */
	public c_2 c() {
		return this;
	}

	/** Signs in with the scope: it ends cancelled. */
	public int a(Activity activity, String scope, b_2 listener) {
		listener.a();
		return 0;
	}

	/** Called on a still-valid session before its user info is fetched; the session stays. */
	public void a(Activity activity) {
	}
}
