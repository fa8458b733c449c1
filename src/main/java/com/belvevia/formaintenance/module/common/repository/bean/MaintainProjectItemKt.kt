/*
 * Parses repair project items from JSON and sums their prices. Each price string is turned into a
 * Float through CertifyStateFormatter.parseFloat, both for one item and for a whole list.
 */
package com.belvevia.formaintenance.module.common.repository.bean

import com.belvevia.formaintenance.module.common.util.CertifyStateFormatter
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.jallalor.framework.util.JsonUtils

/**
 * A bid's repair project with its material and work prices: the v4 RepairProjectItem.
 */
typealias MaintainProjectItem = RepairProjectItem

/**
 * A null receiver gives the empty list. Any other string returns the JsonUtils.parseList result
 * directly, so result is only ever returned for null.
 */
fun String?.toMaintainProjectItems(): List<MaintainProjectItem> {
    val result = ArrayList<MaintainProjectItem>()

    this?.let {
        return JsonUtils.parseList(it)
    }
    return result
}

/**
 * The item total is its material price plus its work price, each parsed separately.
 */
fun MaintainProjectItem.getPriceTotal(): Float {
    return CertifyStateFormatter.parseFloat(materialPrices) + CertifyStateFormatter.parseFloat(workPrice)
}

fun List<MaintainProjectItem>.getMaterialPriceTotal(): Float {
    var floatTotal = 0f

    forEach {
        floatTotal += CertifyStateFormatter.parseFloat(it.materialPrices)
    }

    return floatTotal
}

fun List<MaintainProjectItem>.getWorkPriceTotal(): Float {
    var floatTotal = 0f

    forEach {
        floatTotal += CertifyStateFormatter.parseFloat(it.workPrice)
    }

    return floatTotal
}

/**
 * Adds up the per-item totals, so it matches getMaterialPriceTotal plus getWorkPriceTotal. An
 * empty list yields 0f.
 */
fun List<MaintainProjectItem>.getPriceTotal(): Float {
    var floatTotal = 0f

    forEach {
        floatTotal += it.getPriceTotal()
    }

    return floatTotal
}
