/*
 * Builds its content in code: a vertical, centred panel holding a progress spinner and a message
 * text, on a rounded, translucent dark background. setMessage hides the text when the message is
 * empty. The static show builds, configures and shows a dialog in one call.
 */
package com.jallalor.arch.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

/**
 * 加载中对话框: a spinning progress with an optional message under it, on a dark rounded panel.
 */
public class ClassicProgressDialog extends Dialog {
    private final TextView messageView;

    public ClassicProgressDialog(Context context) {
        super(context, R.style.promptDialog);
        // Sizes are given in dp and scaled by density: at density 2.0, 16 dp of padding is 32 px
        // and the 8 dp corner radius is 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Mostly opaque black, so the screen behind shows through slightly.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        panel.setBackground(background);
        panel.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Only a top padding of half the panel padding, which separates the text from the spinner.
        messageView.setPadding(0, padding / 2, 0, 0);
        panel.addView(messageView);
        setContentView(panel);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message gives GONE, leaving only the spinner with no blank space under
        // it.
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    /**
     * 显示加载框
     *
     * @param cancelable             back key closes it
     * @param canceledOnTouchOutside a touch outside closes it
     */
    public static ClassicProgressDialog show(Context context, CharSequence message, boolean cancelable,
                                             boolean canceledOnTouchOutside,
                                             DialogInterface.OnCancelListener cancelListener) {
        // Every setting is applied before show, so the dialog appears already configured.
        ClassicProgressDialog dialog = new ClassicProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
