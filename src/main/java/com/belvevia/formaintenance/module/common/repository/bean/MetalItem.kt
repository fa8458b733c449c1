package com.belvevia.formaintenance.module.common.repository.bean

/**
 *
 *        个金-套餐项目
 */
data class MetalItem(
        var id: String,// 个金套餐id

        var schemeNumber: String,// 套餐号

        var originalPrice: String, //原价

        var currentPrice: String, //现价

        var disPrice: String,// 折扣价

        var state: Int,// 是否有效

        var itemId: String,// 项目id

        var oneLayerItem: String,// 一级项目

        var twoLayerItem: String,// 二级项目

        var threeLayerItem: String)
