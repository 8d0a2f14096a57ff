/*
 * Holds one process-wide payment type string in a static field.
 */
package com.lannelin.jkmore.utils;

public class PayUtils {
    public static String payType;
}
