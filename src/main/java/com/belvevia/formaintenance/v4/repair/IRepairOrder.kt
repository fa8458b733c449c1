/*
 * Gives repair orders one shared way to open a repair quote screen for the grab, quote and
 * re-quote actions. Each builds a RepairQuoteFragment from the order's data, sets the light V4
 * style, then starts it through the operation context. All three bodies match, so the screen
 * opened does not depend on the action chosen.
 */
package com.belvevia.formaintenance.v4.repair

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.isBid
import com.belvevia.formaintenance.v4.repair.quote.RepairQuoteFragment
import com.jallalor.arch.framework.fragment.style

interface IRepairOrder : IOrder {


    /**
     * A null bidding number or service mode is sent as an empty string, and the price type is BID
     * when isBid() holds, otherwise FIXED.
     */
    override fun grab(context: IOrderOperationContext) {
        RepairQuoteFragment.create(
            this.biddingNumber ?: "",
            offerId,
            if (this.isBid()) ThePrice.BID else ThePrice.FIXED,
            this.serviceMode?:""
        ).apply {
            // The style is set in the first apply, so it is in place before the second apply
            // starts the fragment.
            style {
                setStyle(R.style.AppThemeV4_Light)
            }
        }.apply {
            context.startWithRoot(this)
        }
    }

    override fun quote(context: IOrderOperationContext) {
        RepairQuoteFragment.create(
            this.biddingNumber ?: "",
            offerId,
            if (this.isBid()) ThePrice.BID else ThePrice.FIXED,
            this.serviceMode?:""
        ).apply {
            style {
                setStyle(R.style.AppThemeV4_Light)
            }
        }.apply {
            context.startWithRoot(this)
        }
    }

    /**
     * Re-quoting opens the same screen as quoting, with the same inputs.
     */
    override fun reQuote(context: IOrderOperationContext) {
        RepairQuoteFragment.create(
            this.biddingNumber ?: "",
            offerId,
            if (this.isBid()) ThePrice.BID else ThePrice.FIXED,
            this.serviceMode?:""
        ).apply {
            style {
                setStyle(R.style.AppThemeV4_Light)
            }
        }.apply {
            context.startWithRoot(this)
        }


    }
}
