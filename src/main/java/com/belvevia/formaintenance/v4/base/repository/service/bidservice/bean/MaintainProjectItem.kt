/*
 * Quote project row. When built from an order, add and createTime are set to 0.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainProjectItem (
    var id: Int?,
    var item: String?,
    var add: Int?,
    var createTime: Long?,
    var materials: List<Materials>?
)
