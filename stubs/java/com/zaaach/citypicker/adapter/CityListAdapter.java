// Stand-in for CityPicker 1.x (com.zaaach.citypicker): the city list: a located-city row, a row of hot cities, then the cities under their letters.
package com.zaaach.citypicker.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter {
    private static final int HEADERS = 2;

    public interface OnCityClickListener {
        void onCityClick(City city);

        void onLocateClick();
    }

    private final Context context;
    private final List<City> cities = new ArrayList<>();
    private final List<City> hotCities = new ArrayList<>();
    private final Map<String, Integer> letterPositions = new HashMap<>();
    private int locateState = LocateState.LOCATING;
    private City locatedCity;
    private OnCityClickListener listener;

    public CityListAdapter(Context context, List<City> cities) {
        this.context = context;
        if (cities != null) this.cities.addAll(cities);
        for (int i = 0; i < this.cities.size(); i++) {
            String letter = this.cities.get(i).getFirstLetter();
            if (!letterPositions.containsKey(letter)) letterPositions.put(letter, i + HEADERS);
        }
        letterPositions.put("定", 0);
        letterPositions.put("热", 1);
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void updateLocateState(int state, City city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    public void updateHotCities(List<City> hot) {
        hotCities.clear();
        if (hot != null) hotCities.addAll(hot);
        notifyDataSetChanged();
    }

    /** The list position of the first city under the letter, or -1. */
    public int getLetterPosition(String letter) {
        Integer position = letterPositions.get(letter);
        return position == null ? -1 : position;
    }

    @Override
    public int getCount() {
        return cities.size() + HEADERS;
    }

    @Override
    public City getItem(int position) {
        return position < HEADERS ? null : cities.get(position - HEADERS);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return Math.min(position, HEADERS);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) return locateView();
        if (position == 1) return hotView();
        City city = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        String letter = city.getFirstLetter();
        if (position == HEADERS || !letter.equals(cities.get(position - HEADERS - 1).getFirstLetter())) {
            TextView header = text(letter);
            header.setBackgroundColor(0xFFF4F4F4);
            row.addView(header);
        }
        TextView name = text(city.getCityName());
        name.setOnClickListener(v -> {
            if (listener != null) listener.onCityClick(city);
        });
        row.addView(name);
        return row;
    }

    private View locateView() {
        TextView view;
        if (locateState == LocateState.SUCCESS && locatedCity != null) {
            view = text("当前定位城市：" + locatedCity.getCityName());
            view.setOnClickListener(v -> {
                if (listener != null) listener.onCityClick(locatedCity);
            });
        } else {
            view = text(locateState == LocateState.FAILED ? "定位失败，点击重试" : "正在定位...");
            view.setOnClickListener(v -> {
                if (locateState == LocateState.FAILED && listener != null) listener.onLocateClick();
            });
        }
        return view;
    }

    private View hotView() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(text("热门城市"));
        LinearLayout row = null;
        for (int i = 0; i < hotCities.size(); i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                column.addView(row);
            }
            City city = hotCities.get(i);
            TextView name = text(city.getCityName());
            name.setGravity(Gravity.CENTER);
            name.setOnClickListener(v -> {
                if (listener != null) listener.onCityClick(city);
            });
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return column;
    }

    private TextView text(String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFF333333);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }
}
