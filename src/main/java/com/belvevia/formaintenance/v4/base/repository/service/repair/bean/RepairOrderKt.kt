/*
 * Extension helpers that split RepairOrder.gps at the comma into two numbers, count fault systems
 * and fault codes, and build a RepairOrder from a FaultOrderDto. The readers return 0 or 0.0 on
 * null or malformed data instead of throwing: "30.5,114.3" gives gpsLat 30.5 and gpsLng 114.3,
 * while "30.5" gives gpsLng 0.0.
 */
@file:JvmName("RepairOrderKt")

package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

/**
 * 订单gps的纬度
 */
val RepairOrder.gpsLat: Double
get() = gps?.split(",")?.getOrNull(0)?.toDoubleOrNull()?: 0.0

/**
 * 订单gps的经度
 */
val  RepairOrder.gpsLng: Double
get() = gps?.split(",")?.getOrNull(1)?.toDoubleOrNull()?: 0.0

/**
 * 故障系统统计
 */
val RepairOrder.faultSystemCount: Int
get() {
    // Counts one per FaultData entry, that is, per fault system; a null faults list gives 0.
    return faults?.size?: 0
}

/**
 * 故障信息统计
 */
val RepairOrder.faultCodeCount: Int
get() {
    // Sums the code lists of all systems, with a null list counting as 0: two systems holding 3
    // codes and null give 3.
    return faults?.map { it.data?.size?: 0 }?.sum()?: 0
}

/**
 * 转换网络数据为维修订单
 */
fun FaultOrderDto.toRepairOrder(): RepairOrder {
    // diagnostic_id and origin have no source field in FaultOrderDto, so they stay null.
    val repairOrder = RepairOrder()
    repairOrder.apply {
        id = this@toRepairOrder.id
        vehicle_info = this@toRepairOrder.vehicleInfo
        faults = this@toRepairOrder.faults
        normal_system = this@toRepairOrder.normalSystem
        allow_contact = this@toRepairOrder.allowContact
        repair_mode = this@toRepairOrder.repairMode
        username = this@toRepairOrder.userName
        cly_sn = this@toRepairOrder.clySn
        frame_sn = this@toRepairOrder.frameSn
        plate_sn = this@toRepairOrder.plateSn
        engine_sn = this@toRepairOrder.engineSn
        realname = this@toRepairOrder.realname
        sex = this@toRepairOrder.sex
        tel = this@toRepairOrder.tel
        expiration_time = this@toRepairOrder.expirationTime
        address = this@toRepairOrder.address
        gps = this@toRepairOrder.gps
        bid_time = this@toRepairOrder.bidTime
        description = this@toRepairOrder.description
        is_cly = this@toRepairOrder.isCly
        order_num = this@toRepairOrder.orderNum
        price = this@toRepairOrder.price 
        state = this@toRepairOrder.state
        image = this@toRepairOrder.image
        maintenance_project = this@toRepairOrder.maintenanceProject
        time = this@toRepairOrder.time
        // FaultOrderDto carries no distance, so the fixed text "--" is stored instead.
        distance  = "--"
        city = this@toRepairOrder.city
        repairs_item = this@toRepairOrder.repairsItem
        is_the_price = this@toRepairOrder.isThePrice
    }
    return repairOrder
}
