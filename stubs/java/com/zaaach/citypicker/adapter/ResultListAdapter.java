// Stand-in for CityPicker 1.x (com.zaaach.citypicker): the cities that match a search.
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.List;

public class ResultListAdapter extends BaseAdapter {
    private final Context context;
    private final List<City> cities = new ArrayList<>();

    public ResultListAdapter(Context context, List<City> cities) {
        this.context = context;
        if (cities != null) this.cities.addAll(cities);
    }

    public void changeData(List<City> list) {
        cities.clear();
        if (list != null) cities.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is a plain TextView made in code, whereas CityPicker inflates its own
        // search-result item layout for it.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(0xFF333333);
        tv.setText(getItem(position).getCityName());
        return tv;
    }
}
