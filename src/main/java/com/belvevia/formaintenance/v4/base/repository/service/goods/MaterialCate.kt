/*
 * Groups MaterialGoods under one category, with its name and number, in a nullable mutable list.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

import java.util.ArrayList

data class MaterialCate(
    var categoryName: String?,
    var category: Int?,
    var isElect: Int?,
    var materialsList: ArrayList<MaterialGoods>?
)
