/*
 * Entry for a discount service category, with a name, type, image and mutable counters.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

data class DiscountServiceCateEntrance(
    val name: String,
    val discountsType: Int,
    val image: String?,
    var count: Int,
    var indexMessageCount: Int,
    var indexTodayOrderCount: Int,
)
