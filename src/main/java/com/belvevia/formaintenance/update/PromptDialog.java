/*
 * A non-cancellable, centred dialog shown before installing the update, offering cancel or grant.
 * The static show method keeps the new dialog in a static field so that dismissDialog can close it
 * from elsewhere. Each show replaces that reference, so only the most recent dialog can be
 * dismissed this way.
 */
package com.belvevia.formaintenance.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.belvevia.formaintenance.R;

/**
 * 安装更新包前的提示: 未授权安装未知来源应用时, 取消或去授权
 */
public class PromptDialog extends Dialog {

    private static PromptDialog dialog;

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * @param onClickListener 两个button(buttonNoInstrall 取消, buttonYesInstrall 授权)的监听
     */
    public static PromptDialog showInstrallReminder(Context context, View.OnClickListener onClickListener) {
        dialog = new PromptDialog(context, R.style.promptDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_install_reminder, null);
        // Back presses and outside taps cannot close it, so one of the two buttons must be
        // pressed. Both share one listener, which has to tell them apart by view id.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        view.findViewById(R.id.buttonNoInstrall).setOnClickListener(onClickListener);
        view.findViewById(R.id.buttonYesInstrall).setOnClickListener(onClickListener);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clearing the decor view's padding removes the window's default inset around the inflated
        // layout.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Nulling the field makes a second dismissDialog call a no-op.
            dialog = null;
        }
    }
}
