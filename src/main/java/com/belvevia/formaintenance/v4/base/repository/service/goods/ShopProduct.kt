package com.belvevia.formaintenance.v4.base.repository.service.goods

/**
 * Only barCode and businessExist are non-null; both prices are kept as strings.
 */
data class ShopProduct(
    /** 产品条码  */
    var barCode: String,
    /** 产品名称  */
    var name: String?,
    /** 产品规格  */
    var number: String?,
    /** 产品价格  */
    var price: String?,
    /** 产品工时  */
    var hourPrice: String?,
    /** 产品产地  */
    var address: String?,
    /** 是否新建/已经存在  */
    var businessExist: Int,
    /** 产品图片URL  */
    var image: String?
)
