package com.lannelin.jkmore.base.framework.core.utils;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, "" and text of spaces, tabs or line breaks only.
     */
    public static boolean isNullOrWhitespaces(String str) {
        return str == null || str.trim().length() == 0;
    }
}
