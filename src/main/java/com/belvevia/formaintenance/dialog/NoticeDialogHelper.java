/*
 * Keeps one lazily created helper that holds a business notice and an auth notice, each reused
 * while it is still showing. Otherwise each show method builds, shows and stores a new
 * non-cancelable dialog, and its dismiss listener clears the stored field so the next call builds
 * afresh. The auth dialog's two buttons post an EvenTag on the default EventBus before dismissing,
 * so subscribers handle the follow-up.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.evenbus.EvenTag;

import org.greenrobot.eventbus.EventBus;

public class NoticeDialogHelper {

    /**
     * Null until a dialog of that kind is first built, and again after it is dismissed.
     */
    private Dialog businessDialog;
    private Dialog authDialog;

    private static NoticeDialogHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NoticeDialogHelper getInstance() {
        if (instance == null) {
            instance = new NoticeDialogHelper();
        }
        return instance;
    }


    public Dialog showBusinessDialog(Context context, String msg) {
        // While a notice is on screen, a second call neither shows another nor puts the new msg
        // into it; the showing dialog is returned unchanged.
        if(businessDialog==null || !businessDialog.isShowing()) {
            final Dialog dialog = new Dialog(context, R.style.promptDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_business_notice, null);
            dialog.setContentView(view);
            TextView tvContent = view.findViewById(R.id.tvContent);
            tvContent.setText(msg);
            // Back presses and outside taps do not close it; only the confirm button does.
            dialog.setCancelable(false);
            view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            dialog.show();
            // Dismissing clears the field, so the following call rebuilds the dialog with the new
            // context and text.
            dialog.setOnDismissListener(dialog1 -> businessDialog=null);
            businessDialog=dialog;
        }
        return businessDialog;
    }

    public Dialog showAuthDialog(Context context) {
        if(authDialog==null || !authDialog.isShowing()) {
            final Dialog dialog = new Dialog(context, R.style.promptDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_token_notice, null);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            view.findViewById(R.id.tvExist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posted before dismiss, so subscribers receive the event before the dismiss
                    // listener clears authDialog.
                    EventBus.getDefault().post(EvenTag.build("authExist", null));
                    dialog.dismiss();
                }
            });

            view.findViewById(R.id.tvReSignIn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(EvenTag.build("authReSignIn", null));
                    dialog.dismiss();
                }
            });
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            dialog.show();
            dialog.setOnDismissListener(dialog1 -> authDialog=null);
            authDialog=dialog;
        }
        return authDialog;
    }
}
