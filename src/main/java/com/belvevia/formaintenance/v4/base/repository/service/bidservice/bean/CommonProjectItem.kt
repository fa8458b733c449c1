/*
 * Describes one project item with its materials and derives totalPrice by summing each material's
 * cost and labour in exact BigDecimal arithmetic.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import android.text.TextUtils
import java.math.BigDecimal

data class CommonProjectItem(
    var id: Int?,
    var item: String?,
    var add: Int?,
    var createTime: Long?,
    var materials: List<CommonMaterials>?,
    var price: String?
) {
    // Material price times quantity, plus hour price times hours where hours are given
    val totalPrice: BigDecimal
        get() = run {
            // Scale two makes a null or empty material list yield 0.00.
            var sum = BigDecimal("0.00")
            materials?.forEach {
                // A null quantity counts as zero; price 12.50 times quantity 3 adds 37.50.
                sum = sum.add(BigDecimal(it.materialPrice!!).multiply(BigDecimal(it.materialNum ?: 0)))
                // Labour is added only for a non-empty hour, e.g. hourPrice 80 times hour 1.5 adds
                // 120.0.
                if (!TextUtils.isEmpty(it.hour)) {
                    sum = sum.add(BigDecimal(it.hourPrice!!).multiply(BigDecimal(it.hour!!)))
                }
            }
            sum
        }
}
