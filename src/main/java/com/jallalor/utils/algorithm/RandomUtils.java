/*
 * Builds random strings by drawing each character uniformly from a fixed alphabet: 62 letters and
 * digits, or 10 digits. One shared Random serves both methods.
 */
package com.jallalor.utils.algorithm;

import java.util.Random;

public class RandomUtils {
    private static final String LETTERS_AND_DIGITS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String DIGITS = "0123456789";
    private static final Random RANDOM = new Random();

    /** length random letters and digits */
    public static String randomString(int length) {
        return random(LETTERS_AND_DIGITS, length);
    }

    /** length random digits */
    public static String randomNum(int length) {
        return random(DIGITS, length);
    }

    private static String random(String chars, int length) {
        StringBuilder builder = new StringBuilder(length);
        // A length of 0 gives an empty string. A negative length throws a
        // NegativeArraySizeException in the StringBuilder constructor.
        for (int i = 0; i < length; i++) builder.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return builder.toString();
    }
}
