/*
 * Supplies OverlayManager with the overlays for one driving route line. setData stores the line,
 * and addToMap later asks getOverlayOptions what to draw. Only the line's start and terminal
 * locations are used.
 */
package com.baidusdk.overlayutils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 驾车路线覆盖物：起点、终点标注和两点间的路线
 */
public class MyDrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public MyDrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // Without a line or either endpoint the list is empty, so addToMap only clears the
        // previous overlays.
        if (mRouteLine == null || mRouteLine.getStarting() == null || mRouteLine.getTerminal() == null) {
            return options;
        }
        LatLng start = mRouteLine.getStarting().getLocation();
        LatLng end = mRouteLine.getTerminal().getLocation();
        // The polyline is not a Marker, so zoomToSpan ignores it and fits the view to the two
        // markers added below.
        options.add(new PolylineOptions().points(Arrays.asList(start, end)).width(10));
        options.add(new MarkerOptions().position(start).title("起").zIndex(10));
        options.add(new MarkerOptions().position(end).title("终").zIndex(10));
        return options;
    }
}
