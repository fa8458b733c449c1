package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * @description 公共分类类
 */
data class CommonCateItem(
    var typeName: String?,
    var type: Int?,
    var itemList: List<CommonProjectItem>?
)
