/*
 * Binds the order's biddingDetails method to an OrderAction with an overridable label and default
 * gray styling.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

class BiddingDetailsOrderAction(
    order: IOrder,
    name: String = "询价信息",
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray,
) : OrderAction(order, name, textColor, background, order::biddingDetails)
