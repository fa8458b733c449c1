package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * These are read-only counts, one per order state, so changing any count needs a new instance,
 * such as from copy().
 */
data class CountByState(
        val alreadyPay: Int, //已支付
        val orderReceived: Int, //施工中
        val cancelled: Int, //已取消
        val completedOrder: Int, //已完成
        val waitingPayment: Int, //待支付
        val commentedOrder:Int,//已评价
)
