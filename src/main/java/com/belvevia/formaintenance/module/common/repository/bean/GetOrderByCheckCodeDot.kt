/*
 * Carries an order found by check code, with orderType and four nullable order fields, all
 * read-only and null in this class. The companion's TYPE_ constants give the orderType values 1 to
 * 4, one for each order field.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.FaultOrderDto

class GetOrderByCheckCodeDot {
    val orderType: Int? = null
    val faultOrder: FaultOrderDto? = null
    val maintainOrder: MaintainOrder? = null
    val carWashOrder: BusinessOrderDto? = null
    val metalOrder: MetalOrder? = null

    companion object {
        var  TYPE_BIDDING=1
        var  TYPE_MAINTAIN=2
        var  TYPE_WASH=3
        var  TYPE_METAL = 4
    }
}
