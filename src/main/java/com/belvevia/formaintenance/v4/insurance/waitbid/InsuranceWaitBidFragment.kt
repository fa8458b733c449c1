/*
 * Reuses the wait-bid screen for the InsuranceBid module, and when bidding is requested opens an
 * InsuranceBiddingFragment through startWithRoot.
 */
package com.belvevia.formaintenance.v4.insurance.waitbid

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.waitbid.WaitBidFragment
import com.belvevia.formaintenance.v4.insurance.bidding.InsuranceBiddingFragment

class InsuranceWaitBidFragment : WaitBidFragment() {

    init {
        serviceModule = ServiceModule.InsuranceBid.value

    }

    override fun gotoBidding() {
        val fragment = InsuranceBiddingFragment()
        startWithRoot(fragment)
    }

}
