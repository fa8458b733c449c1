/*
 * Holds a vehicle's maintenance details: mileage, purchase and last-service data, images and
 * description, all nullable.
 */
package com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean

data class MaintainInfo(
    var mileage: String?,
    var buyCarTime: String?,
    var lastMileage: String?,
    var lastTime: String?,
    var images: MutableList<String>?,
    var description: String?,
)
