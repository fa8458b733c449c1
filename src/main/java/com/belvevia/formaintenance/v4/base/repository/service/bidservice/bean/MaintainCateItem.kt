/*
 * Groups maintenance project items under one category, named by typeName and coded by type.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainCateItem(
    var typeName: String?,
    var type: Int?,
    var itemList: MutableList<MaintainProjectItem>?
)
