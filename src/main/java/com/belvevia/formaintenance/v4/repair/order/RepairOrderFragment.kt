/*
 * Sets up the inherited order list for repair orders. It starts with every state, shows the filter
 * and offers two tabs.
 */
package com.belvevia.formaintenance.v4.repair.order

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.orderlist.OrderFragment

/**
 * 类描述：维修订单--竞价订单
 *
 */
class RepairOrderFragment : OrderFragment() {
    init {
        state = OrderFilterState.All
        showFilter = true
        serviceModuleNames = arrayListOf("维修订单", "车险订单")
        // Each tab value joins three module values with commas. The first tab covers RepairBid,
        // RepairFixed and RepairSell, and the second covers the three insurance modules.
        serviceModules = arrayListOf(ServiceModule.RepairBid.value + "," +ServiceModule.RepairFixed.value + "," +ServiceModule.RepairSell.value
                ,ServiceModule.InsuranceBid.value + "," +ServiceModule.InsuranceFixed.value + "," +ServiceModule.InsuranceSell.value)
        // Starts on the repair tab.
        serviceModule = serviceModules[0]
    }
}
