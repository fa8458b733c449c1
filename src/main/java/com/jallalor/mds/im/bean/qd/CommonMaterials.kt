/*
 * Holds one material entry: its quantity, original and current unit prices, and its hour price and
 * hours.
 */
package com.jallalor.mds.im.bean.qd

 data class CommonMaterials(
var materialId: Int?,
var offerItemId: Int?,
var material: String,
var materialNum:Int?,
var originalMaterialPrices: String?,
var originalHourPrice: String?,
var materialPrice: String?,
var hourPrice: String?,
var hour:String?)
