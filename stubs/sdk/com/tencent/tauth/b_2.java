package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's result listener, under the obfuscated name the app implements
 * (no registry serves the SDK): a() cancel, a(d) error, a(Object) complete with a JSONObject.
 */
public interface b_2 {

	void a();

	void a(d error);

	void a(Object response);
}
