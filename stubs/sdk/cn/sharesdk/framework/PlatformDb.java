package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's stored authorisation of a platform (no registry serves the SDK). Not
 * the SDK: no account is ever stored, so there is no user id.
 */
public class PlatformDb {

	/**
	 * ShareSDK's returns the authorised account's id.
	 */
	public String getUserId() {
		return null;
	}
}
