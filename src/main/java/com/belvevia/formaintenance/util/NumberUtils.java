/*
 * Does money and distance arithmetic through BigDecimal, so neither decimal text nor doubles pick
 * up binary floating drift. String inputs pass through decimal(). Results that get a scale are
 * rounded half up. MapNumberUtils feeds its distances to formatNumberofDistance.
 */
package com.belvevia.formaintenance.util;

import java.math.BigDecimal;

/**
 * 金额计算与格式化 (BigDecimal, 四舍五入)
 */
public class NumberUtils {

    /**
     * Null or blank reads as zero, so add(null, "5") gives "5.00"; any other non-numeric text
     * throws NumberFormatException from the BigDecimal constructor.
     */
    private static BigDecimal decimal(String value) {
        if (value == null || value.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }

    /** 保留两位小数, 如 "12.5" -> "12.50" */
    public static String sacleNumber(String value) {
        return sacleNumber(value, 2);
    }

    public static String sacleNumber(String value, int scale) {
        return decimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * BigDecimal.valueOf goes through the shortest decimal text of each double, so add(0.1, 0.2)
     * returns 0.3 instead of 0.30000000000000004.
     */
    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    /** 两个金额字符串相加, 两位小数 */
    public static String add(String a, String b) {
        return decimal(a).add(decimal(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static String subtract(String a, String b) {
        // Unlike add(String, String), this sets no scale: "10.5" minus "3" gives "7.5", not
        // "7.50".
        return decimal(a).subtract(decimal(b)).toPlainString();
    }

    public static String subtractToString(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    /** 折后价: 原价 * 折扣 / 10 (折扣 "8.5" 即八五折), 两位小数 */
    public static String toRealPrice(String price, String discount) {
        // Example: price "200" and discount "8.5" give 1700 / 10 = "170.00"; a blank discount
        // reads as zero and yields "0.00".
        return decimal(price).multiply(decimal(discount)).divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 距离 (米): 不足 1000 米显示 "xxxm", 否则 "x.xkm" */
    public static String formatNumberofDistance(String meters) {
        BigDecimal m = decimal(meters);
        // Rounding comes after this test, so 999.6 stays on the meter branch and prints "1000m",
        // while 3249 becomes "3.2km".
        if (m.compareTo(new BigDecimal(1000)) < 0) {
            return m.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "m";
        }
        return m.divide(new BigDecimal(1000), 1, BigDecimal.ROUND_HALF_UP).toPlainString() + "km";
    }
}
