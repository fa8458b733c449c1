/*
 * Bidding list limited to a single 车险 module: the init block gives the base class one name and one
 * module value, then selects that entry.
 */
package com.belvevia.formaintenance.v4.insurance.bidding

import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment

/**
 * 类描述：车险订单竞价的已报价列表，只含车险竞价
 *
 */
class InsuranceBiddingFragment : BiddingFragment() {

    init {
        serviceModuleNames = arrayListOf("车险")
        serviceModules = arrayListOf(ServiceModule.InsuranceBid.value)
        serviceModule = serviceModules[0]
    }

}
