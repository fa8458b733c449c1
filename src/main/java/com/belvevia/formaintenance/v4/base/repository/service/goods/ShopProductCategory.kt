/*
 * A named product category whose isElect flag setSelectedItem sets to 1 or 0.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

data class ShopProductCategory(
    var categoryName: String,
    var category: Int?,
    var isElect: Int?
)
