/*
 * Turns text into hex MD5 digests, hex HmacMD5 codes, or Base64 AES ciphertext. The AES path
 * checks the IV, derives a PBKDF2 key and encrypts with AES/CBC/PKCS5Padding, and its output is
 * read back by Decryptor.AES given the same password, salt, IV and iteration count. Every method
 * catches exceptions, logs a warning and returns null.
 */
package com.nordavo.standard.cryptography;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor extends Basic {
    public static class MD5 {
        public static String encrypt(String text, boolean isUpperCase) {
            // Uses the platform default charset, so the same text can hash differently where
            // defaults differ. The AES path fixes UTF-8 instead.
            return encrypt(text.getBytes(), isUpperCase);
        }

        public static String encrypt(byte[] textBytes, boolean isUpperCase) {
            String result;
            try {
                // JCA algorithm lookup ignores case, so "md5" finds MD5. The 16-byte digest
                // becomes 32 hex characters.
                MessageDigest messageDigest = MessageDigest.getInstance("md5");
                byte[] bytes = messageDigest.digest(textBytes);
                String md5 = byte2Hex(bytes);
                if (isUpperCase) {
                    // Only the hex letters a to f change, for example "0a" becomes "0A".
                    md5 = md5.toUpperCase();
                }
                result = md5;
            } catch (Exception e) {
                result = null;
                logger.log(Level.WARNING, String.format("Encrypting plaintext with MD5 algorithm error : %s", e.getMessage()), e);
            }
            return result;
        }
    }

    public static class MAC {
        public static final String ALGORITHM_MD5 = "HmacMD5";

        public static String md5Encrypt(String data, String key, boolean isUpperCase) {
            String result;
            try {
                Mac mac = Mac.getInstance(ALGORITHM_MD5);
                // The key and the data are both encoded with the default charset. HmacMD5 outputs
                // 16 bytes, which become 32 hex characters.
                SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), ALGORITHM_MD5);
                mac.init(secretKeySpec);
                byte[] bytes = mac.doFinal(data.getBytes());
                String hmacText = byte2Hex(bytes);
                if (isUpperCase) {
                    hmacText = hmacText.toUpperCase();
                }
                result = hmacText;
            } catch (Exception e) {
                result = null;
                logger.log(Level.WARNING, String.format("Encrypting plaintext with MAC algorithm error : %s", e.getMessage()), e);
            }
            return result;
        }
    }

    public static class AES {
        public static String encrypt(String text, String password, String salt, String iv, int iterationCount) {
            String result;
            // Rejects an IV that is not exactly 16 bytes, for example a 15-character ASCII string.
            if (!Basic.AES.verifyIV(iv)) {
                result = null;
            } else {
                SecretKey key = Basic.AES.createPBKDF2Key(password, salt, iterationCount);
                if (key == null) {
                    result = null;
                } else {
                    try {
                        Cipher cipher = Cipher.getInstance(Constant.AES.CIPHER_ALGORITHM);
                        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), Constant.AES.ALGORITHM);
                        // The key and IV both come from the arguments, so the same text and inputs
                        // always give the same ciphertext.
                        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));
                        // PKCS5 padding rounds up to whole 16-byte blocks, so 5 bytes of text
                        // encrypt to 16 bytes and exactly 16 bytes encrypt to 32.
                        byte[] encryptedText = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
                        // Base64 makes the binary ciphertext a string, which Decryptor decodes
                        // before decrypting.
                        result = Base64.encodeToString(encryptedText);
                    } catch (Exception e) {
                        result = null;
                        logger.log(Level.WARNING, String.format("Encrypting plaintext with AES algorithm error : %s", e.getMessage()), e);
                    }
                }
            }
            return result;
        }
    }
}
