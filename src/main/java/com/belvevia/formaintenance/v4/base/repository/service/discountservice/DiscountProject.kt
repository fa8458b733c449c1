/*
 * Holds one project's id, name, original price and price, all as strings.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

data class DiscountProject(
    var id: String,
    var name: String,
    var originalPrice: String,
    var price: String
)
