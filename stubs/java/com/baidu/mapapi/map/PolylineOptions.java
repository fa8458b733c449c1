// Stand-in for the Baidu Map SDK's polyline description.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    List<LatLng> points = new ArrayList<>();
    /**
     * This stub has no color() setter, unlike the SDK's PolylineOptions, so every line keeps this
     * colour.
     */
    int color = 0xAA3F51B5;
    int width = 10;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        if (points.size() < 2) {
            throw new IllegalStateException("a polyline needs at least two points");
        }
        return new Polyline(map, this);
    }
}
