/*
 * Reads widthPixels from the resources' display metrics, so it follows the current orientation.
 */
package com.jallalor.mds.im.utils;

import android.content.Context;

public class DensityUtil {

    /** 屏幕宽度（px） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
