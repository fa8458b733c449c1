/*
 * Lets the user start turn-by-turn navigation to a set destination in an installed map app. The
 * constructor asks CommonUtils.hasNavMap for installed map packages. With none it shows a toast,
 * with exactly one it launches that app right away after a location permission check, and with two
 * or more it fills a NavMapAdapter list inside the popup. A tapped label is matched in the adapter
 * callback, which starts the permission check and dismisses the popup. Each start method builds an
 * app-specific intent from mEndLat and mEndLng, which updateLatLon can replace before a launch.
 */
package com.jallalor.mds.im.dialog.nav;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.im.R;
import com.jallalor.mds.im.utils.CommonUtils;
import com.jallalor.mds.im.utils.GuiHelper;
import com.jallalor.mds.im.utils.MapNumberUtils;
import com.jallalor.permissionutils.JBTPermissionUtils;
import com.jallalor.permissionutils.listener.PermissionListener;

import java.net.URISyntaxException;
import java.util.List;

/**
 * 导航选择地图弹窗
 */

public class SelectNavPopupWindow2 extends PopupWindow {
    private Button bnGaodeMap;  //高德导航
    private Button bnBaiduMap;  //百度导航
    private Button bnCancleMap;
    private View mMenuView;

    /**
     * Destination coordinates as strings; the Baidu launch splices them into its URI as given,
     * while the Gaode and Tencent launches parse them with Double.parseDouble first.
     */
    private String mEndLat;
    private String mEndLng;
    private Activity mActivity;


    /**
     * Needs an Activity, since it serves as the toast context, the permission host and the source
     * of startActivity.
     */
    public SelectNavPopupWindow2(final Activity context, String endlatitude, String endlongitude) {
        super(context);
        mActivity = context;
        mEndLat = endlatitude;
        mEndLng = endlongitude;
        // In the null, empty and single-app cases the constructor returns before setContentView,
        // so the window is never given content.
        List<String> mapList = CommonUtils.hasNavMap(mActivity);

        if (mapList == null) {
            Toast.makeText(mActivity, "您的手机未安装任何地图应用", Toast.LENGTH_SHORT).show();
            return;
        } else if (mapList.size() == 0) {
            Toast.makeText(mActivity, "您的手机未安装任何地图应用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fine and coarse location are requested before any launch; a denial only shows the
        // permiss_no_use toast.
        String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // With one installed app there is no choice to offer, so its package name picks the
        // launcher directly; an unrecognised package name matches no case and nothing happens.
        if (mapList.size() == 1) {
            switch (mapList.get(0)) {
                case "com.baidu.BaiduMap":
                    //百度地图
                    JBTPermissionUtils.checkPermission(mActivity, permission, new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                            startBaiduMap();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.permiss_no_use), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case "com.autonavi.minimap":
                    //高德地图
                    JBTPermissionUtils.checkPermission(mActivity, permission, new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                            startGaodemap();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.permiss_no_use), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case "com.tencent.map":
                    JBTPermissionUtils.checkPermission(mActivity, permission, new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                            startTentmap();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.permiss_no_use), Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
            }
            return;
        }

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A missing inflater leaves the popup without content, like the early returns above.
        if (null == inflater) {
            return;
        }
        mMenuView = inflater.inflate(R.layout.layout_dialog_nav, null);

        RecyclerView pullRLV = mMenuView.findViewById(R.id.pullRefreshMainTain);
        NavMapAdapter mapAdapters = new NavMapAdapter(mapList);
        // mapName is the row text passed up by NavMapAdapter, so these cases must match the labels
        // it assigns; any other text falls through and leaves the popup open.
        mapAdapters.setNavMapClickLis(mapName -> {
            switch (mapName) {
                case "腾讯地图":
                    JBTPermissionUtils.checkPermission(mActivity, permission, new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                            startTentmap();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.permiss_no_use), Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Dismissal does not wait for the permission result; the callbacks only use
                    // mActivity and the coordinate fields, so they can still launch after the
                    // popup is gone.
                    dismiss();
                    break;
                case "高德地图":
                    //高德地图
                    JBTPermissionUtils.checkPermission(mActivity, permission, new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                            startGaodemap();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.permiss_no_use), Toast.LENGTH_SHORT).show();
                        }
                    });
                    dismiss();
                    break;
                case "百度地图":
                    //百度地图
                    JBTPermissionUtils.checkPermission(mActivity, permission, new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull String[] grantPermissions) {
                            startBaiduMap();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull String[] deniedPermissions) {
                            Toast.makeText(mActivity, mActivity.getString(R.string.permiss_no_use), Toast.LENGTH_SHORT).show();
                        }
                    });
                    dismiss();
                    break;
            }
        });
        pullRLV.setNestedScrollingEnabled(false);
        GuiHelper.builder().initRecycleView(mActivity, pullRLV, mapAdapters, 0);
        bnCancleMap = (Button) mMenuView.findViewById(R.id.bnCancleMap);
        // The cancel button dismisses without launching anything.
        bnCancleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Despite its name this holds the top edge of pop_layout_map within mMenuView, so
                // an ACTION_UP above that edge counts as a tap outside the panel.
                int popupWidth = mMenuView.findViewById(R.id.pop_layout_map).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < popupWidth) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches mMenuView itself, whether or
                // not it dismisses.
                return true;
            }
        });

    }

    /**
     * 更新导航终点的经纬度
     *
     * @param latitude
     * @param longitude
     */
    public void updateLatLon(String latitude, String longitude) {
        // Only the fields change; the next launch reads them, and an intent already sent keeps the
        // old values.
        mEndLat = latitude;
        mEndLng = longitude;
    }

    /**
     * 启动百度地图导航(Native)
     */
    private void startBaiduMap() {
        Intent intent = null;
        try {
            // The raw coordinate strings go into location as lat,lng; Intent.getIntent parses this
            // intent: URI, whose fragment sets the scheme and target package.
            intent = Intent.getIntent("intent://map/navi?location=" + mEndLat + "," + mEndLng + "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Installation is checked again at launch time with CommonUtils.isInstallByread, and a
        // missing app only shows a toast.
        if (CommonUtils.isInstallByread("com.baidu.BaiduMap")) {
            mActivity.startActivity(intent); //启动调用
        } else {
            Toast.makeText(mActivity, "没有安装百度地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 启动高德地图导航(Native)
     */
    private void startGaodemap() {
        // Both coordinates pass through MapNumberUtils.bd_decrypt before use; element 0 of its
        // result is sent as lat and element 1 as lon. A non-numeric string makes parseDouble throw
        // here.
        double[] lon = MapNumberUtils.bd_decrypt(Double.parseDouble(mEndLat), Double.parseDouble(mEndLng));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=税源地图&lat=" + lon[0] + "&lon=" + lon[1] + "&dev=0&style=2"));
        // setPackage limits resolution to the named app, so no chooser is shown for the
        // androidamap URI.
        intent.setPackage("com.autonavi.minimap");
        if (CommonUtils.isInstallByread("com.autonavi.minimap")) {
            mActivity.startActivity(intent); //启动调用
        } else {
            Toast.makeText(mActivity, "没有安装该客户端", Toast.LENGTH_SHORT).show();
        }
    }

    private void startTentmap() {
        // Uses the same conversion as the Gaode launch and sends the pair as tocoord with element
        // 0 first.
        double[] lon = MapNumberUtils.bd_decrypt(Double.parseDouble(mEndLat), Double.parseDouble(mEndLng));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive&tocoord=" + lon[0] + "," + lon[1] + "&policy=0&referer=" + "汽修竞价"));
        // Bound to the Tencent package the same way; its referer value is a fixed string.
        intent.setPackage("com.tencent.map");
        if (CommonUtils.isInstallByread("com.tencent.map")) {
            mActivity.startActivity(intent); //启动调用
        } else {
            Toast.makeText(mActivity, "没有安装该客户端", Toast.LENGTH_SHORT).show();
        }
    }
}
