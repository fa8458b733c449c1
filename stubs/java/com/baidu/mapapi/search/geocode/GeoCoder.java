// Stand-in for the Baidu search SDK's geocoder (no map service here): reverse geocoding answers from the local data set,
// the address of the nearest known place within 50 km and the known places within 2 km, on the main looper;
// a newer request supersedes a pending one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final double ADDRESS_RANGE_METRES = 50_000;
    private static final double POI_RANGE_METRES = 2_000;

    private OnGetGeoCoderResultListener listener;
    /** Counts the requests: a newer request supersedes a pending one, whose result is dropped. */
    private int requests;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LocalPlaces.Place nearest = LocalPlaces.nearest(option.location, ADDRESS_RANGE_METRES);
        if (nearest == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = nearest.province;
            detail.city = nearest.city;
            detail.district = nearest.district;
            detail.street = nearest.address;
            detail.adcode = nearest.adcode;
            List<PoiInfo> pois = new ArrayList<>();
            for (LocalPlaces.Place place : LocalPlaces.around(option.location, POI_RANGE_METRES)) {
                pois.add(PoiInfo.of(place));
            }
            result.set(detail, option.location, nearest.fullAddress(), pois);
        }
        int request = ++requests;
        LocalPlaces.onMainLooper(() -> {
            if (listener != null && request == requests) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
