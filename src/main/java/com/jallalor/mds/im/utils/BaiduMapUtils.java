/*
 * Static helpers over the Baidu map SDK that add a fixed, non-draggable marker from a drawable
 * resource, set the zoom level, and remove a child view from a map view. No state is kept between
 * calls.
 */
package com.jallalor.mds.im.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapUtils {

    /**
     * Returns null when point is null and also when building or adding the marker throws, so
     * callers must check the result before use.
     */
    public static Marker setMapPoint(LatLng point, int drawable, BaiduMap baiduMap) {
        if (point == null) return null;
        try {
            BitmapDescriptor description = BitmapDescriptorFactory.fromResource(drawable);
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(description)
                    .zIndex(9)
                    .draggable(false);
            return (Marker)baiduMap.addOverlay(option);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setPercent(BaiduMap baiduMap, float percent) {
        // percent is passed unchanged as the zoom level rather than being scaled from a fraction.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(percent));
    }

    /**
     * 移除地图控件中下标为1的子视图，失败时忽略
     */
    public static void removeView(TextureMapView mapView) {
        try {
            mapView.removeViewAt(1);
        } catch (Exception e) {

        }
    }

}
