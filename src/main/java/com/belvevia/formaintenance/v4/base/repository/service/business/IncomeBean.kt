/*
 * Income totals held as strings, plus a per-date list of IncomeDetail entries.
 */
package com.belvevia.formaintenance.v4.base.repository.service.business

data class IncomeBean(
    var totalBidding: String,
    var totalOptional: String,
    var todayReportEarning: String,
    var statisticalList : List<IncomeDetail>
)
