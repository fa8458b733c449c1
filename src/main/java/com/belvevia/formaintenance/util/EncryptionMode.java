/*
 * Wraps AESUtils so the ciphertext carries its own key fragment and is URL-safe.
 * encryptToBase64Data builds a key from fixed affixes around four random letters, hides those
 * letters just before the first digit of the Base64 output and swaps + and / for - and _.
 * decryptFromBase64Data reverses the swap, cuts the four letters out from before the first digit
 * and decrypts with the rebuilt key.
 */
package com.belvevia.formaintenance.util;

import com.belvevia.formaintenance.util.encrypt.AESUtils;

import java.util.Random;

public class EncryptionMode {


    private static final String KEY_PRE = "PRE_KEY";
    private static final String KEY_END = "END_K";
    public static final String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public String encryptToBase64Data(String plainData) {
        String key = randomString(4);
        // The fixed prefix and suffix around four letters give a 16-character key.
        String finalKey = KEY_PRE + key + KEY_END;
        String encrypt = AESUtils.AES_Encrypt(plainData, finalKey);
        // Newlines and padding are dropped, and + and / become - and _, so the text fits in URLs.
        String dest = insertRandStr(encrypt, key).replace("\n", "").replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", "");
        return dest;
    }

    public String decryptFromBase64Data(String encryptData) {
        String standardEncryptData = encryptData.replaceAll("-", "\\+").replaceAll("_", "/");
        int index = getFirstNumberPosition(standardEncryptData);
        // The inserted key letters are never digits, so the first digit found here is the
        // ciphertext's own first digit and the four characters before it are the key.
        int startIndex = index - 4;
        String left = standardEncryptData.substring(0, startIndex);
        String key = standardEncryptData.substring(startIndex, index);
        String base64Data = left + standardEncryptData.substring(index);
        String finalKey = KEY_PRE + key + KEY_END;
        return AESUtils.AES_Decrypt(base64Data, finalKey);
    }


    private String randomString(int length){
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            char ch = base.charAt(random.nextInt(base.length()));
            sb.append(ch);
        }
        return sb.toString();
    }


    private static int getFirstNumberPosition(String str) {
        if (str == null || "".equals(str)) {
            return -1;
        }
        for (int i = 0; i < str.length(); i++) {
            if ((str.charAt(i) >= '0') && str.charAt(i) <= '9') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserts the letters at the front when the text has no digit.
     */
    private static String insertRandStr(String orgStr, String randStr) {
        StringBuilder sb = new StringBuilder(orgStr);
        int index = getFirstNumberPosition(orgStr);
        if (index >= 0) {
            sb.insert(index, randStr);
        } else {
            sb.insert(0, randStr);
        }
        return sb.toString();
    }

}
