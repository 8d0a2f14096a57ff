/*
 * Logs msg at error level under tag, through android.util.Log.
 */
package com.lannelin.jkmore.base.framework.core.utils;

import android.util.Log;

public class DebugLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
