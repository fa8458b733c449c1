/*
 * Binds keyword search results, showing each place name as HTML with the current keyword wrapped
 * in an orange font tag and the detailed address below it. Taps forward the address and its
 * current position to an OnAddressItemClickListener. setKeyWords does not redraw rows, so refresh
 * the adapter after it.
 */
package com.jallalor.mds.im.activity.common.map;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallalor.mds.im.R;

import java.util.List;

/**
 * 关键字搜索结果：地点名中的关键字高亮，点击返回该地址
 */
public class ImMapAddressPoiSearchAdapter extends BaseQuickAdapter<LocationAddress, BaseViewHolder> {

    private String keyWords;
    private OnAddressItemClickListener mOnAddressItemClickListener;

    public ImMapAddressPoiSearchAdapter(List<LocationAddress> data) {
        super(R.layout.im_item_map_address_poisearch, data);
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setOnAddressItemClickListener(OnAddressItemClickListener onAddressItemClickListener) {
        mOnAddressItemClickListener = onAddressItemClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LocationAddress item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        // A null place name becomes empty, so the replace and Html.fromHtml always get a string.
        String title = item.getStreet() == null ? "" : item.getStreet();
        if (!TextUtils.isEmpty(keyWords)) {
            // Every occurrence is wrapped, matching case exactly. With keyword "Park", "Central
            // Park" becomes "Central <font color='#ED6D00'>Park</font>"; an empty or null keyword
            // leaves the name plain.
            title = title.replace(keyWords, "<font color='#ED6D00'>" + keyWords + "</font>");
        }
        tvTitle.setText(Html.fromHtml(title));
        helper.setText(R.id.tvContent, item.getAddress());
        helper.getView(R.id.layoutMain).setOnClickListener(v -> {
            if (mOnAddressItemClickListener != null) {
                mOnAddressItemClickListener.onClick(item, getItemPosition(item));
            }
        });
    }
}
