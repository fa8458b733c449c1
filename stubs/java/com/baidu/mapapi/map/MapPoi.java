// Stand-in for the Baidu Map SDK's base-map point of interest (the stand-in base map shows none, so none is ever tapped).
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
