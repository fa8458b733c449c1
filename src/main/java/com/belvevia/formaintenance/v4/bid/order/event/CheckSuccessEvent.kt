package com.belvevia.formaintenance.v4.bid.order.event

/**
 * 免费检测完成（核验预约码成功）后发出，预约列表收到后刷新
 */
class CheckSuccessEvent
