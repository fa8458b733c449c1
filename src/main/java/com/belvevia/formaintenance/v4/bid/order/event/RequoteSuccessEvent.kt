package com.belvevia.formaintenance.v4.bid.order.event

/**
 * 报价成功刷新
 */
class RequoteSuccessEvent(val biddingNumber: String)
