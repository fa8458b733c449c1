/*
 * Bidding-lobby entry for a spray-paint order that wraps its BiddingData. It takes its operations
 * from ISpraypaintOrder, and reSetState changes nothing. The insurance type and image description
 * are empty text. The title icon depends on isPlat, desc2 is the service mode description, and
 * desc3 is the bidding item's name passed through safeValue.
 */
package com.belvevia.formaintenance.v4.spraypaint

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.getServiceModeDesc
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData
import com.jallalor.arch.common.extension.safeValue

/**
 * A spray-paint order in the bidding lobby, built by OrderFactory from its BiddingData.
 */
class SpraypaintOrderBiddingData(override var data: BiddingData) : ISpraypaintOrder, IOrderBiddingData {

    override fun reSetState(state: Int) {
    }

    override var timeDiff: Long? = null

    override fun insuranceType(): CharSequence {
        return ""
    }

    override fun tittleIcon(): Int? {
        return if (isPlat()) {
            R.drawable.ims_v4_icon_spraypaint
        } else {
            R.drawable.v4_icon_spraypaint
        }
    }

    override fun desc2(): CharSequence {
        return data.serviceMode.getServiceModeDesc()
    }

    override fun desc3(): CharSequence {
        return data.biddingItem?.name.safeValue()
    }

    override fun imgDesc3(): String {
        return ""
    }
}
