/*
 * Static pass-throughs to ListenTools for the account's balance, coupon count and VIP level, plus
 * the display label for a level.
 */
package com.FENNOTIA.listen.util;

/**
 * The signed-in account's figures as ListenTools stores them: coin balance, coupons (copoint) and
 * VIP level.
 */
public class AccountUtil {

	public static int getBalance() {
		return ListenTools.getVirtualMoney();
	}

	public static int getTicketCount() {
		return ListenTools.getCoPoint();
	}

	public static int getVipLevel() {
		return ListenTools.getVipLevel();
	}

	/**
	 * Level 3 gives "VIP3", as the account page shows it.
	 */
	public static String getVipLevelName(int vipLevel) {
		// Any int is accepted, so 0 gives "VIP0".
		return "VIP" + vipLevel;
	}
}
