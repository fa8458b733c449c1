/*
 * Binds plain strings into rows of the given layout, which must contain a TextView with id
 * tvBannerItem. Clicks reach the OnItemEventListener set on BaseRecyclerViewAdapter.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.base.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 广告投放媒体 / 广告位的选项列表
 */
public class ShopBannerAdapter extends BaseRecyclerViewAdapter<String> {

    public ShopBannerAdapter(Context context, List<String> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tvBannerItem)).setText(item);
    }
}
