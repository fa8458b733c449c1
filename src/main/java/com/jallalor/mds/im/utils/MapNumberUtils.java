/*
 * Stateless coordinate conversion.
 */
package com.jallalor.mds.im.utils;

/**
 * 坐标转换
 */
public class MapNumberUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * 百度坐标（BD-09）转火星坐标（GCJ-02，高德、腾讯地图使用）
     *
     * @return {纬度, 经度}
     */
    public static double[] bd_decrypt(double bdLat, double bdLon) {
        // Offsets are removed before the polar form is rebuilt: an input of latitude 0.006,
        // longitude 0.0065 gives x and y of 0, so z is 0 and the result is {0, 0}.
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
