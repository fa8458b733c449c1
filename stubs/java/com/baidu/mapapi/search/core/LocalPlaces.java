// Local data set of the map, search and location stand-ins (no map service here): a few places with coordinates and addresses,
// and the position the location stand-ins report (system property stubs.location = "lat,lng"; unset: 人民广场, Shanghai; any other text: no fix).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalPlaces {

    /** name | province | city | city code | district | adcode | address | latitude | longitude */
    private static final String[] DATA = {
            "人民广场|上海市|上海市|289|黄浦区|310101|人民大道120号|31.236300|121.480300",
            "国际饭店大楼|上海市|上海市|289|黄浦区|310101|南京西路170号|31.240600|121.475800",
            "大世界大楼|上海市|上海市|289|黄浦区|310101|西藏南路1号|31.233500|121.485400",
            "静安寺|上海市|上海市|289|静安区|310106|南京西路1686号|31.229600|121.452800",
            "东方明珠|上海市|上海市|289|浦东新区|310115|世纪大道1号|31.245300|121.506300",
            "金茂大厦办公楼|上海市|上海市|289|浦东新区|310115|世纪大道88号|31.241100|121.512300",
            "天安门|北京市|北京市|131|东城区|110101|东长安街|39.915200|116.403900",
            "王府井百货大楼|北京市|北京市|131|东城区|110101|王府井大街255号|39.920800|116.417000",
            "中关村大厦|北京市|北京市|131|海淀区|110108|中关村大街27号|39.984100|116.323300",
            "广州塔|广东省|广州市|257|海珠区|440105|阅江西路222号|23.112700|113.331200",
            "天河城|广东省|广州市|257|天河区|440106|天河路208号|23.138600|113.329700",
            "西湖|浙江省|杭州市|179|西湖区|330106|龙井路1号|30.248600|120.155100",
            "市民中心办公楼|浙江省|杭州市|179|上城区|330102|解放东路18号|30.251000|120.216800",
    };

    public static final String LOCATION_PROPERTY = "stubs.location";
    private static final LatLng DEFAULT_POSITION = new LatLng(31.236300, 121.480300);

    public static final class Place {
        public final String name, province, city, cityCode, district, address;
        public final int adcode;
        public final LatLng location;

        Place(String row) {
            String[] f = row.split("\\|");
            name = f[0];
            province = f[1];
            city = f[2];
            cityCode = f[3];
            district = f[4];
            adcode = Integer.parseInt(f[5]);
            address = f[6];
            location = new LatLng(Double.parseDouble(f[7]), Double.parseDouble(f[8]));
        }

        /** The full address, e.g. 上海市黄浦区人民大道120号. */
        public String fullAddress() {
            return (province.equals(city) ? "" : province) + city + district + address;
        }
    }

    private static List<Place> places;

    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            for (String row : DATA) {
                list.add(new Place(row));
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** The place nearest to the point, or null when none lies within maxMetres. */
    public static Place nearest(LatLng point, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place place : all()) {
            double d = DistanceUtil.getDistance(point, place.location);
            if (d >= 0 && d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> around(LatLng point, double radiusMetres) {
        List<Place> list = new ArrayList<>();
        for (Place place : all()) {
            if (DistanceUtil.getDistance(point, place.location) <= radiusMetres) {
                list.add(place);
            }
        }
        Collections.sort(list, (a, b) -> Double.compare(
                DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location)));
        return list;
    }

    /** True when the city name matches, with or without its 市 suffix. */
    public static boolean inCity(Place place, String city) {
        if (city == null) return false;
        String wanted = city.trim().replace("市", "");
        return !wanted.isEmpty() && place.city.replace("市", "").equals(wanted);
    }

    /** True when the keyword occurs in the name or the address. */
    public static boolean matches(Place place, String keyword) {
        return keyword == null || keyword.isEmpty() || place.name.contains(keyword) || place.address.contains(keyword);
    }

    /** The configured position of this device, or null when the setting gives no fix. */
    public static LatLng configuredPosition() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) {
            return DEFAULT_POSITION;
        }
        String[] parts = value.split(",");
        try {
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One page of a list: page numbers start at 0. */
    public static <T> List<T> page(List<T> list, int pageNum, int pageCapacity) {
        int from = Math.max(0, pageNum) * pageCapacity;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageCapacity)));
    }

    /** Search and location answers reach their listeners on the main looper, as from the real service. */
    public static void onMainLooper(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
