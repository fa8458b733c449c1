// Stand-in for CityPicker 1.x (com.zaaach.citypicker): the city list screen: pick from the list, the hot cities or a search; the city name comes back under "picked_city".
package com.zaaach.citypicker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaaach.citypicker.adapter.CityListAdapter;
import com.zaaach.citypicker.adapter.ResultListAdapter;
import com.zaaach.citypicker.db.DBManager;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.view.SideLetterBar;

import java.util.List;

public class CityPickerActivity extends AppCompatActivity {
    public static final String KEY_PICKED_CITY = "picked_city";

    private DBManager dbManager;
    private CityListAdapter cityAdapter;
    private ResultListAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_city_list);
        dbManager = new DBManager(this);
        dbManager.copyDBFile();
        cityAdapter = new CityListAdapter(this, dbManager.getAllCities());
        // No location service here: the located-city row says so.
        cityAdapter.updateLocateState(LocateState.FAILED, null);
        cityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(City city) {
                back(city);
            }

            @Override
            public void onLocateClick() {
                // Tapping the located-city row leaves it at FAILED, unlike CityPicker, which sets
                // it to LOCATING and starts locating again.
                cityAdapter.updateLocateState(LocateState.FAILED, null);
            }
        });
        ListView listView = findViewById(R.id.listview_all_city);
        listView.setAdapter(cityAdapter);
        SideLetterBar letterBar = findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(findViewById(R.id.tv_letter_overlay));
        letterBar.setOnLetterChangedListener(letter -> {
            int position = cityAdapter.getLetterPosition(letter);
            if (position >= 0) listView.setSelection(position);
        });

        resultAdapter = new ResultListAdapter(this, null);
        ListView resultView = findViewById(R.id.listview_search_result);
        resultView.setAdapter(resultAdapter);
        resultView.setOnItemClickListener((parent, view, position, id) -> back(resultAdapter.getItem(position)));
        View emptyView = findViewById(R.id.empty_view);
        View clear = findViewById(R.id.iv_search_clear);
        EditText search = findViewById(R.id.et_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                boolean searching = !TextUtils.isEmpty(keyword);
                clear.setVisibility(searching ? View.VISIBLE : View.GONE);
                resultView.setVisibility(searching ? View.VISIBLE : View.GONE);
                List<City> result = searching ? dbManager.searchCity(keyword) : null;
                resultAdapter.changeData(result);
                emptyView.setVisibility(searching && (result == null || result.isEmpty()) ? View.VISIBLE : View.GONE);
            }
        });
        clear.setOnClickListener(v -> search.setText(""));
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    private void back(City city) {
        Intent data = new Intent();
        data.putExtra(KEY_PICKED_CITY, city.getCityName());
        setResult(RESULT_OK, data);
        finish();
    }
}
