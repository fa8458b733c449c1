/*
 * Shelf-state choices with a code and a label; unlike DiscountServiceStatus, this adds ALL and
 * leaves out code "3".
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 优惠服务上架状态枚举类
 */
enum class DiscountServiceState(val value: String, val stateName: String) {
    ALL("", "全部"),
    ON_LINE("1", "已上架"),
    VERY("4", "待审核"),
    VERY_FAILED("5", "未通过"),
    OFF_LINE("2", "已下架")

}
