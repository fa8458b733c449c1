/*
 * Wraps a BiddingData as a repair order for the bidding interfaces, giving repair-specific display
 * values and leaving insurance type and extra descriptions empty.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.getServiceModeDesc
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.bid.order.IOrderBiddingData

class RepairOrderBiddingData(override var data: BiddingData) : IOrderBiddingData,
    IRepairOrder {
    override fun insuranceType(): CharSequence = ""

    /**
     * The platform check picks between two repair icons; the result is never null.
     */
    override fun tittleIcon(): Int? = when {
        isPlat() -> R.drawable.ims_v4_ic_repair
        else -> R.drawable.v4_ic_repair
    }

    /**
     * The secondary description is derived from the bid's service mode.
     */
    override fun desc2(): CharSequence = data.serviceMode.getServiceModeDesc()

    override fun desc3(): CharSequence = ""

    override fun reSetState(state: Int) {

    }

    override fun imgDesc3(): String = ""

    /**
     * Stays null until set from outside.
     */
    override var timeDiff: Long? = null
}
