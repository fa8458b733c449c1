/*
 * Builds a titled prompt dialog from qd_alert_waitdlg, with either a text message or a caller's
 * view as its body and at most one button. Builder collects the title, message, gravity, button
 * text, listener and visibility. create inflates the layout, sizes the dialog by the config
 * scales, applies the collected values and returns a dialog that is not yet shown.
 */
package com.belvevia.formaintenance.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.constant.Config;
import com.belvevia.formaintenance.util.CommonUtils;

public class WaitDlg extends Dialog {

    public WaitDlg(Context context, int theme) {
        super(context, theme);
    }

    public WaitDlg(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeButtonText;
        private View contentView;
        private OnClickListener negativeButtonClickListener;
        /**
         * -1 leaves the message gravity as the layout sets it; any other value goes to
         * TextView.setGravity.
         */
        private int setGravity = -1;
        /**
         * When false, create hides the button and its divider whatever button text was given.
         */
        private boolean ButtonCancelVisibility = true;//Button_cancel是否显示

        public Builder(Context context) {
            this.context = context;
            title = "";
            message = "";
            negativeButtonText = "";
        }

        public WaitDlg.Builder setOnKeyListener(OnKeyListener keyListener) {
            return this;
        }


        public WaitDlg.Builder setGravity(int gravity) {
            this.setGravity = gravity;
            return this;
        }

        /**
         * A null message skips both body branches in create, so with no content view the layout's
         * own message text stays.
         */
        public WaitDlg.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public WaitDlg.Builder setMessage(int message) {
            // Resource lookups here, in setTitle and in setNegativeButton cast getText's
            // CharSequence to String.
            this.message = (String) context.getText(message);
            return this;
        }


        public WaitDlg.Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }


        public WaitDlg.Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public WaitDlg.Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public WaitDlg.Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public WaitDlg.Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        //用于设置button_cancel状态
        public Builder setButtonCancelStatus(boolean ButtonCancelVisibility) {
            this.ButtonCancelVisibility = ButtonCancelVisibility;
            return this;
        }

        /**
         * Builds a new dialog on each call; the caller must call show.
         */
        public WaitDlg create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WaitDlg dialog = new WaitDlg(context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.qd_alert_waitdlg, null);
            dialog.addContentView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));
            CommonUtils.setDialogHeightAndWidth(dialog, context, Config.DIALOG_WIDTHSCALE, Config.DIALOG_HEIGHTSCALE);//按比例设置提示框大小

            ((TextView) layout.findViewById(R.id.lab_title)).setText(title);
            // With no button text the button is GONE and any listener given is never attached.
            if(negativeButtonText == null || negativeButtonText.equals("")){
                layout.findViewById(R.id.button_prompt_yes).setVisibility(View.GONE);
            }else {
                ((Button) layout.findViewById(R.id.button_prompt_yes))
                        .setText(negativeButtonText);
                // A click only calls the listener with this dialog and BUTTON_NEGATIVE; nothing
                // here dismisses the dialog.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.button_prompt_yes)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }

            }
            // message starts as "", so a custom content view, once set, takes the message's place.
            if (message != null && contentView == null) {
                ((TextView) layout.findViewById(R.id.lab_message))
                        .setText(message);
                // Gravity is applied only on the text-message path and is ignored when a content
                // view is used.
                if (setGravity != -1) {
                    ((TextView) layout.findViewById(R.id.lab_message)).setGravity(setGravity);
                }
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content))
                        .addView(contentView, new ActionBar.LayoutParams(
                                ActionBar.LayoutParams.WRAP_CONTENT,
                                ActionBar.LayoutParams.WRAP_CONTENT));
            }

            // INVISIBLE keeps the space of the button and divider. Because this runs after the
            // text check, a button set GONE for empty text becomes INVISIBLE and takes space
            // again.
            if (!ButtonCancelVisibility) {
                layout.findViewById(R.id.wait_dialog_hor).setVisibility(View.INVISIBLE);
                ((Button) layout.findViewById(R.id.button_prompt_yes))
                        .setVisibility(View.INVISIBLE);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }

}
