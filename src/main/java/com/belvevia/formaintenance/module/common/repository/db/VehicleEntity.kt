package com.belvevia.formaintenance.module.common.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the vehicle_brand table: the brand code, its name and its sort letters.
 */
@Entity(tableName = VehicleSB.vehicle_brand)
class VehicleEntity(
    @PrimaryKey var code: String,
    var name: String?,
    var sort: String?
)
