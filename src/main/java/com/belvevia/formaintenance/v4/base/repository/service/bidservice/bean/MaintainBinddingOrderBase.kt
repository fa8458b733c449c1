/*
 * Mutable record of a bound maintenance order that joins customer, service item, vehicle and
 * timing data; every field is nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainBinddingOrderBase(
    var orderNumber: String?,

    /**
     * 用户名字
     */
    var userName: String?,

    var serviceModule: String?,

    var moduleDescription: String?,

    var serviceItemBean: PublishServiceItem?,

    var createTime: Long?,

    var expireTime: Long?,

    var terminationTime: Long?,

    var reservationBusiness: String?,

    var thePrice: Int?,
    var price: String?,

    var vin: String?,

    var vehicleInfoId: String?,
    var vehicleInfoDto: VehicleInfoDto?,

    var vehicleNum: String?,

    var plateNum: String?,

    var contact: String?,

    var allowContact: Int?,

    var serviceMode: Int?,

    var customer: Int?,

    var client: Int?,

    var addressInfoId: Int?,

    var orderNum: String?
)
