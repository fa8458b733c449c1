/*
 * Builds a centered dialog, 80% of the device width, that offers five time-range choices. Each tap
 * reports a label and a TimeUtils.timeSLot result to the caller's OnTimeSelectListener. It then
 * recolors the choices so only the tapped one is company orange, and dismisses the dialog. The
 * Dialog is returned unshown, so the caller must call show(). Because the text colors live on the
 * inflated views, the highlight stays on the last choice whenever the same Dialog instance is
 * shown again.
 */
package com.belvevia.formaintenance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.OnTimeSelectListener;
import com.belvevia.formaintenance.util.DimenUtils;
import com.belvevia.formaintenance.util.TimeUtils;

public class IndexTimeSelectHelper {


    /**
     * Inflates a new view tree on every call, so highlight state belongs to each returned Dialog
     * and is not shared between calls.
     */
    public static Dialog newBaseDialogInstance(Activity mActivity, OnTimeSelectListener onTimeSelectListener) {
        Dialog dialog = new Dialog(mActivity, R.style.dialogStyle);

        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_index_timeselect, null);

        TextView tvYesterday = view.findViewById(R.id.tvYesterday);
        TextView tvToday = view.findViewById(R.id.tvToday);
        TextView tvWeeks = view.findViewById(R.id.tvWeeks);
        TextView tvMonth = view.findViewById(R.id.tvMonth);
        TextView tvAll = view.findViewById(R.id.tvAll);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.gravity = Gravity.CENTER;
                // The device width is scaled by 0.8 and truncated by the int cast; a width of 1080
                // gives 864.
                params.width = (int) (DimenUtils.getDeviceWidth() * 0.8);
                window.setAttributes(params);
            }
        }
        // All five handlers follow the same order: notify, reset all five colors, highlight the
        // tapped one, dismiss. With a null listener a tap does nothing and the dialog stays open.
        tvYesterday.setOnClickListener(v -> {
            if (onTimeSelectListener != null) {
                // Only the argument to timeSLot differs between the choices (-1, 0, 7, 30 and
                // 666); what it returns is up to TimeUtils.
                onTimeSelectListener.onTimeSelected("昨天",  TimeUtils.timeSLot(-1));
                // Resetting before highlighting keeps exactly one choice orange, even after
                // earlier taps on the same dialog.
                resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                tvYesterday.setTextColor(ContextCompat.getColor(tvYesterday.getContext(), R.color.companyOrange));
                dialog.dismiss();
            }
        });
        tvToday.setOnClickListener(v -> {
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onTimeSelected("今天",TimeUtils.timeSLot(0));
                resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                tvToday.setTextColor(ContextCompat.getColor(tvToday.getContext(), R.color.companyOrange));
                dialog.dismiss();
            }
        });
        tvWeeks.setOnClickListener(v -> {
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onTimeSelected("近七天",  TimeUtils.timeSLot(7));
                resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                tvWeeks.setTextColor(ContextCompat.getColor(tvWeeks.getContext(), R.color.companyOrange));
                dialog.dismiss();
            }
        });
        tvMonth.setOnClickListener(v -> {
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onTimeSelected("近一个月",  TimeUtils.timeSLot(30));
                resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                tvMonth.setTextColor(ContextCompat.getColor(tvMonth.getContext(), R.color.companyOrange));
                dialog.dismiss();
            }
        });
        tvAll.setOnClickListener(v -> {
            if (onTimeSelectListener != null) {
                onTimeSelectListener.onTimeSelected("全部", TimeUtils.timeSLot(666));
                resetViewSate(tvYesterday, tvToday, tvWeeks, tvMonth, tvAll);
                tvAll.setTextColor(ContextCompat.getColor(tvAll.getContext(), R.color.companyOrange));
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Sets every passed view back to the label color; an empty argument list changes nothing.
     */
    private static void resetViewSate(TextView... views) {
        for (TextView view : views
        ) {

            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.qd_text_label));
        }
    }
}
