// Stand-in for the app's vendored utility library com.whty.wicity.core (not served by any
// registry): StringUtil, with the one member the app calls.
package com.whty.wicity.core;

public class StringUtil {

	/** True for null or the empty string. */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
