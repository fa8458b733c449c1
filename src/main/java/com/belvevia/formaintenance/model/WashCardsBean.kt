/*
 * Wash card model as a data class; only name and vipPrice are nullable, prices are kept as strings
 * and createTime is a Long.
 */
package com.belvevia.formaintenance.model

data class WashCardsBean(
    var id: String,
    var name: String?,
    /**洗车类型*/
    var washType: String,
    //车辆类型
    var vehicleType: String,
    var count: Int,
    //原价
    var originalPrice: String,
    var price: String,
    //会员价
    var vipPrice: String?,
    //有效期
    var maturityTime: String,
    //使用条件文字说明
    var condition: String,
    //创建时间
    var createTime: Long,
    //洗车卡状态
    var state: String,
    var vipState: String,
    /**预约类型*/
    var appointmentType: String,
)
