/*
 * Repair bidding list at the BID price. The init block sets thePrice and three filters, 全部, 维修 and
 * 车险, each name paired by position with its module value, then selects the first.
 */
package com.belvevia.formaintenance.v4.repair.bidding

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment

/**
 * 类描述：维修订单竞价竞标 (the bid-price counterpart of RepairFixedBiddingFragment)
 *
 */
class RepairBiddingFragment : BiddingFragment() {

    init {
        thePrice = ThePrice.BID
        serviceModuleNames = arrayListOf("全部", "维修", "车险")
        serviceModules = arrayListOf(ServiceModule.ALL.value, ServiceModule.RepairBid.value, ServiceModule.InsuranceBid.value)
        serviceModule = serviceModules[0]
    }
}
