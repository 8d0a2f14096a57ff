package com.lannelin.jkmore.hx.utils;

/**
 * Declares a public class with no fields or methods.
 */
public class ConponUtils {
}
