/*
 * Holds one material line with its count, and with prices and hours stored as strings beside their
 * original prices.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class Materials(
    var materialId:Int?,
    var offerItemId:Int?,
    var material:String,
    var materialNum:Int,
    var originalMaterialPrices:String,
    var originalHourPrice:String,
    var materialPrice:String,
    var hourPrice:String,
    var hour:String
)
