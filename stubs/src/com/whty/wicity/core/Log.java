// Stand-in for the app's vendored utility library com.whty.wicity.core (not served by any
// registry): Log, with the one member the app calls, handed on to android.util.Log.
package com.whty.wicity.core;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg == null ? "null" : msg);
	}
}
