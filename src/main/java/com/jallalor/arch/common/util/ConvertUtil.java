package com.jallalor.arch.common.util;

/**
 * int <-> 4 bytes, big endian (highest byte first).
 */
public class ConvertUtil {

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** Reads up to the first 4 bytes, highest first; fewer bytes give a smaller number. */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }
}
