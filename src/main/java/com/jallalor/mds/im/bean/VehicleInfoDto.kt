/*
 * Holds one vehicle's details as plain text, and Serializable lets instances pass through Java
 * serialization.
 */
package com.jallalor.mds.im.bean

import java.io.Serializable

/**
 * Every property is a non-null String, so numbers, times and flags all arrive as text.
 */
data class VehicleInfoDto(
        var vin: String,
        var username: String,
        var vehicleName: String,
        var vehicleNum: String,
        var plateNum: String,
        var mileage: String,
        var image: String,
        var buyingTime: String,
        var buyingPrice: String,
        var frameNumber: String,
        var engineNumber: String,
        var realName: String,
        var registerTime: String,
        var isDefault: String,
        var updateTime: String,
        var isDelect: String
) : Serializable
