/*
 * Carries an order's cancel and order state codes with expiry and current timestamps.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CommonOrderState(
    val cancelState: Int,
    val orderState: Int,
    val expireTime: Long,
    val currentTime: Long
)
