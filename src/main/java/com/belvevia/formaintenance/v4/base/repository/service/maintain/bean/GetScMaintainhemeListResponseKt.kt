/*
 * Joins each na of selfSchemeVehicles with "、", e.g. "A" and "B" give "A、B"; no vehicles give an
 * empty string.
 */
@file:JvmName("GetScMaintainhemeListResponseKt")

package com.belvevia.formaintenance.v4.base.repository.service.maintain.bean

fun MaintainSchemeBean.getVehicles(): String {
    var vehicles = ""
    selfSchemeVehicles?.forEach {
        vehicles += (it.na + "、")
    }
    if (vehicles.endsWith("、")) {
        vehicles = vehicles.substring(0, vehicles.length - 1)
    }
    return vehicles
}
