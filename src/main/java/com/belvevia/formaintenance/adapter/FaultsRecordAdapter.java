/*
 * Lists fault systems: each row shows a system name and how many fault codes it holds, counted
 * from the size of the system's code list. Rows are recycled through a ViewHolder kept in the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;

import java.util.List;

/**
 * 发现故障列表: 每行一个故障系统和它的故障码个数; 点行看故障码详情 (ReportDetailsActivity)
 */
public class FaultsRecordAdapter extends BaseAdapter {

    private final List<FaultData> list;

    private final Context context;

    public FaultsRecordAdapter(List<FaultData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row stores its holder in the tag, and a recycled row gets it back from there, so
        // the tag must not be used for anything else.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_faults_record, parent, false);
            holder = new ViewHolder();
            holder.tvSystem = convertView.findViewById(R.id.tvFaultSystem);
            holder.tvCount = convertView.findViewById(R.id.tvFaultCount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FaultData fault = list.get(position);
        holder.tvSystem.setText(fault.getFalutsystem());
        // A system with a null code list shows 0; a system with three codes shows "3".
        holder.tvCount.setText(String.valueOf(fault.getData() == null ? 0 : fault.getData().size()));
        return convertView;
    }

    static class ViewHolder {
        TextView tvSystem;
        TextView tvCount;
    }
}
