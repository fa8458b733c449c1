/*
 * Builds random strings by drawing each character on its own from a fixed alphabet.
 */
package com.belvevia.formaintenance.util;

import java.util.Random;

public class RandomUtils {

    public static final String base
            = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";//含字母
    public static final String baseNum = "0123456789";



    /**
     * 生成随机数字符串,含字母
     * @param length
     * @return
     */
    public static String randomString(int length) {
        // Each position picks one of the 62 characters in base with equal chance through
        // nextInt(62), and a length of 0 or less skips the loop and returns an empty string.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 生成随机数字符串
     * @param length  内容长度
     */
    public static String randomNum(int length) {
        // Same loop over the ten digits, so randomNum(4) can return something like 0371 with a
        // leading zero; keep the result as a string if those zeros matter.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(baseNum.length());
            sb.append(baseNum.charAt(number));
        }
        return sb.toString();
    }

}
