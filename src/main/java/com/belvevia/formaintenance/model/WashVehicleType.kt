package com.belvevia.formaintenance.model

/**
 * selectable is a string code, so compare it against "1", not true.
 */
data class WashVehicleType(
    //车型
    var vehicleType: String,

    //车型是否可选 1：可选 2：不可选
    var selectable: String
)
