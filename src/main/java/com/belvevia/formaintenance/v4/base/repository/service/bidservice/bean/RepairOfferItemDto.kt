package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

/**
 * description: 报价下信息
 */

data class RepairOfferItemDto(
    var id: String?,
    var item: String?,
    var name: String?,
    var createTime: Long?,
    var materials: MutableList<RepairOfferItemMaterialsDto>?
)
