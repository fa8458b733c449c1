package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * Wraps a non-null, read-only list of MaterialGoods with no category fields.
 */
data class MaterialCateListBean(
    var list: List<MaterialGoods>,
)
