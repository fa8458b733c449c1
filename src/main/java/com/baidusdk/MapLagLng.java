/*
 * Immutable latitude/longitude pair that LocationUtils builds from a successful location and hands
 * to the lat/lng callback.
 */
package com.baidusdk;

/**
 * 定位得到的经纬度
 */
public class MapLagLng {

    private final double lat;
    private final double lng;

    public MapLagLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
