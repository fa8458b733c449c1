/*
 * Data holder for one material line of an offer item; id and offerItemId may be null, and every
 * amount is a string.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class RepairOfferItemMaterialsDto(
    var id: String?,
    var offerItemId: String?,
    var material: String,
    var materialNum: String,
    var materialPrice: String,
    var hourPrice: String,
    var hour: String,
)
