/*
 * One discount type's entry, pairing a type code and name with its count.
 */
package com.belvevia.formaintenance.v4.base.repository.service.business

data class DiscountTypeStaticBean(
    val type: Int,
    val name: String,
    val count:Int
)
