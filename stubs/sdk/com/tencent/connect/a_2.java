package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.b_2;
import com.tencent.tauth.c_2;
import com.tencent.tauth.d;

/**
 * Stand-in for the QQ Connect SDK's user-info request, under the obfuscated name the app calls (no
 * registry serves the SDK). Not the SDK: no QQ server can be asked, so a(listener) ends at once
 * through the listener's error, a(d).
 */
public class a_2 {

	/**
	 * Both are dropped; the SDK keeps them for its request.
	 */
	public a_2(Context context, c_2 session) {
	}

	public void a(b_2 listener) {
		listener.a(new d("QQ user info is not available", "no QQ service here"));
	}
}
