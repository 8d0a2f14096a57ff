package com.lannelin.jkmore.base.framework.core.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a screen by its class.
 */
public class JumpUtil {

    public static void enterIn(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Passes one string extra, e.g. "isYunying" = "y" or "n" from the work tab.
     */
    public static void enterIn(Context context, Class<?> cls, String key, String value) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }
}
