/*
 * Derives a 128-bit key from a password and salt with PBKDF2WithHmacSHA1. The same password, salt
 * and iteration count always give the same 16 bytes.
 */
package com.belvevia.formaintenance.util.encrypt.sign.util.aes;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 由口令与盐按 PBKDF2 (HmacSHA1) 生成 16 字节的 aes 密钥
 */
public class PBKDF2SHA1 {

    private static final int KEY_LENGTH_BITS = 128;

    /**
     * Set per instance, and 1000 until changed; set it before generateKey, and use the same count
     * on both sides or the keys differ.
     */
    private int iterationCount = 1000;

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public byte[] generateKey(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), iterationCount, KEY_LENGTH_BITS);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            e.printStackTrace();
            // Null stands for any failure, so callers must check it before using the key.
            return null;
        }
    }
}
