/*
 * Helpers shared by Encryptor and Decryptor: hex encoding of digest bytes, an IV length check and
 * PBKDF2 key derivation with the settings in Constant. Failures log a warning and return false or
 * null instead of throwing.
 */
package com.nordavo.standard.cryptography;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Basic {
    protected static final Logger logger = Logger.getLogger(Basic.class.getSimpleName());

    /**
     * Each byte becomes two lowercase hex digits, so the output is twice the input length; 0x0A
     * gives "0a" and 0xF3 gives "f3".
     */
    public static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps negative bytes into 0..255, for example -1 to 255, so toHexString
            // yields "ff" and not "ffffffff".
            int unsignedByte = bytes[i] & 0xFF;
            // A high nibble of zero means toHexString returns one digit, so a leading "0" is
            // added.
            if ((unsignedByte >> 4) == 0) {
                stringBuffer.append("0")
                        .append(Integer.toHexString(unsignedByte));
            } else {
                stringBuffer.append(Integer.toHexString(unsignedByte));
            }
        }
        return stringBuffer.toString();
    }

    protected static class AES {
        public static boolean verifyIV(String iv) {
            boolean result;
            // Counts bytes in the platform default charset, not characters, so a 16-character
            // string with non-ASCII characters fails. Sixteen bytes is the AES block size.
            if (iv.getBytes().length != 16) {
                logger.warning(String.format("IV must be 16 bytes long : %s", iv));
                result = false;
            } else {
                result = true;
            }
            return result;
        }

        public static SecretKey createPBKDF2Key(String password, String salt, int iterationCount) {
            SecretKey result;
            try {
                // KEY_SIZE is in bits, so the derived key is 16 bytes. The salt is encoded with
                // the default charset.
                PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(),
                        salt.getBytes()
                        , iterationCount
                        , Constant.AES.KEY_SIZE);
                SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(Constant.AES.KEY_ALGORITHM_PBKDF2);
                result = secretKeyFactory.generateSecret(pbeKeySpec);
            } catch (Exception e) {
                // Any failure, such as an unavailable algorithm or a bad iteration count, yields
                // null.
                result = null;
                logger.log(Level.WARNING, String.format("Creating AES key with PBKDF2 algorithm error : %s", e.getMessage()), e);
            }
            return result;
        }
    }
}
