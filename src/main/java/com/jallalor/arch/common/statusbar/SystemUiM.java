/*
 * Adds the Android 6.0 light-status-bar flag as a fallback for dark status-bar icons. The
 * inherited setter is tried first, and only when it returns false is the flag on the decor view
 * set or cleared.
 */
package com.jallalor.arch.common.statusbar;

import android.app.Activity;
import android.os.Build;
import androidx.annotation.NonNull;
import android.view.View;

public class SystemUiM extends SystemUiLollipop {
    @Override
    public boolean setStatusBarLightMode(Activity activity, boolean lightMode) {
        return super.setStatusBarLightMode(activity,lightMode) || setMStatusBarDarkIcon(activity, lightMode);
    }

    /**
     * 适配 Android M 的状态栏文字颜色切换
     * 需要的Android 6.x的设备,<p>
     * Android M的版本后状态栏字体颜色可设置为黑色和白色。
     */
    private static boolean setMStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean done = false;  //修改失败 等待适配。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView(); // 获取当前window 的顶级view
            // Starting from the current flags keeps the others; e.g.
            // LAYOUT_STABLE|LAYOUT_FULLSCREEN with dark true gains SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // and keeps both layout flags. Below API 23 nothing changes and false is returned.
            int oldSystemUiFlags = decorView.getSystemUiVisibility(); //用变量确保不覆盖原来的flag //会有其他的flag产生了作用。
            int newSystemUiFlags = oldSystemUiFlags;
            if (dark) {
                newSystemUiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                newSystemUiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(newSystemUiFlags);
            done = true;
        }
        return done;
    }


    @Override
    protected boolean setMeizuStatusBarDarkIcon(@NonNull Activity activity, boolean dark) {
        // Returns true only when both calls succeed; if the API 23 path fails, the MIUI setter is
        // never called.
        return setMStatusBarDarkIcon(activity, dark) && setMIUIStatusBarDarkIcon(activity, dark);
    }
}
