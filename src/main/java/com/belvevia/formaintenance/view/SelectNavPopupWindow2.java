/*
 * Bottom popup that offers to navigate to a fixed destination with one of two map apps, or to
 * cancel. The constructor stores the destination latitude and longitude strings, inflates the
 * dialog layout and binds each button. The two map buttons launch their app through startBaiduMap
 * or startGaodemap and then dismiss, while cancel only dismisses. Each launcher checks that the
 * target package is installed before starting its activity from the activity context, and
 * otherwise shows a toast on the second context.
 */
package com.belvevia.formaintenance.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.util.CommonUtils;
import com.belvevia.formaintenance.util.MapNumberUtils;

import java.net.URISyntaxException;

/**
 * 自定义选择导航软件PopupWindow
 */

public class SelectNavPopupWindow2 extends PopupWindow {

    private Button bnGaodeMap;
    private Button bnBaiduMap;
    private Button bnCancleMap;
    private View mMenuView;
    private Context mContext ;
    /**
     * Holds the Activity passed first and is used only to start the map activities, while mContext
     * is used for the toasts.
     */
    private Context mActivity;


    private String mEndLat;
    private String mEndLng;



    public SelectNavPopupWindow2(Activity context,Context mContext,String lat,String lng) {
        super(context);



        this.mActivity = context;
        this.mEndLat = lat;
        this.mEndLng = lng;
        this.mContext = mContext;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no inflater, the constructor returns before any buttons, content view or size are
        // set.
        if (inflater == null) {
            return;
        }

        mMenuView = inflater.inflate(R.layout.qd_layout_dialog_nav, null);

        bnBaiduMap = (Button) mMenuView.findViewById(R.id.bnBaiduMap);
        bnGaodeMap = (Button) mMenuView.findViewById(R.id.bnGaodeMap);
        bnCancleMap = (Button) mMenuView.findViewById(R.id.bnCancleMap);
        // 取消按钮
        bnCancleMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        //高德导航
        bnGaodeMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                startGaodemap();
                dismiss();
            }
        });
        //百度导航
        bnBaiduMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                startBaiduMap();
                dismiss();
            }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int y = (int) event.getY();
                // Releases above the top of pop_layout_map count as outside taps and dismiss the
                // popup, and every touch is consumed.
                int height = mMenuView.findViewById(R.id.pop_layout_map).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    //百度地图
    private void startBaiduMap() {
        Intent intent = null;
        try {
            intent = Intent.getIntent("intent://map/navi?" +
                    "location=" + mEndLat +"," +mEndLng+
                    "&type=TIME" +
                    "&src=thirdapp.navi.hndist.sydt" +
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (CommonUtils.isInstallByread("com.baidu.BaiduMap")) {
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mContext, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    private void startGaodemap(){

        // Both strings must parse as doubles, otherwise NumberFormatException propagates out of
        // the click handler. The two values go through MapNumberUtils.bd_decrypt, and its first
        // and second results become lat and lon in the URI.
        double[] encrypt= MapNumberUtils.bd_decrypt(Double.parseDouble(mEndLat), Double.parseDouble(mEndLng));

        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidamap://navi?sourceApplication="+"税源地图"+"&lat="
                        + encrypt[0] + "&lon="+ encrypt[1]+"&dev=0&style=2"));
        // Restricting the intent to this package keeps ACTION_VIEW from resolving to any other app
        // that handles the scheme.
        intent.setPackage("com.autonavi.minimap");
        if (CommonUtils.isInstallByread("com.autonavi.minimap")) {
            mActivity.startActivity(intent);
        } else {
            Toast.makeText(mContext, "没有安装该客户端", Toast.LENGTH_SHORT).show();
        }

    }
}
