/*
 * Chooses one status bar implementation for the running Android version and sends every call to
 * it. The instance is created on first use and then shared. SystemUiM is chosen from M,
 * SystemUiLollipop from Lollipop, and SystemUiKitKat below that.
 */
package com.jallalor.arch.common.statusbar;

import android.app.Activity;
import android.os.Build;

/**
 * The status bar handling for this device's Android version.
 */
public class SystemUiHelper {
    private static SystemUiHelper instance;
    /**
     * Typed as the KitKat class, which the M and Lollipop implementations extend.
     */
    private final SystemUiKitKat systemUi;

    private SystemUiHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            systemUi = new SystemUiM();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemUi = new SystemUiLollipop();
        } else {
            systemUi = new SystemUiKitKat();
        }
    }

    /**
     * synchronized, so two threads calling this at the same time cannot create two instances.
     */
    public static synchronized SystemUiHelper getInstance() {
        if (instance == null) {
            instance = new SystemUiHelper();
        }
        return instance;
    }

    public void setStatusBarColor(Activity activity, int color, boolean lightMode, boolean fitActivitySystemWindow) {
        systemUi.setStatusBarColor(activity, color, lightMode, fitActivitySystemWindow);
    }

    public boolean translucentStatusBar(Activity activity) {
        return systemUi.translucentStatusBar(activity);
    }

    public boolean setStatusBarLightMode(Activity activity, boolean lightMode) {
        return systemUi.setStatusBarLightMode(activity, lightMode);
    }
}
