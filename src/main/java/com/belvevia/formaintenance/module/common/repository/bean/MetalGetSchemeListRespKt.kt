/*
 * Defines integer scheme state codes and joins vehicle names with single spaces, from a scheme or
 * any SchemeVehicle list. An empty list gives an empty string.
 */
@file:JvmName("MetalGetSchemeListRespKt")

package com.belvevia.formaintenance.module.common.repository.bean

val METAL_STATE_ALL = 0
val METAL_STATE_SHELVE = 30
val METAL_STATE_UNSHELVE = 20
val METAL_STATE_DELETE = 10


/** 方案数据: 获取车辆名称 */
fun MetalScheme.toVehicleNames() : String {
    return this.schemeVehicleList.map { it.name }.joinToString(" ")
}

/** 车辆列表: 获取车辆名称 */
fun List<SchemeVehicle>.toVehicleNames() : String {
    return this.map { it.name }.joinToString(" ")
}
