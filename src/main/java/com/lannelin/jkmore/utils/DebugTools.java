/*
 * Wraps android.util.Log debug and error calls behind the isDebug flag. Calls with a null or empty
 * tag or message are dropped. The one-argument forms log under the fixed tags "DEBUG" and "ERROR".
 */
package com.lannelin.jkmore.utils;

import android.util.Log;

public class DebugTools {
    public static final boolean isDebug = true;

    public static void showLogD(String tag, String msg) {
        if (isDebug && tag != null && !"".equals(tag) && msg != null && !"".equals(msg))
            Log.d(tag, msg);
    }

    public static void showLogD(String msg) {
        if (isDebug && msg != null && !"".equals(msg))
            Log.d("DEBUG", msg);
    }

    public static void showLogE(String tag, String msg) {
        if (isDebug && tag != null && !"".equals(tag) && msg != null && !"".equals(msg))
            Log.e(tag, msg);
    }

    public static void showLogE(String msg) {
        if (isDebug &&  msg != null && !"".equals(msg))
            Log.e("ERROR", msg);
    }
}
