/*
 * A fixed-label order action whose trigger calls the order's orderDetails.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

class OrderDetailsAction(order: IOrder, textColor: Int? = R.color.qd_text_22, background: Int? = R.drawable.qd_circle_edt_gray) :
    OrderAction(order, "订单详情", textColor, background, order::orderDetails)
