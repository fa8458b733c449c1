/*
 * Price totals for repair project items: one item's materialPrices plus workPrice, and list-wide
 * sums of parts, work, or both, each passed through CommonUtils.bumberFloat.
 */
@file:JvmName("RepairProjectItemKt")

package com.belvevia.formaintenance.v4.base.repository.service.repair.bean

import com.belvevia.formaintenance.module.common.kt.safeFloat
import com.belvevia.formaintenance.util.CommonUtils

/**
 * 总价
 */
val RepairProjectItem.priceTotal: Float
get() = materialPrices.safeFloat() + workPrice.safeFloat()

/**
 * 配件总价统计
 */
val List<RepairProjectItem>.materialPriceTotal: Float
get() {
    // An empty list sums to 0f before going through bumberFloat.
    var price = 0f
    forEach { price += it.materialPrices.safeFloat() }
    return CommonUtils.bumberFloat(price)
}

/**
 * 工时总价统计
 */
val List<RepairProjectItem>.workPriceTotal: Float
get() {
    var price = 0f
    forEach { price += it.workPrice.safeFloat() }
    return CommonUtils.bumberFloat(price)
}

/**
 * 总价统计
 */
val List<RepairProjectItem>.priceTotal: Float
get() {
    var price = 0f
    // Adds each item's priceTotal, which has not gone through bumberFloat.
    forEach { price += it.priceTotal }
    return CommonUtils.bumberFloat(price)
}
