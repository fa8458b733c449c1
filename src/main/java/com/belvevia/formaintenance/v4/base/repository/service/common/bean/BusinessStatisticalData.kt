/*
 * Holds bidding and optional totals as strings, plus nullable per-day statistical entries.
 */
package com.belvevia.formaintenance.v4.base.repository.service.common.bean

data class BusinessStatisticalData(var totalBidding: String, var totalOptional: String, var statisticalList: List<StatisticalListBean>?)
