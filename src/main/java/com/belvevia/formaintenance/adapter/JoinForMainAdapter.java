/*
 * Lists chosen repair projects: each row shows the project name, its material with the quantity,
 * and the material and labour fees in yuan. A row is reused when one is given, and every text is
 * set again, so nothing from a previous project stays.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;

import java.util.List;

/**
 * 已选维修项目 (JoinForMainPopupWindow): 每个项目一行, 项目名、材料及数量、材料费与工时费
 */
public class JoinForMainAdapter extends BaseAdapter {
    private Context mContext;
    private List<RepairProjectItem> mList;

    public JoinForMainAdapter(Context context, List<RepairProjectItem> list) {
        mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated without a parent, so layout parameters set on the row's root in the layout
            // are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_join_for_main, null);
        }
        RepairProjectItem item = mList.get(i);
        ((TextView) view.findViewById(R.id.tvProjectName)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tvMaterial)).setText(String.format("%s x%s", item.getMaterial(), item.getMaterialNum()));
        ((TextView) view.findViewById(R.id.tvMaterialPrice)).setText(String.format("材料费: %s元", item.getMaterialPrices()));
        ((TextView) view.findViewById(R.id.tvWorkPrice)).setText(String.format("工时费: %s元", item.getWorkPrice()));
        return view;
    }
}
