/*
 * Holds the merchant's unread and pending counts from the server and derives per-module figures
 * from them. The two per-module functions filter the breakdown lists with
 * MessageServiceModule.sameOrderType and add up messageCount; the total is read straight from
 * waitServiceCount.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

import com.belvevia.formaintenance.v4.base.constant.MessageServiceModule

/**
 * 商家未读消息数与待处理订单数（ims.bid.business.unreadCount.new）
 */
data class UnreadMessage(
    var count: Int,               // 未读消息数
    var appointmentCount: Int,    // 待检测预约数
    var waitServiceCount: Int,    // 待处理订单总数
    var todayOrderCount: Int,     // 今日订单总数
    var waitPayCount: Int,        // 待付款订单数
    var waitEvaluateCount: Int,   // 待评价订单数
    var refundCount: Int,         // 退款中订单数
    var waitServiceList: List<NewOrderListBean>?,  // 各业务待处理订单数
    var todayOrderList: List<NewOrderListBean>?,   // 各业务今日订单数
    var otherOrderCount: List<DiscountChildServiceBean>?  // 优惠服务各类型的订单数
)

/**
 * 某业务（维修、保养、车险…）的待处理订单数，报价、定价、业务三种单都算
 */
fun getWaiteServiceCount(unreadMessage: UnreadMessage, module: MessageServiceModule): Int {
    /**
     * A null list gives 0, and so does a list with no match. Example: if sameOrderType accepts
     * entries with counts 3 and 2 and rejects one with 4, the result is 5.
     */
    return unreadMessage.waitServiceList?.filter { module.sameOrderType(it.serviceModule) }?.sumOf { it.messageCount } ?: 0
}

/**
 * 某业务的今日订单数
 */
fun getTodayWaiteServiceCount(unreadMessage: UnreadMessage, module: MessageServiceModule): Int {
    return unreadMessage.todayOrderList?.filter { module.sameOrderType(it.serviceModule) }?.sumOf { it.messageCount } ?: 0
}

fun getTotalWaiteServiceCount(unreadMessage: UnreadMessage): Int {
    // Taken from the server's own total, not summed from waitServiceList, so it need not equal the
    // sum of the per-module counts.
    return unreadMessage.waitServiceCount
}
