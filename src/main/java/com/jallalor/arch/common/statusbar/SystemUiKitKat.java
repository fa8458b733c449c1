/*
 * Handles the status bar from API 19 through window flags and added views. setStatusBarColor makes
 * the bar translucent, sets the icon colour, and places a view the height of the bar, in the
 * chosen colour, at the top of the decor view. Dark icons can only be set through two reflection
 * paths tried one after the other. If neither works the result is false.
 */
package com.jallalor.arch.common.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar handling from API 19: a translucent bar, whose colour shows through a view the size
 * of the bar; dark icons only through the MIUI and Meizu window extensions.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class SystemUiKitKat {
    /**
     * The tag lets a later call find the coloured view and reuse it instead of adding another.
     */
    private static final String TAG_STATUS_BAR_VIEW = "SystemUiKitKat.statusBarView";

    public boolean translucentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return true;
    }

    public void setStatusBarColor(Activity activity, int color, boolean lightMode, boolean fitActivitySystemWindow) {
        // Because the bar is made translucent first, the coloured view below it shows through.
        translucentStatusBar(activity);
        setStatusBarLightMode(activity, lightMode);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = decorView.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            statusBarView = new View(activity);
            statusBarView.setTag(TAG_STATUS_BAR_VIEW);
            // The view is added last to the decor view, so it draws at the top, over the content.
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity)));
        }
        statusBarView.setBackgroundColor(color);
        ViewGroup contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        // When fitActivitySystemWindow is true, the first content child gets insets so it starts
        // below the bar and not under the coloured view.
        View childView = contentView.getChildAt(0);
        if (childView != null) {
            childView.setFitsSystemWindows(fitActivitySystemWindow);
        }
    }

    /**
     * Dark (lightMode true) or light status bar icons; false where the device offers no way.
     */
    public boolean setStatusBarLightMode(Activity activity, boolean lightMode) {
        // setMeizuStatusBarDarkIcon is only tried when setMIUIStatusBarDarkIcon fails.
        return setMIUIStatusBarDarkIcon(activity, lightMode) || setMeizuStatusBarDarkIcon(activity, lightMode);
    }

    protected boolean setMIUIStatusBarDarkIcon(@NonNull Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag value is read from a class found by name. If the class, field or method
            // does not exist, the catch returns false.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only this flag changes. It is set when dark is
            // true and cleared otherwise.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected boolean setMeizuStatusBarDarkIcon(@NonNull Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit is read from a static field, then set or cleared in a private int field of
            // the window attributes. The attributes are then applied again so the change takes
            // effect.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is not found, and then the height is 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
