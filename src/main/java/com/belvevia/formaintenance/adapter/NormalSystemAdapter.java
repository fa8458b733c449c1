/*
 * Shows a list of system names, one text row each. A row is inflated only when no recycled view is
 * given, and its text is always replaced.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

import java.util.List;

/**
 * 正常系统列表: 每行一个系统名; 列表为 null 时不显示行
 */
public class NormalSystemAdapter extends BaseAdapter {

    private final List<String> list;

    private final Context context;

    public NormalSystemAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for one.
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
        // Inflated against the parent without attaching, so the layout root's parameters are
        // applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_normal_system, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.tvNormalSystem);
        tv.setText(list.get(position));
        return convertView;
    }
}
