package com.belvevia.formaintenance.v4.base.repository.service.common.bean

/**
 * 预约检测的车主与车辆
 */
data class VehicleOwner(
    var plateNum: String?,     // 车牌号
    var vehicle: String?,      // 车型
    var tel: String?,
    var allowContact: String?, // 是否允许联系
    var description: String?   // 车主描述
)
