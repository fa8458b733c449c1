// Stand-in for the Baidu search SDK's PoiDetailSearchResult (the app asks for no such search).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
