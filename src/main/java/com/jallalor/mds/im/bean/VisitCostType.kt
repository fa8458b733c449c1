/*
 * Pairs each visit fee kind with a string code and a label.
 */
package com.jallalor.mds.im.bean

enum class VisitCostType(val value: String, val description: String) {

    FREE("0", "免费上门"),
    COMMON_PRICE("1", "通用上门费"), //通用上门费
    DYNAMIC_PRICE("2", "动态上门费"),

}
