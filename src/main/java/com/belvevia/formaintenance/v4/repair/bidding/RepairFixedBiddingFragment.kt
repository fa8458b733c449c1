/*
 * Configures the inherited bidding screen for fixed-price orders. It sets the price type, the
 * service-module tabs and the offer-state filters, and leaves loading and display to
 * BiddingFragment.
 */
package com.belvevia.formaintenance.v4.repair.bidding

import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment

/**
 * 类描述：维修订单一口价竞标
 *
 */
class RepairFixedBiddingFragment : BiddingFragment() {

    init {
        thePrice = ThePrice.FIXED
        // These labels match serviceModules by index, so the first label goes with the ALL value.
        serviceModuleNames = arrayListOf("全部", "维修", "车险")
        serviceModules = arrayListOf(ServiceModule.ALL.value, ServiceModule.RepairFixed.value, ServiceModule.InsuranceFixed.value)
        serviceModule = serviceModules[0]

        // Every OfferStateFilter except WaitingChoice and Robbed is offered.
        offerStates = OfferStateFilter.values()
                .filter { it != OfferStateFilter.WaitingChoice && it != OfferStateFilter.Robbed }

    }

}
