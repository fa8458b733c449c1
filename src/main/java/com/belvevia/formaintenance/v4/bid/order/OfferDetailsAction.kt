/*
 * An order action that calls the order's offerDetails when triggered.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

/**
 * The default label is picked once from isBid() when the action is built, so a later change in the
 * order does not rename it.
 */
class OfferDetailsAction(order: IOrder, name: String = if (order.isBid()) "报价详情" else "抢单详情", textColor: Int? = R.color.qd_text_22, background: Int? = R.drawable.qd_circle_edt_gray) :
    OrderAction(order, name, textColor, background, order::offerDetails)
