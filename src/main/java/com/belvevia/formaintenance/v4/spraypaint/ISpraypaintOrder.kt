package com.belvevia.formaintenance.v4.spraypaint

import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext

/**
 * 钣金喷漆订单操作能力: spray-paint orders are bought at a fixed price, so there is nothing to grab
 * or quote.
 */
interface ISpraypaintOrder : IOrder {

    override fun grab(context: IOrderOperationContext) {
    }

    override fun quote(context: IOrderOperationContext) {
    }

    override fun reQuote(context: IOrderOperationContext) {
    }
}
