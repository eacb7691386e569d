/*
 * Splits the raw string on ";" and keeps the text between "resultStatus={" and the last "}" of
 * that part.
 */
package com.sydedor.commonschool.purchase.alipay;

/**
 * Reads the SDK's answer "resultStatus={9000};memo={..};result={..}".
 */
class AlipayResult {
	private String resultStatus;

	AlipayResult(String raw) {
		if (raw == null) {
			return;
		}
		// If several parts match, the last one wins; null input or no matching part leaves
		// getResultStatus returning null.
		for (String part : raw.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	String getResultStatus() {
		return resultStatus;
	}
}
