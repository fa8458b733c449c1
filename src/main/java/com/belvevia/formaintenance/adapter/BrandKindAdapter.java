/*
 * Lists brands for a letter index. Each row shows a name and a checkbox. The letter shows only
 * above an item whose letters differ from the item before it, so the list must already be ordered
 * by letter for a header to appear once per group. Checkbox states come from a static
 * position-keyed map shared by every instance. getPositionForSection finds where a letter's group
 * starts.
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
import com.belvevia.formaintenance.model.BrandKindSortModel;

import java.util.HashMap;
import java.util.List;

/**
 * 按首字母分组的品牌列表, 每组第一项上方显示字母; 勾选状态按位置存放 (setIsSelected)
 */
public class BrandKindAdapter extends BaseAdapter {

    /**
     * The map is keyed by list position, not by brand. If the list is reordered or filtered
     * without replacing this map, the ticks land on other brands.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    private final List<BrandKindSortModel> list;

    private final Context mContext;

    public BrandKindAdapter(List<BrandKindSortModel> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes to it show on the next
     * getView.
     */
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

    /** 字母第一次出现的位置, 没有时为 -1 */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.qd_item_brand_kind, parent, false);
        }
        BrandKindSortModel model = list.get(position);
        TextView tvLetter = convertView.findViewById(R.id.tvLetter);
        String letters = model.getSortLetters() == null ? "#" : model.getSortLetters();
        boolean first = position == 0 || !letters.equals(list.get(position - 1).getSortLetters());
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        tvLetter.setText(letters);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(model.getName());
        Boolean checked = isSelected.get(position);
        ((CheckBox) convertView.findViewById(R.id.cbBrand)).setChecked(checked != null && checked);
        return convertView;
    }
}
