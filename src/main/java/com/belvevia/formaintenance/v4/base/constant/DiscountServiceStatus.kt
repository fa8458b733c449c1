/*
 * Gives each discount-service status its string code and label, with codes running "1" to "5" and
 * none skipped.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 优惠服务状态枚举类
 */
enum class DiscountServiceStatus(val value: String, val stateName: String) {
    ON_LINE("1", "已上架"),
    OFF_LINE("2", "已下架"),
    SAVE_LINE("3", "未提交审核"),
    VERY("4", "待审核"),
    VERY_FAILED("5", "审核不通过")

}
