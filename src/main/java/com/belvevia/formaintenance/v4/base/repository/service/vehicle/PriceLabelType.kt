/*
 * Selectable price label, with a helper that clears select in place on every item.
 */
package com.belvevia.formaintenance.v4.base.repository.service.vehicle

data class PriceLabelType(
    var id: Int?,
    var content: String?,
    var labelType: Int?,
    var select: Boolean
)

fun List<PriceLabelType>.resetState(){
    forEach { it.select = false }
}
