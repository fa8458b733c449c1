/*
 * Holds the outcome of a barcode lookup: whether it exists, the product, the code and the status.
 */
package com.belvevia.formaintenance.v4.base.repository.service.goods

data class ProductScannerResult(
    /** 是否存在  */
    val exist: Boolean,
    /** 产品  */
    val product: ShopProduct?,
    /** 产品条码  */
    val barCode: String?,
    /** 产品状态  */
    var productStatus: String?
)
