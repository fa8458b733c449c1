/*
 * Shows the fixed notice dialog after an order is accepted, with one button that only dismisses
 * it.
 */
package com.belvevia.formaintenance.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.belvevia.formaintenance.R;

/**
 * 页面提示
 */
public class UiHelper {

    /** 接单成功后的提示 */
    public static void showNoticeDialog(Activity activity) {
        // A dialog needs a live window to attach to, so a missing or finishing activity gets no
        // dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_notice_title)
                .setMessage(R.string.app_wash_accept_notice)
                .setPositiveButton(R.string.join_iknow, null)
                .show();
    }
}
