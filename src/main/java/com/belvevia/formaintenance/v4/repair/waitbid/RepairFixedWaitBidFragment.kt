/*
 * Configures the wait-bid list for fixed-price orders. It uses the same three module tabs as the
 * fixed bidding screen, adds a right menu label and jumps to that bidding screen.
 */
package com.belvevia.formaintenance.v4.repair.waitbid

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment
import com.belvevia.formaintenance.v4.repair.bidding.RepairFixedBiddingFragment

/**
 * 类描述：维修订单一口价中标
 *
 */
class RepairFixedWaitBidFragment : WaitBidFragment() {

    init {
        serviceModuleNames = arrayListOf("全部", "维修", "车险")
        serviceModules = arrayListOf(ServiceModule.ALL.value, ServiceModule.RepairFixed.value, ServiceModule.InsuranceFixed.value)
        serviceModule = serviceModules[0]
        thePrice = ThePrice.FIXED
        menuRight = "已抢单"
    }

    override fun gotoBidding() {
        // Unlike RepairGrabFragment, only the fragment is passed to startWithRoot.
        startWithRoot(RepairFixedBiddingFragment())
    }
}
