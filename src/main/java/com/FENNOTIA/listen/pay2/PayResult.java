/*
 * Cuts the status and memo out of Alipay's raw result text, taking what lies between "key={" and
 * the next "};".
 */
package com.FENNOTIA.listen.pay2;

/**
 * Alipay's answer, "resultStatus={9000};memo={...};result={...}": 9000 paid, 8000 being checked,
 * 6001 cancelled.
 */
class PayResult {
	private String resultStatus;
	private String memo;

	PayResult(String rawResult) {
		if (rawResult == null)
			return;
		resultStatus = valueOf(rawResult, "resultStatus");
		memo = valueOf(rawResult, "memo");
	}

	/**
	 * "resultStatus={9000};memo={}" gives "9000". With no "};" after the value, it ends at the
	 * last '}'. A missing key gives null.
	 */
	private static String valueOf(String raw, String key) {
		String prefix = key + "={";
		int start = raw.indexOf(prefix);
		if (start < 0)
			return null;
		start += prefix.length();
		int end = raw.indexOf("};", start);
		return raw.substring(start, end < 0 ? raw.lastIndexOf('}') : end);
	}

	String getResultStatus() {
		return resultStatus;
	}

	String getMemo() {
		return memo;
	}
}
