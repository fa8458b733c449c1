/*
 * Plain data holder for one vehicle: number, name, logo and integer state.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class SchemeVehicle(
    var number: String,
    var name: String,
    var logo: String,
    var state: Int)
