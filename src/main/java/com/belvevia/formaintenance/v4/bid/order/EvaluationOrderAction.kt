/*
 * Binds the order's evaluation method to an OrderAction with a fixed label and default gray
 * styling.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

class EvaluationOrderAction(
    order: IOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray,
) : OrderAction(order, "查看评价", textColor, background, order::evaluation)
