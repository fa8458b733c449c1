/*
 * Builds and shows one shared, non-cancelable update prompt that lists the new version, size,
 * release time and the update notes. A static field holds the instance: showDialog creates it, or
 * hands back the one already on screen, and dismissDialog dismisses and clears it so the next
 * showDialog builds a fresh one. Both buttons get the same click listener, so the caller has to
 * tell them apart by view id.
 */
package com.belvevia.formaintenance.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.CheckUpdateBean;
import com.belvevia.formaintenance.util.TimeUtils;

/**
 * 版本更新弹窗
 */
public class UpDateNewDialog extends Dialog {

    /**
     * Set by showDialog and cleared by dismissDialog; while it is showing, showDialog reuses it.
     */
    private static UpDateNewDialog dialog;


    public UpDateNewDialog(Context context) {
        super(context);
    }

    public UpDateNewDialog(Context context, int theme) {
        super(context, theme);
    }

    public static UpDateNewDialog showDialog(Context context, String updateContent, String[] updateContents, String cancelText,boolean isInstall, String appSize, CheckUpdateBean checkUpdate, View.OnClickListener listener) {
        try{
            // An already visible dialog is returned unchanged, so the new texts and listener
            // passed in this call are not applied.
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }

            dialog = new UpDateNewDialog(context, R.style.promptDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_update, null);

            // Back key and outside touches cannot close it; only the button listener can.
            dialog.setCancelable(false);
            dialog.setContentView(view);
            Button bnLoadUpdate = view.findViewById(R.id.bnLoadUpdate);
            Button bnNoUpdate = view.findViewById(R.id.bnNoUpdate);
            TextView tvVersion = view.findViewById(R.id.tvVersionUpdate);
            TextView tvSize = view.findViewById(R.id.tvSizeUpdate);
            TextView tvTime = view.findViewById(R.id.tvTimeUpdate);
            tvVersion.setText("版本" + checkUpdate.getVersion());
            tvSize.setText("版本大小: " + appSize);
            tvTime.setText("发布时间: " + TimeUtils.longToTime(checkUpdate.getReleaseTime(), 5));
            bnNoUpdate.setText(cancelText);
            bnNoUpdate.setOnClickListener(listener);
            bnLoadUpdate.setOnClickListener(listener);
            if (isInstall){
                bnLoadUpdate.setText("安装");
            }else {
                bnLoadUpdate.setText("立即更新");
            }
            LinearLayout linearupdate = view.findViewById(R.id.linearUpdateContext);
            // A null or empty array falls back to the single updateContent string. Otherwise each
            // line is inserted at index i, so the notes keep their order ahead of any rows the
            // layout already holds.
            if (updateContents == null || updateContents.length == 0){
                linearupdate.addView(DateNow.setUpdateContentText(context,updateContent,context.getResources().getColor(R.color.qd_dialog_warn)));
            }else {
                for (int i = 0 ; i < updateContents.length ;i++){
                    linearupdate.addView(DateNow.setUpdateContentText(context,updateContents[i],context.getResources().getColor(R.color.qd_dialog_warn)),i);
                }
            }
            /** 设置window属性 **/
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER; //设置对话框位置
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            // Exceptions are caught and ignored, so the returned field is whatever was last
            // assigned, which may be null or a dialog that was never shown.
            dialog.show();
        }catch (Exception e){

        }
        return dialog;
    }


    public static void dismissDialog() {

        // Nulling the field lets the next showDialog build a new dialog instead of returning this
        // dismissed one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }


}
