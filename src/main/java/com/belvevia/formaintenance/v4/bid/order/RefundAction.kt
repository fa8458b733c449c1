package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

/**
 *Description:退款详情行为
 */
class RefundAction(
    order: IOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray
) : OrderAction(order, "退款详情", textColor, background, order::refundDetail)
