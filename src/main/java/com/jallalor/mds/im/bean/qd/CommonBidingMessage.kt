/*
 * Describes one bidding message, with vehicle, contact, location, timing, price and order fields
 * plus nested maintenance and insurance info; every property is nullable and mutable.
 */
package com.jallalor.mds.im.bean.qd

import com.jallalor.mds.im.bean.CarInsuranceInfoDto

/**
 * Only the last three parameters default to null, so callers may omit just those; all others must
 * be passed, even when null. Latitude and longitude are kept as strings.
 */
data class CommonBidingMessage(

        var serviceModule: String?, //服务模式
        var plateNum: String?,
        var vehicleName: String?,
        var biddingState: Int?,//信息状态
        var contact: String?,
        var allowContact: String?,
        var serviceMode: String?,
        var userAddressDetail: String?,
        var arriveTime: String?,
        var latitude: String?,
        var longitude: String?,
        var maintainMessage: MaintainInfo?,
        var description: String?,
        var createTime: Long?,
        var images: List<String>?,
        var orderNumber: String?,
        var vin: String?,
        var diagnosticId: String?,
        var price: String?,
        var insuranceMessage: CarInsuranceInfoDto?,
        var appointmentType: String? = null,  //预约类型
        var maturityTime: String? = null,   //最晚上门时间
        var discountServiceType: Int? = null  //免费检测服务类型
)
