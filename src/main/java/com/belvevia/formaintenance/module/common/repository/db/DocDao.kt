/*
 * A Room DAO for the key/value doc table: it reads one row by key, either once or as LiveData, and
 * inserts or deletes DocEntity rows.
 */
package com.belvevia.formaintenance.module.common.repository.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface DocDao {
    /**
     * With limit 1, at most one row comes back, and the result is null when the key is absent.
     */
    @Query("select * from ${VehicleSB.doc} where `key`=:key limit 1")
    fun queryDocEntity(key: String): DocEntity?

    @Query("select * from ${VehicleSB.doc} where `key`=:key limit 1")
    fun queryDocEntityLiveData(key: String): LiveData<DocEntity?>


    /**
     * Uses the default ABORT conflict strategy, so a clashing row throws instead of replacing the
     * stored one.
     */
    @Insert
    fun insertDocEntity(docEntity: DocEntity)

    @Insert
    fun insertDocEntity(docEntity: List<DocEntity?>?)

    @Delete
    fun deleteDocEntity(doc: DocEntity)

}
