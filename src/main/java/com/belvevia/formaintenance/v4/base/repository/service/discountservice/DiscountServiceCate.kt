/*
 * Category node for discount services with a selected flag, a selectable string flag defaulting to
 * "1", and optional child categories in twoItem.
 */
package com.belvevia.formaintenance.v4.base.repository.service.discountservice

data class DiscountServiceCate(
    var id: Int?, var name: String?,
    var discountsType: String? = null,
    var discountsImage: String? = null,
    var parentType: Int? = null,
    var businessId: Int? = null,
    var state: Int? = null,
    var type: Int? = null,
    var createTime: Long? = null,
    var select: Boolean,
    var twoItem:List<DiscountServiceCate>? = null,
    var selectable:String? = "1"
)
