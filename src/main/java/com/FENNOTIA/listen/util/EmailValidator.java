/*
 * Null-safe format checks that trim the input and require the whole string to match the pattern.
 */
package com.FENNOTIA.listen.util;

import java.util.regex.Pattern;

/**
 * Format checks of the contact fields: an email address, and a mainland mobile number (11 digits
 * starting with 1).
 */
public class EmailValidator {
	private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");
	/**
	 * Exactly 11 digits with a leading 1, so "12345678901" passes and a 10- or 12-digit number
	 * fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isValidMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	public static boolean isValidPhone(String phone) {
		// Phone numbers get the same mobile-only rule.
		return isValidMobile(phone);
	}
}
