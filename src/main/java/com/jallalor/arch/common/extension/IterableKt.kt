/*
 * Adds each element's selected BigDecimal value to a running total.
 */
package com.jallalor.arch.common.extension

import java.math.BigDecimal

/** 计算 [Iterable] 中每一个元素通过 [selector] 得到的值的和  */
fun <T> Iterable<T>.sumByBigDecimal(selector: (T) -> BigDecimal): BigDecimal {
    // Empty input returns 0.00; because add keeps the larger scale, the result always has at least
    // two decimal places.
    var sum = BigDecimal("0.00")
    for (element in this) {
        sum = sum.add(selector(element))
    }
    return sum
}
