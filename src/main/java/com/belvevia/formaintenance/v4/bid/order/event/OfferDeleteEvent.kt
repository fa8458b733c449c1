/*
 * Event carrying a whole IOrder object rather than an order number string.
 */
package com.belvevia.formaintenance.v4.bid.order.event

import com.belvevia.formaintenance.v4.bid.order.IOrder

class OfferDeleteEvent(val order: IOrder)
