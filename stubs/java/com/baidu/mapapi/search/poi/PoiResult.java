// Stand-in for the Baidu search SDK's POI search result: one page of matching places.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private List<PoiInfo> allPoi;

    /** The places of this page, or null when nothing matched. */
    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    void set(List<PoiInfo> allPoi) {
        this.allPoi = allPoi;
    }
}
