/*
 * Holds one order's tracking detail, as the payload of OrderTractDetailsRes: its price and payment
 * mode, entry, pickup and order times, vehicle, business, service module and its tracking records.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.ordertract

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.VehicleInfoDto

/**
 * Only the entry, order and current times are non-null.
 */
data class OrderTractDetailBean(
    var orderNum: String?,
    var title: String?,
    var price: String?,// 价格 单位: 元
    var payMode: Int?,// 支付方式     1:已支付      2:线下支付
    var factoryTime: Long,// 进厂时间
    var getCarTime: Long?,
    var orderTime: Long,// 下单时间
    var vehicleInfo: VehicleInfoDto?,// 车辆信息
    var businessId: Int?,// 商家id
    var serviceModule: String?,// 服务模块
    var currentTime: Long,
    var records: List<TractRecordBean>?

)
