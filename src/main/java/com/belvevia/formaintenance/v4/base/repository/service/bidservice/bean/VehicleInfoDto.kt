/*
 * Holds one vehicle's record, with mileage, prices and times all kept as non-null Strings, and
 * implements Serializable so it can pass through Java serialization.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

import java.io.Serializable

/**
 * As a data class with every property in its constructor, equals, hashCode and copy cover all
 * sixteen fields.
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
