/*
 * Adds derived values to BidOrder and builds one from a FaultOrderDto. The fault counts treat null
 * lists as empty, so two fault systems holding 3 codes and null data give faultSystemCount 2 and
 * faultCodeCount 3.
 */
@file:JvmName("BidOrderKt")

package com.belvevia.formaintenance.module.common.repository.bean

/**
 * gps is parsed as "lat,lng", so "31.2,121.5" gives 31.2. A missing or non-numeric part gives
 * 0.0.
 */
val BidOrder.gpsLat get() = gps?.split(",")?.getOrNull(0)?.toDoubleOrNull() ?: 0.0

val BidOrder.gpsLng get() = gps?.split(",")?.getOrNull(1)?.toDoubleOrNull() ?: 0.0

val BidOrder.faultSystemCount get() = faults?.size ?: 0

val BidOrder.faultCodeCount get() = faults?.map { it.data?.size ?: 0 }?.sum() ?: 0

/**
 * Fields are copied one to one, except that distance is set to "--", while origin and
 * diagnostic_id stay null.
 */
fun FaultOrderDto.toBidOrder() = BidOrder().also {
    it.id = id
    it.vehicle_info = vehicleInfo
    it.faults = faults
    it.normal_system = normalSystem
    it.allow_contact = allowContact
    it.repair_mode = repairMode
    it.username = userName
    it.cly_sn = clySn
    it.frame_sn = frameSn
    it.plate_sn = plateSn
    it.engine_sn = engineSn
    it.realname = realname
    it.sex = sex
    it.tel = tel
    it.expiration_time = expirationTime
    it.address = address
    it.gps = gps
    it.bid_time = bidTime
    it.description = description
    it.is_cly = isCly
    it.order_num = orderNum
    it.price = price
    it.state = state
    it.image = image
    it.maintenance_project = maintenanceProject
    it.time = time
    it.distance = "--"
    it.city = city
    it.repairs_item = repairsItem
}
