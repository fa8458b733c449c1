/*
 * Lists vehicle models for a maintenance scheme, one name per row. It uses the same two-column
 * summary row layout as SummaryAdapter and leaves the value column empty.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean;

import java.util.List;

/**
 * 方案汇总: 适用车型列表, 每行一个车型名称
 */
public class PlanVehicleAdapter extends BaseAdapter {
    private Context mContext;
    private List<SchemeVehicleBean> mList;

    public PlanVehicleAdapter(Context context, List<SchemeVehicleBean> list) {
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
            // Inflated with no parent, so the root's layout parameters are not applied. The value
            // column is cleared on every bind, so a reused row shows no earlier text.
            view = LayoutInflater.from(mContext).inflate(R.layout.qd_item_plan_summary, null);
        }
        ((TextView) view.findViewById(R.id.tvSummaryName)).setText(mList.get(i).getName());
        ((TextView) view.findViewById(R.id.tvSummaryValue)).setText("");
        return view;
    }
}
