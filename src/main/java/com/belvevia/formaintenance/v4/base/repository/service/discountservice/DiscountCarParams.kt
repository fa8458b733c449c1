package com.belvevia.formaintenance.v4.base.repository.service.discountservice

/**
 * 请求参数 类
 */
data class DiscountCarParams(
    // 车辆分类 名字
    var typeName: String? = null,
    // 车辆分类 id
    var discountsType: String? = null,
    // 商品类别
    var itemType: String = "0",
    var itemTypeName: String? = null,
    // 标题
    var title: String? = null,
    // 副标题
    var subTitle: String? = null,
    // 养护方式
    var appointmentType: String? = "1",
    var vehicleType: String? = null,

    // 优惠截止日期
    var indate: String? = "0",

    // 商品原价
    var originalPrice: String? = null,
    // 商品售价
    var price: String? = null,
    // VIP参考价
    var vipPrice: String? = null,

    // 预约须知
    var richJson: MutableList<RichJson>? = mutableListOf(),
    var richText: String? = null,

    var saveState: Int? = 0,
    var schemeNumber: String? = null
)
