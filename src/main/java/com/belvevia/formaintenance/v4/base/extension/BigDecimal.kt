package com.belvevia.formaintenance.v4.base.extension

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * 最大折扣：减去0.01，小于0.01时为0
 *
 */
fun BigDecimal.maxMoneyDiscount(): BigDecimal {
    // Never negative: 5.00 gives 4.99, while 0.005 gives 0.0.
    return if (this < BigDecimal("0.01")) BigDecimal("0.0") else
        this.subtract(BigDecimal("0.01"))
}
/**
 * 最小折扣
 */
fun BigDecimal.minDiscount(): BigDecimal {
   // The inner divide keeps the dividend's scale, and a zero receiver throws ArithmeticException.
   return BigDecimal("1").divide(
        this.divide(
            BigDecimal("0.01"),
            RoundingMode.HALF_EVEN
        ),
        MathContext.DECIMAL64
    ).multiply(BigDecimal("100"))
}
