package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

/**
 * 结单
 */
class StatementOrderAction(
    order: IOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray
) : OrderAction(order, "结单", textColor, background, order::statement)
