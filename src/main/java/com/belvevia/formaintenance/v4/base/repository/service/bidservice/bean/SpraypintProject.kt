/*
 * Models one paint-spraying labour dictionary entry: an id, a scheme code, three prices kept as
 * strings, three levels of item names and a display name, all mutable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class SpraypintProject(
    //喷漆工时基础字典id
    var id: Int,
    //喷漆工时基础字典项目编码
    var schemeNumber: String,
    //喷漆工时基础字典项目原价
    var originalPrice: String,
    //喷漆工时基础字典项目现价
    var currentPrice: String,
    //喷漆工时基础字典项目折扣价
    var disPrice: String,
    //喷漆工时基础字典项目1级别项目
    var oneLayerItem: String,
    //喷漆工时基础字典项目2级别项目
    var twoLayerItem: String,
    //喷漆工时基础字典项目3级别项目
    var threeLayerItem: String,
    var showName: String,
)
