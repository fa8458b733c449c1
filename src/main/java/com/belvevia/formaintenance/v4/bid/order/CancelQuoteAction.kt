/*
 * Binds the order's cancelQuote method to an OrderAction whose default label is chosen by
 * order.isBid() when the action is constructed.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

class CancelQuoteAction(
    order: IOrder,
    name: String = if (order.isBid()) "撤销报价" else "撤销抢单",
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray,
) : OrderAction(order, name, textColor, background, order::cancelQuote)
