/*
 * Derives AES keys with PBKDF2-SHA1 from a username, timestamp and salt to encrypt or decrypt
 * Base64 data, and computes HMAC-MD5 signatures over request parameters. The constructor copies
 * the static IV and ITERATION into its helpers, so changing those public static fields later
 * affects only instances created afterwards.
 */
package com.belvevia.formaintenance.okhttp.interceptors.sign;

import com.belvevia.formaintenance.util.LogMds;
import com.belvevia.formaintenance.util.encrypt.sign.util.aes.Aes;
import com.belvevia.formaintenance.util.encrypt.sign.util.aes.PBKDF2SHA1;
import com.nordavo.standard.cryptography.Encryptor;

import java.util.HashMap;
import java.util.TreeMap;

public class InterceptorSign {
    public static String SALT_FORMAT = "SALT_PLACEHOLDER^%s";
    public static String PWD_FORMAT = "PWD_PLACEHOLDER^%s@%s";
    public static int ITERATION = 20202;
    public static String IV = "IV_PLACEHOLDER16";
    public static String HMAC_KEY_FORMAT = "HMAC_KEY_PLACEHOLDER^";
    private Aes mAes;
    private PBKDF2SHA1 keyProvider;

    public InterceptorSign() {
        mAes = new Aes();
        mAes.setIv(IV);

        keyProvider = new PBKDF2SHA1();
        keyProvider.setIterationCount(ITERATION);
    }

    /**
     * The encrypting and decrypting sides must pass the same username, timestamp and salt, or the
     * derived keys differ. Each call to this method, and so each encrypt or decrypt, pays the full
     * iteration cost again.
     */
    public byte[] generateKey(String username, long timestamp, String salt) {
        String pwd = String.format(PWD_FORMAT, username, timestamp);
        String saltStr = String.format(SALT_FORMAT, salt);
        byte[] key;
        key = keyProvider.generateKey(pwd, saltStr);
        return key;
    }

    public String encryptToBase64(String username, long timestamp, String salt, byte[] src) {
        byte[] key = generateKey(username, timestamp, salt);
        return mAes.encryptToBase64(src, key);
    }

    public byte[] decryptFromBase64(String src, String username, long timestamp, String salt) {
        byte[] key = generateKey(username, timestamp, salt);
        return mAes.decryptFromBase64(src, key);
    }

    public String hmacMd5(String ranstr, String timestamp, String strs) {
        // The key text is the HMAC_KEY_FORMAT prefix followed by ranstr, '@' and timestamp, and
        // that whole text is also used as the format pattern.
        String hmac_key = String.format(HMAC_KEY_FORMAT + ranstr + '@' + timestamp, ranstr, timestamp);
        LogMds.d("原始字符串：" + strs);
        String s = Encryptor.MAC.md5Encrypt(strs, hmac_key, false);
        LogMds.d("加密后字符串：" + s);
        return s;
    }

    public String hmacMd5Params(String ranstr, String timestamp, HashMap<String, String> params) {
        LogMds.d("hmacMd5Params：" + params.toString());

        // Sorting the keys makes the signed text independent of HashMap iteration order. ranstr
        // and timestamp then overwrite any entries that already use those names.
        TreeMap<String, String> map = new TreeMap<>();
        for (String key : params.keySet()) {
            map.put(key, params.get(key));
        }
        map.put("ranstr", ranstr);
        map.put("timestamp", timestamp);


        StringBuilder sb = new StringBuilder();
        for (String key : map.keySet()) {
            sb.append(key);
            sb.append(map.get(key));
        }
        // Example: {b=2, a=1} with ranstr "xy" and timestamp "10" gives "a1b2ranstrxytimestamp10"
        // from the loop, and this line plus the next make "xya1b2ranstrxytimestamp1010". Null
        // values are appended as the text "null".
        sb.insert(0, ranstr);
        sb.append(timestamp);
        LogMds.d("原始字符串" + sb.toString());
        String s = hmacMd5(ranstr, timestamp, sb.toString());
        LogMds.d("加密后字符串" + s);
        return s;
    }
}
