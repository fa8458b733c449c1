/*
 * Adapts a bidding record into the maintain-order and order-bidding views: the title icon,
 * service-mode text and bidding item name come from the wrapped data, while insurance type and
 * image description stay blank.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.getServiceModeDesc
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData
import com.jallalor.arch.common.extension.safeValue

class MaintainOrderBiddingData(override var data: BiddingData) : IMaintainOrder, IOrderBiddingData {
    /**
     * State resets are ignored, so the only mutable state here is data and timeDiff.
     */
    override fun reSetState(state: Int) {
        //do nothing
    }

    override var timeDiff: Long? = null

    override fun insuranceType(): CharSequence {
        return ""
    }

    override fun tittleIcon(): Int? {
        // Both branches return a drawable, so this never yields null despite the nullable type.
        return if (isPlat()) {
            R.drawable.ims_v4_icon_maintain
        } else {
            R.drawable.v4_icon_maintain
        }
    }

    override fun desc2(): CharSequence {
        return data.serviceMode.getServiceModeDesc()
    }

    override fun desc3(): CharSequence {
        // A missing biddingItem or name is passed through safeValue rather than returned as null.
        return data.biddingItem?.name.safeValue()
    }

    override fun imgDesc3(): String {
        return ""
    }
}
