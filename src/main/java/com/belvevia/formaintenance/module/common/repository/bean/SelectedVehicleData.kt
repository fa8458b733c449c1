/*
 * Holds a number and two nullable lists of vehicle strings, self and other.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SelectedVehicleData(
    var number: String?,
    var selfSchemeVehicles: ArrayList<String>?,
    var otherSchemeVehicles: ArrayList<String>?
)
