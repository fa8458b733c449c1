package com.belvevia.formaintenance.module.common.transferdata

import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem

/**
 * 报价成功事件: the order that was bid on (id) with the items, price and repair items sent.
 */
class BiddingSuccessEvent(val id: String?) {
    var projectItems: List<RepairProjectItem>? = null
    var price: Float? = null
    var repairs_item: String? = null
}
