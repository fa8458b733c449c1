/*
 * Bottom popup with two buttons whose labels come from string resource ids. Both buttons send
 * their clicks to the caller's single listener, which can tell them apart by view id. The cancel
 * button dismisses the popup. It fills the width, wraps its height, takes focus and accepts
 * outside touches.
 */
package com.belvevia.formaintenance.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvevia.formaintenance.R;

/**
 * 底部两项选择弹窗 (如 男/女): 两个选项按钮 pickPhotoBtn / takePhotoBtn 交给调用方的监听, 取消按钮关闭弹窗
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick, int firstText, int secondText) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.qd_pop_select_pic, null);
        Button first = menuView.findViewById(R.id.pickPhotoBtn);
        Button second = menuView.findViewById(R.id.takePhotoBtn);
        first.setText(firstText);
        second.setText(secondText);
        first.setOnClickListener(itemsOnClick);
        second.setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
