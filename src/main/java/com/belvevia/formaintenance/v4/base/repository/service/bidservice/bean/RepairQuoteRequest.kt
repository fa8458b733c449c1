/*
 * Prices repair quotes with BigDecimal extension functions. Each material line costs materialPrice
 * times materialNum, each labour line costs hourPrice times hour, and every list total is rounded
 * half-up to two decimals. allTotal folds these per-item totals over the offer items into a
 * RepairQuoteTotal, and an item whose materials are null counts as zero.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import com.jallalor.arch.common.extension.safeBigDecimal
import java.math.BigDecimal
import java.math.RoundingMode

fun List<RepairOfferItemDto>.allTotal(): RepairQuoteTotal {
    val total =
        this.fold(BigDecimal("0.00")) { acc, cur -> acc + (cur.materials?.materialsTotal() ?: BigDecimal("0.00")) }
    val workTotal =
        this.fold(BigDecimal("0.00")) { acc, cur -> acc + (cur.materials?.hourPriceTotal() ?: BigDecimal("0.00")) }
    return RepairQuoteTotal(
        (total + workTotal).setScale(2, RoundingMode.HALF_UP),
        total.setScale(2, RoundingMode.HALF_UP),
        workTotal.setScale(2, RoundingMode.HALF_UP)
    )
}


// 保养合计价格
fun RepairOfferItemDto.total() = materials?.projectTotal() ?: BigDecimal("0.00")

fun List<RepairOfferItemMaterialsDto>.projectTotal(): BigDecimal {
    return (this.materialsTotal() + this.hourPriceTotal()).setScale(2, RoundingMode.HALF_UP)
}

// 材料合计价格
fun List<RepairOfferItemMaterialsDto>.materialsTotal(): BigDecimal {
    // Line products are summed unrounded and only the sum is rounded, so price 0.333 times
    // quantity 3 gives 0.999, which becomes 1.00.
    return this.fold(BigDecimal("0.00")) { acc, cur ->
        acc + (cur.materialPrice.safeBigDecimal() * cur.materialNum.safeBigDecimal())
    }.setScale(2, RoundingMode.HALF_UP)
}

// 工时合计价格
fun List<RepairOfferItemMaterialsDto>.hourPriceTotal(): BigDecimal {
    // A labour line adds zero when either hourPrice or hour is null or empty.
    return this.fold(BigDecimal("0.00")) { acc, cur ->
        val cost = if (cur.hourPrice.isNullOrEmpty() || cur.hour.isNullOrEmpty()) {
            BigDecimal("0.00")
        } else (cur.hourPrice.safeBigDecimal() * cur.hour.safeBigDecimal())
        acc + cost
    }.setScale(2, RoundingMode.HALF_UP)
}
