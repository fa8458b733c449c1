/*
 * Holds per-type counts of waiting items and of items for today.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class DiscountChildServiceBean(val type: Int, val waitingCount: Int, val todayCount: Int)
