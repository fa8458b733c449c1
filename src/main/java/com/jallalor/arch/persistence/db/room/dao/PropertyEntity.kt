/*
 * One row of the property table: a unique key and a nullable serialized value.
 */
package com.jallalor.arch.persistence.db.room.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "property")
class PropertyEntity(@PrimaryKey var propertyKey: String,
                     var propertyValue: String?)
