package com.belvevia.formaintenance.util;

import android.content.Context;

/**
 * 统计 (友盟) 入口. Stand-in: the analytics SDK is not part of this build, so the page and account
 * calls the screens make are taken and dropped.
 */
public class UMManager {

    private static final UMManager INSTANCE = new UMManager();

    public static UMManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    /** 登录后记录账号 */
    public void onSignIn(String account) {
    }

    /** 退出登录 */
    public void signOut() {
    }
}
