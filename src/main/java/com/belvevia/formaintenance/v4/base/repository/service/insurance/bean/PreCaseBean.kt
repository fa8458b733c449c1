/*
 * Plain mutable holder for one vehicle's insurance case, with every field nullable and null by
 * default.
 */
package com.belvevia.formaintenance.v4.base.repository.service.insurance.bean

class PreCaseBean {
    var plateNum: String? = null
    var insuranceCompany: InsuranceCompanyBean? = null
    var vehicleInfo: String? = null
    /**
     * Each entry's type uses the ItemsBean codes.
     */
    var items: List<ItemsBean>? = null
    var vehicleDetails: VehicleDetails? = null

    class VehicleDetails {
        var brandName: String? = null //品牌
        var logo: String?=null //车辆品牌logo
        var seriesName: String? =null //车系
        var modelName: String? = null //车型
        var vehicleNum: String? = null //车牌号
    }
}
