/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded text has no line breaks; decode throws
 * IllegalArgumentException on invalid input.
 */
package com.belvevia.formaintenance.util.encrypt.sign.util;

/**
 * Base64 (不换行)
 */
public class Base64 {

    public static String encodeToString(byte[] input) {
        return android.util.Base64.encodeToString(input, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String input) {
        return android.util.Base64.decode(input, android.util.Base64.NO_WRAP);
    }
}
