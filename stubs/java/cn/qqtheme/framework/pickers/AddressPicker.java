// Stand-in for the AndroidPicker fork (cn.qqtheme.framework): picks a province, city and county from a list of provinces (read by Gson from area data).
package cn.qqtheme.framework.pickers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widgets.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends WheelPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    /** A place by id and name, as the area data gives it. */
    public abstract static class Area {
        String areaId;
        String areaName;

        @Override
        public String toString() {
            return areaName;
        }
    }

    public static class Province extends Area {
        ArrayList<City> cities = new ArrayList<>();
    }

    public static class City extends Area {
        ArrayList<County> counties = new ArrayList<>();
    }

    public static class County extends Area {
    }

    private final List<? extends Province> provinces;
    private OnAddressPickListener onAddressPickListener;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;

    public AddressPicker(Activity activity, ArrayList<? extends Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = row();
        provinceWheel = wheel();
        cityWheel = wheel();
        countyWheel = wheel();
        layout.addView(provinceWheel);
        layout.addView(cityWheel);
        layout.addView(countyWheel);
        provinceWheel.setItems(names(provinces), 0);
        fillCities();
        provinceWheel.setOnWheelViewListener((user, index, item) -> fillCities());
        cityWheel.setOnWheelViewListener((user, index, item) -> fillCounties());
        return layout;
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        if (areas != null) {
            for (Area area : areas) names.add(area.areaName);
        }
        return names;
    }

    private Province province() {
        return provinces.isEmpty() ? null : provinces.get(provinceWheel.getSelectedIndex());
    }

    private City city() {
        Province p = province();
        if (p == null || p.cities == null || p.cities.isEmpty()) return null;
        return p.cities.get(Math.min(cityWheel.getSelectedIndex(), p.cities.size() - 1));
    }

    private void fillCities() {
        Province p = province();
        cityWheel.setItems(names(p == null ? null : p.cities), 0);
        fillCounties();
    }

    private void fillCounties() {
        City c = city();
        countyWheel.setItems(names(c == null ? null : c.counties), 0);
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener == null) return;
        Province p = province();
        City c = city();
        onAddressPickListener.onAddressPicked(p == null ? null : p.areaName, c == null ? null : c.areaName,
                countyWheel.getSelectedItem());
    }
}
