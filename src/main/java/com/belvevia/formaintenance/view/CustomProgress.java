/*
 * Process-wide single loading dialog kept in a static field. show first dismisses any previous
 * dialog and returns null when the context is null or its activity is finishing. Otherwise it
 * builds a spinner with an optional message, applies the cancel flags and listener, then shows and
 * stores the dialog. dismissDialog closes the stored dialog if it is showing and clears the field.
 */
package com.belvevia.formaintenance.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.GuiHelper;

/**
 * 全局唯一的加载对话框: show 打开 (先关掉上一个), dismissDialog 关闭
 */
public class CustomProgress extends Dialog {

    /**
     * Holds the last dialog shown, and with it its context, until dismissDialog clears it.
     */
    private static CustomProgress dialog;

    private CustomProgress(Context context) {
        super(context, R.style.promptDialog);
    }

    /**
     * @param message                提示文字, 为空时只显示转圈
     * @param cancelable             返回键可关闭
     * @param canceledOnTouchOutside 点击外部可关闭
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // The previous dialog is closed even when this call then returns null, so show with a null
        // context still clears any dialog on screen.
        dismissDialog();
        if (context == null) {
            return null;
        }
        Activity activity = GuiHelper.getActivity(context);
        // When GuiHelper finds no activity, the dialog is still built and shown.
        if (activity != null && activity.isFinishing()) {
            return null;
        }
        CustomProgress progress = new CustomProgress(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = GuiHelper.dp2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            layout.addView(text);
        }
        progress.setContentView(layout);
        progress.setCancelable(cancelable);
        progress.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progress.setOnCancelListener(cancelListener);
        progress.show();
        // Stored only after show returns, so a show that throws leaves the field null.
        dialog = progress;
        return progress;
    }

    public static void dismissDialog() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception ignored) {
                // 所属 Activity 已销毁
            }
            // Cleared whether or not dismiss succeeded, so the next show starts with no stale
            // reference.
            dialog = null;
        }
    }
}
