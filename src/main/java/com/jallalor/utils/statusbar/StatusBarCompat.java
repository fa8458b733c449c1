/*
 * Forwards status bar colouring to the arch framework's StatusBarCompat, passing the colour
 * through unchanged.
 */
package com.jallalor.utils.statusbar;

import android.app.Activity;

/**
 * The old framework's name for com.jallalor.arch.common.statebar.StatusBarCompat.
 */
public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        com.jallalor.arch.common.statebar.StatusBarCompat.setStatusBarColor(activity, color);
    }
}
