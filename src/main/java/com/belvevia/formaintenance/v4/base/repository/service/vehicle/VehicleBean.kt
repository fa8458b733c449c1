/*
 * Mutable brand entry: four nullable strings plus a non-null check flag.
 */
package com.belvevia.formaintenance.v4.base.repository.service.vehicle

data class VehicleBean(
    var initial: String?,
    var name: String?,
    var logo: String?,
    var number: String?,
    var check: Boolean
)
