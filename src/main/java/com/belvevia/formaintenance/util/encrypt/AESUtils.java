/*
 * Encrypts and decrypts text with AES through javax.crypto, converting between UTF-8 text and the
 * project's Base64 wrapper. Each call builds a fresh Cipher, so the two methods share no state.
 */
package com.belvevia.formaintenance.util.encrypt;

import com.belvevia.formaintenance.util.encrypt.sign.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB/PKCS5Padding) 加解密, 密文为 base64; 密钥为 16 个字符. 出错时返回 null.
 */
public class AESUtils {

    private static final String CIPHER = "AES/ECB/PKCS5Padding";

    public static String AES_Encrypt(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            // The UTF-8 bytes of the key string are used as the raw key, so they must total 16, 24
            // or 32 bytes; other lengths make init throw, and the method returns null. Non-ASCII
            // characters take several bytes each.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String AES_Decrypt(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // A wrong key or damaged text usually fails the padding check in doFinal and ends in
            // the null return.
            return new String(cipher.doFinal(Base64.decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
