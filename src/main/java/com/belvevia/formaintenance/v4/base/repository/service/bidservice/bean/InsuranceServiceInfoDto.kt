/*
 * Groups vehicle type, vehicle details, insurer, VIN and city into one mutable, non-null value.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class InsuranceServiceInfoDto(
    // 车辆类型
    var type: Int,
    // 车辆信息
    var vehicleInfo: VehicleInfoDto,
    // 保司公司
    var insuranceCompany: JCarInsuranceCompany,
    // 车架号
    var vin: String,
    // 城市
    var city: String,
)
