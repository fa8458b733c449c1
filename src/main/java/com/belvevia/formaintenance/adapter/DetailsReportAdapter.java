/*
 * Shows the fault codes of one fault system. The constructor takes the code list out of the given
 * FaultData, and each row shows one code and its description. A null FaultData or a null code list
 * gives an empty list.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultCode;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultData;

import java.util.List;

/**
 * 故障码详情: 一个故障系统的故障码, 每行故障码和它的描述
 */
public class DetailsReportAdapter extends BaseAdapter {

    private final List<FaultCode> list;

    private final Context context;

    public DetailsReportAdapter(FaultData data, Context context) {
        this.list = data == null ? null : data.getData();
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Assumes the list exists. With a null list getCount is zero, so no position is ever asked
        // for.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. A recycled row gets both texts overwritten,
        // so no earlier code shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_details_report, parent, false);
        }
        FaultCode code = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvFaultCode)).setText(code.getFalutcode());
        ((TextView) convertView.findViewById(R.id.tvFaultCodeDescribe)).setText(code.getFalutcodedescribe());
        return convertView;
    }
}
