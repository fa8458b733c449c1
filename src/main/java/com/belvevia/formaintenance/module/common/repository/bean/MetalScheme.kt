/*
 * Scheme record whose vehicles sit in the required schemeVehicleList, while vehicleNames is a
 * separate string that may be null.
 */
package com.belvevia.formaintenance.module.common.repository.bean

data class MetalScheme(
    var schemeNumber: String,
    var schemeName:String,
    var state:Int,
    var schemeType:Int,
    var createTime:String,
    var schemeVehicleList: MutableList<SchemeVehicle>,
    var vehicleNames:String?)
