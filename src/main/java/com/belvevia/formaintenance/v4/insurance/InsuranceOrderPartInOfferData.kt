/*
 * Adapts a BiddingData bid into an insurance order for the participating-offer list, supplying
 * display text, icons and the actions available for the bid. Each icon is picked from one of two
 * drawable sets depending on isPlat(). The action list follows the string offerState, and the last
 * action gets highlighted styling. reSetState only changes data for the Cancel state.
 */
package com.belvevia.formaintenance.v4.insurance

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingData
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundStatus
import com.belvevia.formaintenance.v4.bid.order.BiddingDetailsOrderAction
import com.belvevia.formaintenance.v4.bid.order.CancelQuoteAction
import com.belvevia.formaintenance.v4.bid.order.ContactAction
import com.belvevia.formaintenance.v4.bid.order.DeleteOfferAction
import com.belvevia.formaintenance.v4.bid.order.IOrderAction
import com.belvevia.formaintenance.v4.bid.order.IPartInOfferOrder
import com.belvevia.formaintenance.v4.bid.order.ReQuoteAction
import com.jallalor.arch.common.extension.safeValue

/**
 * 报价数据
 */
class InsuranceOrderPartInOfferData(override var data: BiddingData) : IInsuranceOrder, IPartInOfferOrder {

    override var timeDiff: Long? = null

    /**
     * Maps type "续保" to "10" and "新车" to "20"; any other type, or a null biddingItem, gives an
     * empty string.
     */
    override fun insuranceType(): CharSequence {
        return when (data.biddingItem?.type) {
            "续保" -> "10"
            "新车" -> "20"
            else -> ""
        }
    }

    override fun tittleIcon(): Int? =
        if (isPlat()) R.drawable.ims_v4_icon_insurance else R.drawable.v4_icon_insurance

    override fun typeIcon(): Int? =
        if (isPlat()) R.drawable.ims_v4_ic_plate else R.drawable.v4_ic_plate


    override fun desc2Icon(): Int? =
        if (isPlat()) R.drawable.ims_v4_icon_insurance_city else R.drawable.v4_icon_insurance_city

    override fun desc2(): CharSequence {
        return "行驶城市: ${data.city.safeValue()}"
    }

    override fun desc3(): CharSequence {
        return data.biddingItem?.let { it.name.safeValue() } ?: ""
    }

    override fun imgDesc3(): String {
        return data.biddingItem?.image ?: ""
    }

    /**
     * Always reports STATUS_NONE, and assignments are ignored.
     */
    override var refundState: String
        get() {
            return RefundStatus.STATUS_NONE.refundState.toString()
        }
        set(value) {
            //没有
        }

    /**
     * Returns details then contact on every call, whatever the offerState.
     */
    override fun actionsNormal(): List<IOrderAction> {
        val actions: MutableList<IOrderAction> = arrayListOf()
        actions.add(BiddingDetailsOrderAction(this))
        actions.add(ContactAction(this))
        return actions
    }

    override fun actions(): List<IOrderAction> {
        val actions: MutableList<IOrderAction> = arrayListOf()
        // offerState is matched as a string against each OfferState value; Deal, WaitService and
        // any unmatched state add no actions.
        when (data.offerState) {
            OfferState.Deal.value, OfferState.WaitService.value -> {

            }
            OfferState.WaitingChoice.value -> {
                actions.add(ReQuoteAction(this))
                actions.add(CancelQuoteAction(this))
            }
            OfferState.WaitingSure.value, OfferState.WaitPay.value -> {
                actions.add(CancelQuoteAction(this))
            }
            OfferState.Robbed.value -> {
                actions.add(DeleteOfferAction(this))
            }
            OfferState.Invalid.value -> {
                actions.add(DeleteOfferAction(this))
            }
        }
        // Only the last action is highlighted; for WaitingChoice, CancelQuoteAction turns orange
        // while ReQuoteAction keeps its default style.
        if (actions.size > 0) {
            actions[actions.size - 1].setTextColor(R.color.qd_companyOrange)
            actions[actions.size - 1].setBackground(R.drawable.qd_circle_edt_yellow)
        }
        return actions
    }

    /**
     * Only the Cancel value is stored, converted to a string to match offerState; any other state
     * leaves data unchanged.
     */
    override fun reSetState(state: Int) {
        if (state == OfferState.Cancel.value.toInt()) {
            data.offerState = state.toString()
        }
    }

}
