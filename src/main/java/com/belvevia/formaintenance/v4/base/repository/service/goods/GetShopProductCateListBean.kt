/*
 * Holds a non-null list of ShopProductCategory, which may still be empty.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

data class GetShopProductCateListBean(
    var materialsCategorieList: List<ShopProductCategory>
)
