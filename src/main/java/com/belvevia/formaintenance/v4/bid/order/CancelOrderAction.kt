/*
 * Binds the order's cancleOrder method to an OrderAction with a fixed label; only the colors can
 * be overridden.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

class CancelOrderAction(
    order: IOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray,
) : OrderAction(order, "取消接单", textColor, background, order::cancleOrder)
