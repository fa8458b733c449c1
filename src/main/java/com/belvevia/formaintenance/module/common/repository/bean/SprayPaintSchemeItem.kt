/*
 * Recursive item whose nullable list holds child items, forming a tree of titled price entries.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SprayPaintSchemeItem(
    var id: String?,
    var title: String,
    var originalPrice: String?,
    var disPrice: String?,
    var defaultPrice: String?,
    var discountPrice: String?,
    var list: List<SprayPaintSchemeItem>?
)
