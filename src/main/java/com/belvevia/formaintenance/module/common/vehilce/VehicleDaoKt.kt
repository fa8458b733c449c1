/*
 * Wraps the LIKE queries so that callers pass plain ids: "$id%" turns an id into a prefix match,
 * so "12" also matches "123". A "%" or "_" inside an id still acts as a wildcard.
 */
@file:JvmName("VehicleDaoKt")

package com.belvevia.formaintenance.module.common.vehilce

import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries

fun VehicleDao.vehicleCount(id: String): Int {
    return vehicleCountLike("$id%")
}

fun VehicleDao.querySeries(brandId: String): List<VehicleSeries> {
    return querySeriesLike("$brandId%")
}

fun VehicleDao.queryVehicle(seriesId: String): List<VehicleModel> {
    return queryVehicleLike("$seriesId%")
}

/**
 * Sums the per-id counts, so overlapping prefixes such as "1" and "12" count the series "123"
 * twice.
 */
fun VehicleDao.vehicleCount(ids: List<String>): Int {
    var count = 0
    ids.forEach {
        count += vehicleCount(it)
    }
    return count
}

/**
 * Walks each brand's series and each series' models, then stores the brands last; null lists are
 * skipped.
 */
fun VehicleDao.insertFullVehicle(brands: List<VehicleBrand>?) {
    brands?.forEach { brand ->
        brand.s?.let {
            insertSeries(it)
            it.forEach { series ->
                series.s?.let {
                    insertModel(it)
                }
            }
        }

    }
    brands?.let { insertBrand(it) }
}
