/*
 * Binds the order's contact method to an OrderAction with a fixed label and overridable colors.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

class ContactAction(
    order: IOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray,
) : OrderAction(order, "联系车主", textColor, background, order::contact)
