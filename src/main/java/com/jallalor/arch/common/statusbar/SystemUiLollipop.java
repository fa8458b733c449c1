/*
 * Makes the status bar transparent with content laid out beneath it, then colours it and
 * optionally restores system-window fitting on the activity's root content view. setStatusBarColor
 * calls translucentStatusBar first, then the inherited light-mode setter, then picks the bar
 * colour, and finally adjusts the first content child.
 */
package com.jallalor.arch.common.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import androidx.core.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SystemUiLollipop extends SystemUiKitKat {
    @Override
    public boolean translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  //颜色单独设置
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);           //安卓4.4的经典模式。
        window.setStatusBarColor(Color.TRANSPARENT);
        // setSystemUiVisibility replaces the whole flag set, so any light-status-bar flag set
        // earlier is cleared here; setStatusBarColor therefore applies light mode only after this
        // call.
        window.getDecorView().setSystemUiVisibility(          //4.4和安卓5.0模式的分水岭
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);    //SYSTEM_UI_FLAG_LAYOUT_STABLE和SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN需要同时出现。
        return true;
    }

    @Override
    public void setStatusBarColor(Activity activity, int color, boolean lightMode, boolean fitActivitySystemWindow) {
        //设置状态栏透明
        translucentStatusBar(activity);
        //设置状态栏内容颜色
        boolean lightModeEffect = setStatusBarLightMode(activity, lightMode);
        //设置状态栏颜色
        Window window = activity.getWindow();
        // When light mode was requested but the setter reported failure, the requested colour is
        // ignored and black at alpha 0x40 (about a quarter opaque) is used instead.
        if (!lightModeEffect && lightMode) {//无效的statusBar style时设置一个半透明来做背景。只有lightMode被设置了，才设置。
            window.setStatusBarColor(Color.parseColor("#40000000"));
        } else {
            window.setStatusBarColor(color);
        }
        ViewGroup mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        //未来再来调整fitsSystemWindow。
        if (mChildView != null) {
            // Top padding is zeroed before fitsSystemWindows is set and insets are re-requested,
            // so with the flag true the view gets status-bar padding afresh, and with false it
            // starts at the very top under the bar.
            mChildView.setPadding(mChildView.getPaddingLeft(), 0,
                    mChildView.getPaddingRight(),mChildView.getPaddingBottom());
            mChildView.setFitsSystemWindows(fitActivitySystemWindow);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

}
