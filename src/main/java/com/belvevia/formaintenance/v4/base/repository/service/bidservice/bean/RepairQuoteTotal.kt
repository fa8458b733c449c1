/*
 * Holds a quote's combined, material and labour sums as built by allTotal.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.math.BigDecimal

data class RepairQuoteTotal (
    val total: BigDecimal,
    val materialTotal: BigDecimal,
    val workTotal: BigDecimal
)
