package com.jallalor.arch.common.statebar;

import android.app.Activity;

import com.jallalor.arch.common.statusbar.SystemUiHelper;

public class StatusBarUtil {
    /**
     * 状态栏亮色模式: dark icons and text; false where the device can't
     */
    public static boolean statusBarLightMode(Activity activity) {
        return SystemUiHelper.getInstance().setStatusBarLightMode(activity, true);
    }
}
