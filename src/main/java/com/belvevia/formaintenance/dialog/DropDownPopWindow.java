/*
 * A popup that, from Android 7.0 on, sets its own height just before it shows as a drop-down. The
 * height is the screen height minus the bottom edge of the anchor on screen, so the popup fills
 * the space below the anchor.
 */
package com.belvevia.formaintenance.dialog;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 在锚点下方铺满剩余屏幕的弹窗 (Android 7.0 起 showAsDropDown 不再按锚点位置裁剪 MATCH_PARENT 的高度)
 */
public class DropDownPopWindow extends PopupWindow {

    public DropDownPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            // For example, a display height of 1920 px and an anchor whose visible bottom is 300
            // give a height of 1620. This replaces the height passed to the constructor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
