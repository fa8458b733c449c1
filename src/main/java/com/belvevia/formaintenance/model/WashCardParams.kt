package com.belvevia.formaintenance.model

/**
 * All fields are nullable strings; appointmentType defaults to "1", the APPOINTMENTTYPE_STORE
 * code.
 */
data class WashCardParams(
    //洗车卡流水号
    var washCarId: String? = null,
    //洗车项目
    var washType: String? = null,
    //车辆分类
    var vehicleType: String? = null,
    //(非会员)项目标准价
    var originalPrice: String? = null,
    //(非会员)项目销售价（单位：分）
    var price: String? = null,
    //项目VIP价格（分）
    var vipPrice: String? = null,
    //是哟否提前致电门店预约
    var appointmentType: String? = "1",
    //有效期 yyyy-MM-dd
    var maturityTime: String? = null,
)
