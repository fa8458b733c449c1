package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

/**
 *Description:重新报价行为
 */
class ReQuoteAction(
    order: IOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray
) : OrderAction(order, "重新报价", textColor, background, order::reQuote)
