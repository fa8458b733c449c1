/*
 * Holds compile-time constants for several push channels. Each channel pairs a long business id
 * with string app ids and keys, one channel adds a secret, and Firebase Cloud Messaging has only
 * an id. There are no methods or state, and QdImPushId repeats these names with different long
 * ids.
 */
package com.jallalor.mds.im.push.impushid;

public class JJImPushId {

    public static final String BUGLY_APPID = "";

    /**
     * Java inlines static final literals like these into the classes that read them, so changing
     * one means recompiling those classes.
     */
    public static final long VIVO_PUSH_BUZID = 16727L;
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";
    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";

    //华为
    public static final long HW_PUSH_BUZID = 16708L;
    public static final String HW_PUSH_APPID = "YOUR_HW_PUSH_APPID";

    //小米推送
    public static final long XM_PUSH_BUZID = 16707L;
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";

    //oppo
    public static final long OPPO_PUSH_BUZID = 16728L;
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";

    //魅族推送
    public static final long MZ_PUSH_BUZID = 16860L;
    public static final String MZ_PUSH_APPKEY = "YOUR_MZ_PUSH_APPKEY";
    public static final String MZ_PUSH_APPID = "YOUR_MZ_PUSH_APPID";

    // Google Firebase Cloud Message
    public static final long GOOGLE_FCM_PUSH_BUZID = 0L;

}
