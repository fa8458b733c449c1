/*
 * Shows strings with a checkbox each. Ticks are read from a static map of position to Boolean that
 * every instance shares. Each row caches its two views in a ViewHolder kept in the tag. Callers
 * read or replace the map through the static getter and setter.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvevia.formaintenance.R;

import java.util.HashMap;
import java.util.List;

/**
 * 可多选的文字列表 (服务类型、服务方式); 勾选状态按位置存放, 行的 tag 是 ViewHolder
 */
public class ServerKindAdapter extends BaseAdapter {

    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    private final List<String> list;

    private final Context context;

    public ServerKindAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        // Creating any instance empties the shared map. Ticks must therefore be restored with
        // setIsSelected after construction, and creating a second adapter wipes the first one's
        // ticks.
        isSelected = new HashMap<>();
    }

    /**
     * Returns the live map, not a copy, so changes to it show on the next getView.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> selected) {
        isSelected = selected;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.qd_item_server_kind, parent, false);
            holder = new ViewHolder();
            holder.tv = convertView.findViewById(R.id.tvServerKind);
            holder.cb = convertView.findViewById(R.id.cbServerKind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(list.get(position));
        // A position with no entry shows unchecked.
        Boolean checked = isSelected.get(position);
        holder.cb.setChecked(checked != null && checked);
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv;
        public CheckBox cb;
    }
}
