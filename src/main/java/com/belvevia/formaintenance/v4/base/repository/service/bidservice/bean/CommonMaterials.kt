/*
 * Holds one material line of an offer item; prices and hours are strings that CommonProjectItem
 * parses as BigDecimal.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class CommonMaterials(
    var materialId: Int?,
    var offerItemId: Int?,
    var material: String,
    var materialNum: Int?,
    var originalMaterialPrices: String?,
    var originalHourPrice: String?,
    var materialPrice: String?,
    var hourPrice: String?,
    var hour: String?
)
