/*
 * Each value is a field name and then asc or desc, separated by one space.
 */
package com.belvevia.formaintenance.v4.base.constant

/**
 * 排序用到的
 */
enum class OrderBy(val value: String) {
    DistanceDesc("distance desc"),
    DistanceAsc("distance asc"),
    CreateTimeDesc("createTime desc"),
    CreateTimeAsc("createTime asc"),
    PriceDesc("price desc"),
    PriceAsc("price asc"),
}
