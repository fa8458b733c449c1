/*
 * Converts dp to pixels and reports screen width, either from a given context or from system
 * resources when no context is at hand.
 */
package com.belvevia.formaintenance.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DimenUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5, which
        // becomes 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 屏幕宽 (px) */
    public static int getScreenPixWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 设备屏幕宽 (px) */
    public static int getDeviceWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
