package com.belvevia.formaintenance.v4.bid.order.event

/**
 * 报价取消事件
 */
class OfferCancelEvent(val orderNo: String)
