package com.belvevia.formaintenance.v4.bid.order.event

import com.belvevia.formaintenance.v4.bid.order.IOrder

/**
 * 订单删除事件
 */
class OrderDeleteEvent(val order: IOrder)
