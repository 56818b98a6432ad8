package com.tencent.unipay.plugsdk;

import android.content.Context;

/**
 * Stand-in for a Tencent Unipay SDK helper, under the obfuscated name the app calls (no registry
 * serves the SDK); a() has nothing to do here.
 */
public class j {

	public j(Context context) {
	}

	public void a() {
	}
}
