/*
 * Status bar helpers. setStatusBarColor chooses the icon colour from how bright the bar colour is,
 * then hands off to SystemUiHelper. setTranslucent makes the bar transparent and lets the content
 * draw under it, or undoes that. From Lollipop this uses layout flags and a transparent bar
 * colour, and on older versions the translucent-status flag.
 */
package com.jallalor.arch.common.statebar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jallalor.arch.common.statusbar.SystemUiHelper;

/**
 * 状态栏颜色/透明: a coloured bar (dark icons on a light colour), or a transparent one that the
 * content draws under.
 */
public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        // A light colour (isDark false) asks for dark icons.
        SystemUiHelper.getInstance().setStatusBarColor(activity, color, !isDark(color), true);
    }

    public static void setTranslucent(Window window, boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (translucent) {
                // The translucent flag is cleared so that the transparent bar colour set next is
                // drawn.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                decorView.setSystemUiVisibility(flags | layoutFlags);
            } else {
                // Only the layout flags are removed, and the bar colour stays as it was.
                decorView.setSystemUiVisibility(flags & ~layoutFlags);
            }
        } else if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** The same brightness rule as Int.isDark in the extensions. */
    static boolean isDark(int color) {
        // Example: white scores 255 × 0.991 ≈ 252.7, which is not dark, so it gets dark icons.
        // Pure red scores 255 × 0.299 ≈ 76.2, which is dark, so it gets light icons.
        return Color.red(color) * 0.299 + Color.green(color) * 0.578 + Color.blue(color) * 0.114 < 192;
    }
}
