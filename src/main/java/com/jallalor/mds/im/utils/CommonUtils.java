/*
 * Static helpers for dialling, sizing dialogs against the screen and checking which apps are
 * installed. Installation checks go through isInstalled, which asks PackageManager for the package
 * info and treats NameNotFoundException as not installed.
 */
package com.jallalor.mds.im.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    /** 支持导航的地图：百度、高德、腾讯 */
    private static final String[] NAV_MAPS = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map"};

    /**
     * 拨打电话（打开拨号界面），没有号码时提示
     */
    public static void phoneRelate(Activity activity, String tel) {
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.toastShortMessage("暂无电话信息");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        activity.startActivity(intent);
    }

    /**
     * 按屏幕宽高的比例设置弹窗大小，如 0.9、0.3
     */
    public static void setDialogHeightAndWidth(Dialog dialog, Activity activity, double width, double height) {
        Window window = dialog.getWindow();
        // Without a window the dialog is left unchanged.
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fractions of the screen in pixels, e.g. 0.9 of a 1080 px width gives 972 px.
        lp.width = (int) (metrics.widthPixels * width);
        lp.height = (int) (metrics.heightPixels * height);
        window.setAttributes(lp);
    }

    /**
     * 手机上已安装的导航地图（包名）
     */
    public static List<String> hasNavMap(Context context) {
        // Keeps the order of NAV_MAPS; an empty list means none of them is installed.
        List<String> maps = new ArrayList<>();
        for (String packageName : NAV_MAPS) {
            if (isInstalled(context, packageName)) {
                maps.add(packageName);
            }
        }
        return maps;
    }

    /**
     * 是否安装了该应用
     */
    public static boolean isInstallByread(String packageName) {
        // Same check as hasNavMap, using the application context from TUIKit.
        return isInstalled(TUIKit.getAppContext(), packageName);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 requests no extra info; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
