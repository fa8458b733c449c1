/*
 * Declares a kind of order whose grab, reQuote and quote operations are all empty, so calling them
 * on it has no effect.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext

interface IDiscountServiceOrder : IOrder {


    override fun grab(context: IOrderOperationContext) {}

    override fun reQuote(context: IOrderOperationContext) {}

    override fun quote(context: IOrderOperationContext) {}
}
