/*
 * Binds the order's deleteOffer method to an OrderAction labeled "删除", the same label
 * DeleteOrderAction uses.
 */
package com.belvevia.formaintenance.v4.bid.order

import com.belvevia.formaintenance.R

class DeleteOfferAction(
    order: IOrder,
    textColor: Int? = R.color.qd_text_22,
    background: Int? = R.drawable.qd_circle_edt_gray,
) : OrderAction(order, "删除", textColor, background, order::deleteOffer)
