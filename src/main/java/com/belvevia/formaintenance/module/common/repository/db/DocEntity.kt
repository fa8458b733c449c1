package com.belvevia.formaintenance.module.common.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One saved value (JSON) under its key: the rows behind AppProperty's persistent fields.
 */
@Entity(tableName = VehicleSB.doc)
class DocEntity(
    @PrimaryKey var key: String,
    var value: String?
)
