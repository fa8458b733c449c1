package com.belvevia.formaintenance.model

/**
 * Status codes such as washType, state and selectable stay strings; only select is a Boolean.
 */
data class WashProject(
    //项目 ID
    var id: String,

    //洗车类型 1：普通洗车 2：精洗
    var washType: String,

    //商品名字
    var name: String,

    //商品状态： 1：正常 2：无货
    var state: String,

    //商品排序
    var sort: String,

    //商品描述
    var desc: String,

    //商品是否可选
    var selectable: String,

    //是否选择
    var select: Boolean,

    //支持车型列表
    var vehicleTypeList: List<WashVehicleType>
)
