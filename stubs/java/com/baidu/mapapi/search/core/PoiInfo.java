// Stand-in for the Baidu search SDK's point of interest, filled from the local data set.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;

    public static PoiInfo of(LocalPlaces.Place place) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.address = place.address;
        info.province = place.province;
        info.city = place.city;
        info.area = place.district;
        info.location = place.location;
        return info;
    }
}
