/*
 * Holds one material line of an item, keeping prices and hours as strings but quantity as Int.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params

data class MaintainOfferItemMaterialsDto(
    var materialId: String?,
    var material: String?,
    var materialNum: Int?,
    var materialPrice: String?,
    var hourPrice: String?,
    var hour: String?
)
