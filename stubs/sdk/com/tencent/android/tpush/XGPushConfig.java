package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG push SDK's settings (no registry serves the SDK). Not the SDK: there is
 * nothing to set.
 */
public class XGPushConfig {

	/**
	 * Does nothing; the SDK turns its debug logging on or off.
	 */
	public static void enableDebug(Context context, boolean debug) {
	}
}
