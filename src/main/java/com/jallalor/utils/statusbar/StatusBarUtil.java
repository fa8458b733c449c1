/*
 * Status bar helpers that blend a colour toward black by a 0–255 alpha and hand the result to the
 * arch framework's SystemUiHelper or StatusBarCompat. setTranslucent lets content extend under the
 * status bar, with an optional black tint.
 */
package com.jallalor.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.jallalor.arch.common.statebar.StatusBarCompat;
import com.jallalor.arch.common.statusbar.SystemUiHelper;

/**
 * The old framework's status bar calls, on top of the arch status bar helpers.
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色(statusBarAlpha 0~255 darkens it)、文字模式，contentView 是否 fitsSystemWindows
     */
    public static void setupStatusBar(Activity activity, int color, int statusBarAlpha, boolean lightMode,
                                      View contentView, boolean fitSystemWindows) {
        // fitSystemWindows is passed to the helper and also set on contentView. A null contentView
        // only skips the second step.
        SystemUiHelper.getInstance().setStatusBarColor(activity, calculateColor(color, statusBarAlpha), lightMode, fitSystemWindows);
        if (contentView != null) {
            contentView.setFitsSystemWindows(fitSystemWindows);
        }
    }

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        StatusBarCompat.setStatusBarColor(activity, calculateColor(color, statusBarAlpha));
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        StatusBarCompat.setTranslucent(activity.getWindow(), true);
        // Window.setStatusBarColor needs API 21. An alpha of 0 leaves the bar as setTranslucent
        // made it.
        if (statusBarAlpha > 0 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        }
    }

    /** color darkened by alpha/255 of black */
    private static int calculateColor(int color, int alpha) {
        // An alpha of 0 returns the colour as given, including its own alpha channel. Every other
        // result is opaque.
        if (alpha == 0) return color;
        float a = 1 - alpha / 255f;
        // Example: red 200 with alpha 51 gives a factor of 0.8, so 160. Adding 0.5 before
        // truncating rounds to the nearest value.
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }
}
