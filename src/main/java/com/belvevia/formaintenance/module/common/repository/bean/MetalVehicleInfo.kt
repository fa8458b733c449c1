/*
 * Vehicle summary made of four required strings plus mileage as an Int.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class MetalVehicleInfo(
    var image: String,
    var vehicleNum: String,
    var vehicleType: String,
    var modelNum: String,
    var mileage: Int
)
