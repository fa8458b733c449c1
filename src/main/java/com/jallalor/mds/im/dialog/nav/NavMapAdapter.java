/*
 * Renders a list of map-app package names as tappable rows whose background depends on each row's
 * position, and reports taps to a listener. convert picks the background and divider from the
 * row's index in the data, swaps a known package name for its display label, and installs a click
 * handler. That handler passes the row's current text, not the package name, to the NavMapClick
 * set through setNavMapClickLis.
 */
package com.jallalor.mds.im.dialog.nav;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.mds.im.R;

import java.util.List;

public class NavMapAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * May stay null; taps are then ignored.
     */
    private NavMapClick navMapClick;

    public void setNavMapClickLis(NavMapClick navMapClick) {
        this.navMapClick = navMapClick;
    }

    public NavMapAdapter(List<String> data) {
        super(R.layout.item_nav_map, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String itemBean) {
        // The position comes from indexOf rather than the holder, so with duplicate package names
        // every copy takes the first copy's index and styling.
        int pourtIndex = getData().indexOf(itemBean);
        if (getData().size() == 1) {
            helper.getView(R.id.tvNavMap).setBackgroundResource(R.drawable.tech_caram_item_background);
            helper.getView(R.id.viewItemNavMap).setVisibility(View.GONE);
        } else if (getData().size() == 2) {
            if (pourtIndex == 0) {
                helper.getView(R.id.tvNavMap).setBackgroundResource(R.drawable.tech_caram_itemup_background);
                helper.getView(R.id.viewItemNavMap).setVisibility(View.VISIBLE);
            } else if (pourtIndex == 1) {
                helper.getView(R.id.tvNavMap).setBackgroundResource(R.drawable.tech_caram_itemdown_background);
                helper.getView(R.id.viewItemNavMap).setVisibility(View.GONE);
            }
        } else {
            // With size 3, for example, index 0 gets the up background with its divider shown,
            // index 1 the middle one with its divider shown, and index 2 the down one with the
            // divider hidden.
            if (pourtIndex == 0) {
                helper.getView(R.id.tvNavMap).setBackgroundResource(R.drawable.tech_caram_itemup_background);
                helper.getView(R.id.viewItemNavMap).setVisibility(View.VISIBLE);

            } else if (pourtIndex == getData().size() - 1) {
                helper.getView(R.id.tvNavMap).setBackgroundResource(R.drawable.tech_caram_itemdown_background);
                helper.getView(R.id.viewItemNavMap).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tvNavMap).setBackgroundResource(R.drawable.tech_caram_itemmiddle_background);
                helper.getView(R.id.viewItemNavMap).setVisibility(View.VISIBLE);
            }
        }
        //获取地图应用
        String mapNames = "";
        switch (itemBean) {
            case "com.baidu.BaiduMap":
                //百度地图
                mapNames = "百度地图";
                break;
            case "com.autonavi.minimap":
                //高德地图
                mapNames = "高德地图";
                break;
            case "com.tencent.map":
                //腾讯地图
                mapNames = "腾讯地图";
                break;
        }
        //未知包名时不修改文字
        if (!mapNames.isEmpty()) {
            ((TextView) helper.getView(R.id.tvNavMap)).setText(mapNames);
        }
        // The text is read at tap time, so the callback gets the mapped label, or whatever the
        // view already held if the package was unknown.
        helper.getView(R.id.tvNavMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navMapClick != null) {
                    String name = ((TextView) helper.getView(R.id.tvNavMap)).getText().toString();
                    navMapClick.navMapClickListener(name);
                }
            }
        });


    }

    public interface NavMapClick {
        void navMapClickListener(String mapName);
    }
}
