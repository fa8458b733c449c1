/*
 * Default order actions for maintenance orders. quote and reQuote each build a
 * NewMaintainQuoteFragment from this order's biddingNumber, offerId and serviceMode and open it
 * through context.startWithRoot. grab simply delegates to quote, so all three lead to the same
 * screen.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.maintain.quote.NewMaintainQuoteFragment

/**
 * 保养订单操作能力,包含
 * 1.抢单
 * 2.报价
 * 3.二次报价
 */
interface IMaintainOrder : IOrder {
    /**
     * Grabbing a fixed-price order opens the same quote screen, as the order page's 立即抢单 does.
     */
    override fun grab(context: IOrderOperationContext) {
        quote(context)
    }

    override fun quote(context: IOrderOperationContext) {
        val fragment = NewMaintainQuoteFragment().apply {
            // A null biddingNumber is passed as an empty string; offerId and serviceMode are
            // copied as they stand.
            this.biddingNumber = this@IMaintainOrder.biddingNumber ?: ""
            this.offerId = this@IMaintainOrder.offerId
            this.serviceMode = this@IMaintainOrder.serviceMode
        }
        context.startWithRoot(fragment)
    }

    /**
     * Builds exactly what quote builds, so a new fragment field has to be set in both methods.
     */
    override fun reQuote(context: IOrderOperationContext) {
        val fragment = NewMaintainQuoteFragment().apply {
            this.biddingNumber = this@IMaintainOrder.biddingNumber ?: ""
            this.offerId = this@IMaintainOrder.offerId
            this.serviceMode = this@IMaintainOrder.serviceMode

        }
        context.startWithRoot(fragment)
    }
}
