package com.jallalor.jpush;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送: starts the push service and names this device by the user (alias), so pushes for the
 * user reach it; an empty alias takes the name away (logout).
 */
public class JiGuang {
    private static int sequence = 0;

    public static void init(Context context, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
    }

    public static void setAlias(Context context, String alias) {
        sequence++;
        if (TextUtils.isEmpty(alias)) {
            JPushInterface.deleteAlias(context, sequence);
        } else {
            JPushInterface.setAlias(context, sequence, alias);
        }
    }
}
