/*
 * Sets the inherited order-list fields at construction: no state filter, filter visible, two
 * labelled module groups of three comma-joined ServiceModule values each, with the second group
 * preselected.
 */
package com.belvevia.formaintenance.v4.insurance.order

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

class InsuranceOrderFragment : OrderFragment() {
    init {
        state = OrderFilterState.All
        showFilter = true
        serviceModuleNames = arrayListOf("维修订单", "车险订单")
        serviceModules = arrayListOf("${ServiceModule.RepairBid.value},${ServiceModule.RepairFixed.value},${ServiceModule.RepairSell.value}", "${ServiceModule.InsuranceBid.value},${ServiceModule.InsuranceFixed.value},${ServiceModule.InsuranceSell.value}")
        // Index 1 picks the Insurance group.
        serviceModule = serviceModules[1]
    }

}
