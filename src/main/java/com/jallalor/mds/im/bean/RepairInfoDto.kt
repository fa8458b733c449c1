/*
 * Groups a repair order, its bidding details and an optional appointment time string into one
 * Serializable value.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

data class RepairInfoDto(
    /**
     * bid相关信息
     */
    var repairBase: BiddingOrderBase,
    /**
     * 报修单对象
     */
    var repairOrderInfo: RepairOrderDto,
    /**
     * 预约维修时间
     */
    var appointmentStr: String?
): Serializable
