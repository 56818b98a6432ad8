package com.tencent.android.tpush;

import android.net.Uri;

/**
 * Stand-in for the XG push SDK's custom notification style (no registry serves the SDK). Not the
 * SDK: no push arrives to be shown, so the setters only hand the builder back for chaining.
 */
public class XGCustomPushNotificationBuilder {

	/**
	 * Every setter here ignores its argument, whereas the XG SDK's builder keeps each setting for
	 * the notifications it builds.
	 */
	public XGCustomPushNotificationBuilder setSound(Uri sound) {
		return this;
	}

	public XGCustomPushNotificationBuilder setDefaults(int defaults) {
		return this;
	}

	public XGCustomPushNotificationBuilder setFlags(int flags) {
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutId(int id) {
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutTextId(int id) {
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutTitleId(int id) {
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutIconId(int id) {
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutIconDrawableId(int id) {
		return this;
	}

	public XGCustomPushNotificationBuilder setNotificationLargeIcon(int id) {
		return this;
	}

	public XGCustomPushNotificationBuilder setLayoutTimeId(int id) {
		return this;
	}
}
