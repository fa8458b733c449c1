/*
 * Holds a nullable ShopProduct list; GetSearchMaterialResponse uses it as data.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

data class GetSearchMaterialList(
    var list: List<ShopProduct>?
)
