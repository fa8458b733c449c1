/*
 * Shows one agreement dialog with an optional title and HTML rendered in a WebView, closable
 * through its cancel icon. The static field holds the dialog last shown, so dismissDialog can
 * close it without the caller keeping a reference.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.update.DateNow;
import com.belvevia.formaintenance.util.CommonUtils;

public class UserAgreementDialog extends Dialog {

    /**
     * Set by showDialog and cleared by dismissDialog or by the dismiss listener once the dialog it
     * points to is dismissed.
     */
    private static UserAgreementDialog dialog;

    public UserAgreementDialog(Context context) {
        super(context);
    }

    public UserAgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    public static UserAgreementDialog showDialog(Context context, String htmlString, String agreementTitle) {
        dialog = new UserAgreementDialog(context, R.style.promptDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement, null);
        dialog.setContentView(view);

        ImageView ivHxCancel = view.findViewById(R.id.ivHxCancel);
        WebView webAgreement = view.findViewById(R.id.webHxAgreement);
        TextView tvAgreementTitle = view.findViewById(R.id.tvHxAgreementTitle);

        // An empty or null title keeps the title text from the layout.
        if(!TextUtils.isEmpty(agreementTitle)){
            tvAgreementTitle.setText(agreementTitle);
        }

        ivHxCancel.setOnClickListener(v -> dismissDialog());
        CommonUtils.setWebStyle(webAgreement, htmlString, context);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity for this cast; the width is 90% of DateNow.px for it, so
        // 1000 gives 900.
        lp.width = (int) ((DateNow.px(((Activity) context))) * 0.9);
        window.setAttributes(lp);

        dialog.setOnDismissListener(d -> {
            // Only the dialog still held is cleared, so dismissing an older one does not drop a
            // newer dialog's reference.
            if (dialog == d) {
                dialog = null;
            }
        });

        // Neither an outside touch nor back cancels it, which leaves the cancel icon or
        // dismissDialog as the ways to close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        return dialog;
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
