package com.belvevia.formaintenance.module.common.transferdata

/**
 * 微信支付结果事件: WeChat's result code, 0 success, -1 error, -2 cancelled.
 */
data class WxPayEvent(val code: Int)
