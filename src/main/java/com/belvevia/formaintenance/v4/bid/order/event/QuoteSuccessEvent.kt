package com.belvevia.formaintenance.v4.bid.order.event

/**
 * 报价成功刷新
 */
class QuoteSuccessEvent(val biddingNumber: String)
