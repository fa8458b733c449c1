package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

/**
 * description: 接单信息Dto
 */
data class RepairInfoDto(
    var repairBase: BiddingOrderBase,
    var repairOrderInfo: RepairOrderDto,
    //预约时间
    var appointmentStr: String?
) : Serializable
