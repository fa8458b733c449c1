/*
 * Carries bidding details: a non-null service-mode string plus nullable repair, car-insurance and
 * maintenance detail objects, all mutable.
 */
package com.jallalor.mds.im.bean.qd

import com.jallalor.mds.im.bean.CarInsuranceInfoDto
import com.jallalor.mds.im.bean.RepairInfoDto

data class BidingDetailsBaseDto(
        var serviceModule: String//服务模式

        , var repairBidingDetailsBase: RepairInfoDto?

        , var carInsuranceBiddingDetailsBase: CarInsuranceInfoDto?

        , var maintainBiddingDetailsBase: MaintainInfoDto?
)
