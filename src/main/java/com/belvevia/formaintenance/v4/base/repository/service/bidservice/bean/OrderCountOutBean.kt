/*
 * Carries order totals as mutable integers, plus a list of OrderCount entries and a nullable list
 * of OtherOrderCount entries.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class OrderCountOutBean(
    var orderReceived: Int,
    var completedOrder: Int,
    var waitingPayment: Int,
    var refundWaiting: Int,
    var orderTotal: Int,
    var orderCounts: List<OrderCount>,
    var otherOrderCount: List<OtherOrderCount>?
)
