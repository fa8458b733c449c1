package com.jallalor.arch.common.extension

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 调整小数点位数，超出[newScale]的部分四舍五入
 * @param newScale Int
 * @return BigDecimal
 */
fun BigDecimal.scale(newScale: Int): BigDecimal {
    // HALF_UP rounds ties away from zero: 2.345 becomes 2.35 and -2.345 becomes -2.35 at scale 2.
    return setScale(newScale, RoundingMode.HALF_UP)
}
