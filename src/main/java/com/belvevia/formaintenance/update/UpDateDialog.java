/*
 * Builds and shows two non-cancelable dialogs from layouts: one lists update notes with a cancel
 * and a confirm button, the other shows download progress with a cancel area. The most recent
 * dialog is kept in one static field, so dismissDialog can close only that one. Both dialogs set
 * their window width to 80% of the value DateNow.px returns for the context cast to Activity,
 * which requires the context to be an Activity. showDialog swallows any exception and still
 * returns whatever the field holds.
 */
package com.belvevia.formaintenance.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

/**
 * 更新相关提示    <br/>
 * showDialog 新版本提示   <br/>
 * showLoadDialog,更新档下载提示
 **/

public class UpDateDialog extends Dialog {

    public UpDateDialog(Context context) {
        super(context);
    }

    /**
     * Both factory methods use this constructor with R.style.promptDialog.
     */
    public UpDateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each show call overwrites this field without dismissing the previous dialog. An earlier
     * dialog then stays open but can no longer be closed through dismissDialog.
     */
    private static UpDateDialog dialog;

    /**
     * 初始化Dialog框
     *
     * @param context         上下文
     * @param promptWords     提示的话的内容
     * @param data            内容：数组
     * @param no              左边的Button的内容
     * @param isNeddInstall   是否已可安装
     * @param onClickListener 两个button的监听
     * @return
     */
    @SuppressWarnings("deprecation")
    public static UpDateDialog showDialog(Context context, String promptWords,
                                          String[] data, String no, boolean isNeddInstall,
                                          View.OnClickListener onClickListener) {
        try {
            // The field is set first, so if a later step throws, the caller gets back a dialog
            // that was never shown.
            dialog = new UpDateDialog(context, R.style.promptDialog);
            LayoutInflater mInflater = LayoutInflater.from(context);
            View view = mInflater.inflate(R.layout.dialog_update, null);
            dialog.setCancelable(false);//用户不能关闭对话框
            dialog.setContentView(view);//对话框的布局
            Button buttonNo = (Button) view.findViewById(R.id.bn_update_cancle);//取消
            Button bn_update_finish = (Button) view.findViewById(R.id.bn_update_finish);//确定
            buttonNo.setText(no);
            buttonNo.setOnClickListener(onClickListener);
            // Both buttons share one listener, so the listener has to tell them apart by view id.
            bn_update_finish.setOnClickListener(onClickListener);

            // Only the confirm button's label changes with the install flag; the cancel label
            // comes from the caller.
            if (isNeddInstall) {
                bn_update_finish.setText("安装");
            } else {
                bn_update_finish.setText("立即更新");
            }

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearUpdateContext);
            // With no notes, promptWords becomes the single line. With notes, promptWords is
            // ignored and each entry becomes its own line.
            if (data == null || data.length == 0) {
                //没有更新日志
                TextView textView = DateNow.setUpdateContentText(context, promptWords, context.getResources().getColor(R.color.dialog_warn));
                layout.addView(textView);
            } else {
                //有更新日志
                for (int i = 0; i < data.length; i++) {
                    TextView textView = DateNow.setUpdateContentText(context, data[i], context.getResources().getColor(R.color.dialog_warn));
                    // Inserting at index i keeps the notes in array order at the top, ahead of any
                    // children the layout already holds. For example, {"a", "b"} goes in at
                    // positions 0 and 1.
                    layout.addView(textView, i);
                }
            }

            //取得对话框的窗口实例
            //控制对话框的位置和大小
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;//中间居中
            Window win = dialog.getWindow();
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            // The cast throws if the context is not an Activity; here the catch below absorbs it.
            // The product is truncated: if px returned 1080, the width would be 864.
            lp.width = (int) (DateNow.px((Activity) context) * 0.8);
            win.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
        }
        // After a swallowed exception this still returns the field, which may hold an unshown
        // dialog.
        return dialog;
    }

    /**
     * 下载的dialog
     *
     * @param context
     * @param bar
     * @param onClickListener 取消的监听
     * @return
     */
    public static UpDateDialog showLoadDialog(Context context, ProgressBar bar, View.OnClickListener onClickListener) {
        dialog = new UpDateDialog(context, R.style.promptDialog);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.load, null);
        dialog.setCancelable(false);//用户不能关闭对话框
        dialog.setContentView(view);//对话框的布局
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_load_cancle);
        // The whole cancel area, not just a button, receives the listener.
        layout.setOnClickListener(onClickListener);
        ProgressBar bar1 = (ProgressBar) view.findViewById(R.id.progress_load);

        //取得对话框的窗口实例
        //控制对话框的位置和大小
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;//中间居中
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Unlike showDialog there is no try block, so a non-Activity context makes this cast throw
        // to the caller.
        lp.width = (int) (DateNow.px((Activity) context) * 0.8);
        win.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * The static field is cleared, so a later call does nothing until another dialog is shown.
     */
    public static void dismissDialog() {
        // The null check makes repeated calls harmless.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
