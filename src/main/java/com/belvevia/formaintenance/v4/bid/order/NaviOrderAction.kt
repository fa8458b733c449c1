/*
 * A fixed-label order action whose trigger calls the order's navi.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

class NaviOrderAction(order: IOrder, textColor: Int? = R.color.qd_text_22, background: Int? = R.drawable.qd_circle_edt_gray) :
    OrderAction(order, "路况导航", textColor, background, order::navi)
