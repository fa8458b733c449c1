/*
 * Room DAO for the key–value property table. It inserts one or many rows, deletes a row, and looks
 * up one row either directly or as LiveData that updates when the table changes.
 */
package com.jallalor.arch.persistence.db.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface PropertyDao {

    /**
     * REPLACE overwrites any row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntity(propertyEntity: PropertyEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEntity(propertyEntity: List<PropertyEntity>)

    @Delete
    fun deleteEntity(property: PropertyEntity)

    @androidx.room.Query("SELECT * FROM property WHERE propertyKey = :propertyKey")
    fun queryEntity(propertyKey: String): PropertyEntity?


    @androidx.room.Query("SELECT * FROM property WHERE propertyKey = :propertyKey")
    fun queryEntityLiveData(propertyKey: String): LiveData<PropertyEntity>

}
