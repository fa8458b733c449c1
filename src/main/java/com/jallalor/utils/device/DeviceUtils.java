/*
 * Logs the display metrics as one debug line through the utils Logger, for example "screen
 * 1080x2340 density 3.0 dpi 480".
 */
package com.jallalor.utils.device;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jallalor.utils.log.Logger;

public class DeviceUtils {
    /**
     * 打印屏幕尺寸(像素、密度)到日志
     */
    public static void printScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Logger.d("screen " + metrics.widthPixels + "x" + metrics.heightPixels + " density " + metrics.density
                + " dpi " + metrics.densityDpi);
    }
}
