/*
 * Shows a two-button dialog whose title the caller supplies. The title is stored in the
 * constructor and applied in onCreate. onCreate also sizes the window through
 * CommonUtils.setDialogHeightAndWidth with factors 0.9 and 0.3. Confirm runs the SureOnClick given
 * to setSureOnClick, and both buttons close the dialog.
 */
package com.jallalor.mds.im.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallalor.mds.im.R;
import com.jallalor.mds.im.utils.CommonUtils;

/**
 * 重新发送信息时显示的Dialog
 */
public class MessageTipsDialog extends Dialog {
    private Context context;
    private Activity activity;
    private TextView btnSure;//发送
    private TextView btnCancel;//取消
    private TextView tvDialogTile;//标题;

    private String mTitle;

    /**
     * The listener is read only when confirm is tapped, so it can be set before or after the
     * dialog is shown.
     */
    public void setSureOnClick(SureOnClick sureOnClick) {
        this.sureOnClick = sureOnClick;
    }

    private SureOnClick sureOnClick;


    public MessageTipsDialog(Context context, Activity activity, String title) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_send_fail_tips);//布局
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        CommonUtils.setDialogHeightAndWidth(this, activity, 0.9, 0.3);

        btnCancel = this.findViewById(R.id.btnCancel);
        btnSure = this.findViewById(R.id.btnSure);
        tvDialogTile = this.findViewById(R.id.tvDialogTile);
        tvDialogTile.setText(mTitle);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageTipsDialog.this.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自定义处理候后的动作
                if (sureOnClick != null) {
                    // The callback runs before dismiss, while the dialog is still showing; with no
                    // callback set, confirm just closes it.
                    sureOnClick.sure();
                }
                MessageTipsDialog.this.dismiss();
            }
        });
    }
}
