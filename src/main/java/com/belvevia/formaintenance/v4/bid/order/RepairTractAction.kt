package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

/**
 * 修车跟踪
 */
class RepairTractAction(
        order: IOrder,
        textColor: Int? = R.color.qd_text_22,
        background: Int? = R.drawable.qd_circle_edt_gray
) : OrderAction(order, "修车跟踪", textColor, background, order::repairTract)
