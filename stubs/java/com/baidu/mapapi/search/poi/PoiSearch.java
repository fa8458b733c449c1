// Stand-in for the Baidu search SDK's POI search (no map service here): searches the local data set by city or radius
// and keyword, ten places a page, and answers on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    /**
     * Every search here returns pages of this fixed size, unlike the SDK, where the search options
     * set it with pageCapacity.
     */
    private static final int PAGE_CAPACITY = 10;

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.city == null || option.keyword == null) {
            return false;
        }
        List<LocalPlaces.Place> found = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.all()) {
            if (LocalPlaces.inCity(place, option.city) && LocalPlaces.matches(place, option.keyword)) {
                found.add(place);
            }
        }
        answer(found, option.pageNum);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.location == null || option.keyword == null) {
            return false;
        }
        List<LocalPlaces.Place> found = new ArrayList<>();
        // around() gives the nearest first, which is also the order asked by distance_from_near_to_far.
        for (LocalPlaces.Place place : LocalPlaces.around(option.location, option.radius)) {
            if (LocalPlaces.matches(place, option.keyword)) {
                found.add(place);
            }
        }
        answer(found, option.pageNum);
        return true;
    }

    private void answer(List<LocalPlaces.Place> found, int pageNum) {
        PoiResult result = new PoiResult();
        List<PoiInfo> page = new ArrayList<>();
        for (LocalPlaces.Place place : LocalPlaces.page(found, pageNum, PAGE_CAPACITY)) {
            page.add(PoiInfo.of(place));
        }
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.set(page);
        }
        LocalPlaces.onMainLooper(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
