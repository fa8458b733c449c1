/*
 * Shows a preview of a shop with cancel and confirm buttons. The constructor keeps the
 * IMShopsMessage. onCreate binds the views and fills in the name, address, business time and a
 * rounded image from it. It sizes the window with the same 0.9 and 0.3 factors as
 * MessageTipsDialog. Confirm calls the SureOnClick set through setSureOnClick and then closes;
 * cancel only closes, and the dialog itself sends nothing.
 */
package com.jallalor.mds.im.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.im.R;
import com.jallalor.mds.im.bean.IMShopsMessage;
import com.jallalor.mds.im.utils.CommonUtils;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

public class SendMessageShopsDialog extends Dialog {
    private Context context;
    private Activity activity;
    private TextView btnSure;//发送
    private TextView btnCancel;//取消
    private ImageView ivItemShopIcon;
    private TextView ivItemShopName;
    private TextView ivItemShopAddress;
    private TextView ivItemBusinessTime;

    /**
     * The listener is read only when confirm is tapped, so it may be set after the dialog is
     * shown.
     */
    public void setSureOnClick(SureOnClick sureOnClick) {
        this.sureOnClick = sureOnClick;
    }

    private SureOnClick sureOnClick;
    private IMShopsMessage imShopsMessage;

    public SendMessageShopsDialog(Context context, Activity activity, IMShopsMessage shopsMessage) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.imShopsMessage=shopsMessage;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_send_shops);//布局
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        CommonUtils.setDialogHeightAndWidth(this, activity, 0.9, 0.3);

        btnCancel = this.findViewById(R.id.btnCancel);
        btnSure = this.findViewById(R.id.btnSure);
        ivItemShopIcon=findViewById(R.id.ivItemShopIcon);
        ivItemShopName=findViewById(R.id.ivItemShopName);
        ivItemShopAddress=findViewById(R.id.ivItemShopAddress);
        ivItemBusinessTime=findViewById(R.id.ivItemBusinessTime);
         // A null message leaves the labels and image as the layout defines them, but both buttons
         // still work.
         if(imShopsMessage!=null){
             ivItemShopName.setText(imShopsMessage.getShopName());
             ivItemShopAddress.setText(imShopsMessage.getAddress());
             ivItemBusinessTime.setText(imShopsMessage.getBusinessTime());
             GlideEngine.loadCornerImage(ivItemShopIcon,imShopsMessage.getBusinessImage(),null,10);
         }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMessageShopsDialog.this.dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自定义处理候后的动作
                if (sureOnClick != null) {
                    // Runs before dismiss; without a listener, confirm only closes the dialog.
                    sureOnClick.sure();
                }
                SendMessageShopsDialog.this.dismiss();
            }
        });
    }


}
