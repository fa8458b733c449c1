/*
 * Two small helpers for the update dialog. One builds a full-width TextView for one line of the
 * change log with fixed padding, size and the given colour. The other reads the screen width in
 * pixels from the activity's default display.
 */
package com.belvevia.formaintenance.update;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 更新弹窗的辅助: 更新日志的一行文字, 屏幕宽度
 */
public class DateNow {

    /**
     * 更新日志的一行
     *
     * @param context 上下文
     * @param content 内容
     * @param color   文字颜色
     */
    public static TextView setUpdateContentText(Context context, String content, int color) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // 4dp is converted with the current density, e.g. 8px on a density-2.0 screen, and the
        // same value is used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        // The text size is in sp, so it also scales with the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(color);
        textView.setText(content);
        return textView;
    }

    /**
     * 屏幕宽度(像素)
     */
    public static int px(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the window manager's default display rather than from
        // resources.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
