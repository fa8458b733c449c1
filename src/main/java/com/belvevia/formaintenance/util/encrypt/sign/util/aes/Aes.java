/*
 * Encrypts and decrypts byte arrays with AES through the javax.crypto Cipher. It uses the
 * transformation in mAlgorithmCipher, which is CBC with PKCS5 padding unless setAlgorithmCipher
 * changes it, and the IV in mIv. These two fields are instance state shared by every call, so
 * setIv must run before encrypt or decrypt, and both sides need the same key, IV and
 * transformation. encryptToBase64 encrypts and then encodes, while decryptFromBase64 decodes and
 * then decrypts. Caught exceptions print a stack trace, and the method returns null.
 */
package com.belvevia.formaintenance.util.encrypt.sign.util.aes;

import com.belvevia.formaintenance.util.encrypt.sign.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes加解密类
 */
public class Aes {

    public static final String ALGORITHM_AES = "AES";
    public static final String ALGORITHM_CIPHER_PKCS5 = "AES/CBC/PKCS5Padding";
    /**
     * 加解密算法/模式/填充方式
     */
    private String mAlgorithmCipher = ALGORITHM_CIPHER_PKCS5;
    /**
     * Starts null. With CBC it must hold 16 bytes, the AES block size, or init fails and the call
     * returns null.
     */
    private byte[] mIv;

    /**
     * Aes加密，默认输出base64
     *
     * @param sourceByte 待加密的原始字节数组
     * @param aesKey     密钥
     * @return base64字符串
     */
    public String encryptToBase64(byte[] sourceByte, byte[] aesKey) {
        String result = null;
        // A null input skips encryption and returns null, the same result as a failed encrypt, so
        // callers cannot tell the two cases apart.
        if (sourceByte != null) {
            byte[] cipherTextBytes = encrypt(sourceByte, aesKey);
            if (cipherTextBytes != null) {
                result = Base64.encodeToString(cipherTextBytes);
            }
        }
        return result;
    }

    /**
     * 加密，输出字节数组（如果需要base64输出使用{@link Base64#encodeToString(byte[])}方法）
     *
     * @param sourceByte 待加密的原始字节数组
     * @param aesKey     密钥
     * @return 加密后的字节数组
     */
    public byte[] encrypt(byte[] sourceByte, byte[] aesKey) {
        try {
            // A new Cipher is created on every call, so a change to the transformation or IV takes
            // effect on the next call.
            Cipher cipher = Cipher.getInstance(mAlgorithmCipher);
            // AES accepts only 16, 24 or 32 byte keys; any other length makes init throw, and the
            // method returns null.
            Key key = new SecretKeySpec(aesKey, ALGORITHM_AES);
            AlgorithmParameterSpec iv = new IvParameterSpec(mIv);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // With PKCS5 padding the output is always a whole number of 16-byte blocks: 20 bytes
            // in give 32 out, and 16 bytes in also give 32 because a full padding block is added.
            return cipher.doFinal(sourceByte);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解密，从Base64编码的字符串解密
     *
     * @param base64      已经使用Base64编码后的数据
     * @param keyByte 密钥
     * @return 明文字节数组
     */
    public byte[] decryptFromBase64(String base64, byte[] keyByte) {
        byte[] bytes = Base64.decode(base64);
        return decrypt(bytes, keyByte);
    }

    /**
     * 解密，从加密后的字节数组解密
     *
     * @param cipherTextBytes 已经加密后的数据
     * @param aesKey          密钥
     * @return 明文字节数组
     */
    public byte[] decrypt(byte[] cipherTextBytes, byte[] aesKey) {
        try {
            Cipher cipher = Cipher.getInstance(mAlgorithmCipher);
            Key key = new SecretKeySpec(aesKey, ALGORITHM_AES);
            AlgorithmParameterSpec iv = new IvParameterSpec(mIv);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(cipherTextBytes);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取加解密算法
     */
    public String getAlgorithmCipher() {
        return mAlgorithmCipher;
    }

    /**
     * 设置加解密算法/模式/填充方式
     */
    public void setAlgorithmCipher(String algorithmCipher) {
        this.mAlgorithmCipher = algorithmCipher;
    }

    /**
     * 获取向量
     */
    public byte[] getIv() {
        return mIv;
    }

    /**
     * 设置向量
     */
    public void setIv(byte[] iv) {
        // Stores the caller's array itself, not a copy, so changing that array afterwards changes
        // the IV used.
        this.mIv = iv;
    }

    /**
     * 字符串形式向量
     */
    public void setIv(String iv) {
        try {
            this.mIv = iv.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
