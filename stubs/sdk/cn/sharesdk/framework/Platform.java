/*
 * showUser ends in onCancel at once, where ShareSDK's fetches the user and answers onComplete or
 * onError.
 */
package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's platform (no registry serves the SDK). Not the SDK: no account can be
 * authorised here, so none is stored, and asking for the user (action 8) ends at once through the
 * listener's onCancel.
 */
public abstract class Platform {

	/** The action the app reads as "show user". */
	public static final int SHOW_USER = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		if (listener != null) {
			listener.onCancel(this, SHOW_USER);
		}
	}

	public void removeAccount(boolean removeCookie) {
	}

	public PlatformDb getDb() {
		return db;
	}
}
