/*
 * Bundles a scheme's name with its nullable vehicle and item lists.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SchemeDetailData(var schemeName: String,
                            var schemeVehicleList: List<SchemeVehicle>?,
                            var schemeItemList: List<SprayPaintSchemeItem>?)
