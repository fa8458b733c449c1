/*
 * Computes the straight-line surface distance between two coordinates with the haversine formula
 * on a sphere of fixed radius. The result is in kilometres.
 */
package com.belvevia.formaintenance.util

/**
 * 两个经纬度点之间的直线距离
 */
object AMapUtil {

    private const val EARTH_RADIUS_KM = 6378.137

    /** Great-circle distance in kilometres between (lat1, lng1) and (lat2, lng2), in degrees. */
    @JvmStatic
    fun calculateLineDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val radLat1 = Math.toRadians(lat1)
        val radLat2 = Math.toRadians(lat2)
        val a = radLat1 - radLat2
        val b = Math.toRadians(lng1) - Math.toRadians(lng2)
        // s is the central angle in radians. Two equator points one degree of longitude apart give
        // s ≈ 0.01745, which is about 111.3 km.
        val s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2.0) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2.0)))
        return s * EARTH_RADIUS_KM
    }
}
