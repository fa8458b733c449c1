/*
 * Writes bytes as two upper-case hex digits each, high half first, for a single byte or for a
 * whole array.
 */
package com.jallalor.arch.common.util;

/**
 * Bytes as upper-case hex digits, two per byte.
 */
public class HexUtils {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte b) {
        // b >> 4 sign-extends negative bytes, and the & 0x0F mask keeps only the four bits needed.
        // Example: the byte -1 gives "FF".
        return new String(new char[]{DIGITS[(b >> 4) & 0x0F], DIGITS[b & 0x0F]});
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
        }
        return builder.toString();
    }
}
