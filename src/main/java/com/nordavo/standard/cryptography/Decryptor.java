/*
 * Reverses Encryptor.AES. It checks the IV, derives the PBKDF2 key from the password, salt and
 * iteration count, then Base64-decodes the ciphertext, decrypts it with AES/CBC/PKCS5Padding and
 * decodes the result as UTF-8. The caller must pass the same password, salt, IV and iteration
 * count used for encryption. Each failing step gives null rather than an exception.
 */
package com.nordavo.standard.cryptography;

import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Decryptor extends Basic {
    public static class AES {
        public static String decrypt(String ciphertext, String password, String salt, String iv, int iterationCount) {
            String result;
            if (!Basic.AES.verifyIV(iv)) {
                result = null;
            } else {
                SecretKey key = Basic.AES.createPBKDF2Key(password, salt, iterationCount);
                if (key == null) {
                    result = null;
                } else {
                    byte[] textBytes = Base64.decode(ciphertext);
                    try {
                        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), Constant.AES.ALGORITHM);
                        Cipher cipher = Cipher.getInstance(Constant.AES.CIPHER_ALGORITHM);
                        // The IV must be the same 16 bytes used when encrypting. A wrong key
                        // usually surfaces as a padding error in doFinal, which is caught below
                        // and turned into null.
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv.getBytes()));
                        byte[] encryptedTextBytes = cipher.doFinal(textBytes);
                        // Decodes the decrypted bytes as UTF-8, matching the charset used on the
                        // encrypting side.
                        result = new String(encryptedTextBytes, Constant.AES.TEXT_CHARTSET);
                    } catch (Exception e) {
                        result = null;
                        logger.log(Level.WARNING, String.format("Decrypting ciphertext with AES algorithm error : %s", e.getMessage()), e);
                    }
                }
            }
            return result;
        }
    }
}
