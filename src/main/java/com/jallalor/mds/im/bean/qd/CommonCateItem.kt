package com.jallalor.mds.im.bean.qd

/**
 * 类型名称、类型、项目集合
 */
data class CommonCateItem(
    var typeName: String?,
    var type: Int?,
    var itemList: List<CommonProjectItem>?)
