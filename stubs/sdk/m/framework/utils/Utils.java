package m.framework.utils;

/**
 * Stand-in for the old Mob framework helpers that came with ShareSDK (no registry serves them):
 * the one helper the app calls.
 */
public class Utils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
