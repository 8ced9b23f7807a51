package org.valmeto.util;

public class StringUtils {

	/**
	 * Cuts a string longer than maxLength to maxLength characters, the last three being "...".
	 */
	public static String shortenString(String string, int maxLength) {
		if (string == null || string.length() <= maxLength) {
			return string;
		}
		// With maxLength 10, "abcdefghijkl" becomes "abcdefg..."; below 3 the result is "..."
		// itself.
		return string.substring(0, Math.max(0, maxLength - 3)) + "...";
	}

}
