/*
 * Immutable holder of a numeric input's lower and upper bounds and its allowed decimal digits, set
 * once in the constructor and read through getters.
 */
package com.jallalor.keyboard;

import java.math.BigDecimal;

/**
 * The range (min..max, inclusive) and decimal digits a NumberLimitKeyBoard input allows.
 */
public class NumLimitConfig {
    private final BigDecimal min;
    private final BigDecimal max;
    /**
     * Number of digits allowed after the decimal point.
     */
    private final int decimalDigit;

    public NumLimitConfig(BigDecimal min, BigDecimal max, int decimalDigit) {
        this.min = min;
        this.max = max;
        this.decimalDigit = decimalDigit;
    }

    public BigDecimal getMin() {
        return min;
    }

    public BigDecimal getMax() {
        return max;
    }

    public int getDecimalDigit() {
        return decimalDigit;
    }
}
