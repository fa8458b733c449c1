/*
 * Narrows the inherited wait-bid list to the RepairBid module and makes gotoBidding open
 * RepairBiddingFragment.
 */
package com.belvevia.formaintenance.v4.repair.waitbid

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment
import com.belvevia.formaintenance.v4.repair.bidding.RepairBiddingFragment

/**
 * 类描述：维修订单竞价竞标
 *
 */
class RepairWaitBidFragment : WaitBidFragment() {
    init {
        // Sets one module value with no tab lists, unlike the fixed-price variant.
        serviceModule = ServiceModule.RepairBid.value
    }

    override fun gotoBidding() {
        startWithRoot(RepairBiddingFragment())
    }
}
