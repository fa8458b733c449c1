/*
 * Converts Baidu-style map coordinates and measures the distance between two points, using only
 * local doubles. bd_decrypt removes offsets and applies a polar correction, then returns a new
 * {lat, lng} pair. bdDistance parses two "lat,lng" strings and applies the haversine formula on a
 * sphere of EARTH_RADIUS. It passes the meters to NumberUtils.formatNumberofDistance for display.
 */
package com.belvevia.formaintenance.util;

/**
 * 地图坐标: 百度坐标 (BD-09) 转国测局坐标 (GCJ-02, 高德/腾讯地图用), 两点距离
 */
public class MapNumberUtils {

    /**
     * Only scales the arguments of the small sine and cosine corrections inside bd_decrypt.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * In meters, so bdDistance has a result in meters before it formats it.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /** BD-09 -> GCJ-02, 返回 {lat, lng} */
    public static double[] bd_decrypt(double bdLat, double bdLng) {
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // Turns the corrected radius z and angle theta back into axes; the sine term belongs to
        // the latitude side, so index 0 is latitude.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * 两点 ("lat,lng") 间的直线距离, 如 "850m"、"3.2km"; 坐标不全时返回 null
     */
    public static String bdDistance(String from, String to) {
        try {
            String[] a = from.split(",");
            String[] b = to.split(",");
            // a[0] and b[0] are latitudes and index 1 holds longitudes; trim() accepts input such
            // as "30.5, 120.1".
            double lat1 = Math.toRadians(Double.parseDouble(a[0].trim()));
            double lat2 = Math.toRadians(Double.parseDouble(b[0].trim()));
            double dLat = lat2 - lat1;
            double dLng = Math.toRadians(Double.parseDouble(b[1].trim()) - Double.parseDouble(a[1].trim()));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            double meters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
            return NumberUtils.formatNumberofDistance(String.valueOf(meters));
        } catch (Exception e) {
            return null;
        }
    }
}
