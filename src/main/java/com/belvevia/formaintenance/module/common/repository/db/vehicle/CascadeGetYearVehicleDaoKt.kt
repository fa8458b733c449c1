/*
 * Wraps the LIKE queries with id-prefix patterns and saves a nested brand tree into its three
 * tables.
 */
@file:JvmName("CascadeGetYearVehicleDaoKt")

package com.belvevia.formaintenance.module.common.repository.db.vehicle

import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand

/**
 * This is a prefix match: id 12 becomes 12%, which counts vehicles with ids such as 12, 123 or
 * 1299.
 */
fun CascadeGetYearVehicleDao.vehicleCount(id: String) = vehicleCountLike("${id}%")


fun CascadeGetYearVehicleDao.querySeries(brandId: String) =
    querySeriesLike(idLike = "${brandId}%")


fun CascadeGetYearVehicleDao.queryVehicle(seriesId: String) =
    queryVehicleLike(idLike = "${seriesId}%")

/**
 * Sums the count for each id, so overlapping prefixes count a vehicle more than once; for example,
 * ids 1 and 12 both count vehicle 123.
 */
fun CascadeGetYearVehicleDao.vehicleCount(ids: List<String>): Int {
    var count = 0

    for (id in ids) {
        count += vehicleCount(id)
    }
    return count
}

/**
 * Writes series and vehicles brand by brand, then writes all brands. Each insert is its own call
 * with no transaction here, and a brand with null data is still saved.
 */
fun CascadeGetYearVehicleDao.insertFullVehicle(brands: List<CascadeGetYearBrand>?) {
    if (brands != null) {
        for (brand in brands) {

            brand.data?.let {

                insertSeries(it)

                //保存车型
                for (series in it) {
                    series.data?.let {
                        insertVehicle(it)
                    }
                }
            }
        }

        //保存品牌
        insertBrand(brands)
    }
}
