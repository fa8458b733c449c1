/*
 * Lists a maintenance scheme's categories, one row each with the category name and its item count.
 * It uses the same row layout as PlanVehicleAdapter. The name is chosen from the category type
 * number, and the count is shown with the suffix 项.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.ItemGengeralSituation;

import java.util.List;

/**
 * 方案汇总: 每个保养类别 (1 首次保养, 2 小保养, 3 大保养, 4 自定义保养) 一行, 右侧为项目数
 */
public class SummaryAdapter extends BaseAdapter {
    private Context mContext;
    private List<ItemGengeralSituation> mList;

    public SummaryAdapter(Context context, List<ItemGengeralSituation> list) {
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
            // Inflated without a parent, so the root's layout parameters are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.qd_item_plan_summary, null);
        }
        ItemGengeralSituation item = mList.get(i);
        String name;
        // Every value other than 1, 2 and 3 falls to the default, so 0 or 5 also shows as 自定义保养.
        switch (item.getMaintainCategoryType()) {
            case 1:
                name = "首次保养";
                break;
            case 2:
                name = "小保养";
                break;
            case 3:
                name = "大保养";
                break;
            default:
                name = "自定义保养";
                break;
        }
        ((TextView) view.findViewById(R.id.tvSummaryName)).setText(name);
        ((TextView) view.findViewById(R.id.tvSummaryValue)).setText(String.format("%s项", item.getItemCount()));
        return view;
    }
}
