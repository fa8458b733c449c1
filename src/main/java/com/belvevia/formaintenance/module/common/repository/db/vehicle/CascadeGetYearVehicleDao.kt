/*
 * A Room DAO over the three cascade tables of brands, series and vehicles. Series and vehicles are
 * looked up by a LIKE pattern on id, and brands are read all at once. All three inserts replace
 * rows whose primary key already exists.
 */
package com.belvevia.formaintenance.module.common.repository.db.vehicle

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearBrand
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle
import com.belvevia.formaintenance.module.common.repository.db.VehicleSB

@Dao
interface CascadeGetYearVehicleDao {
    /**
     * Emits the whole brand list sorted by order, and emits again whenever the table changes.
     */
    @Query("select * from ${VehicleSB.cascade_get_year_brand} order by `order`")
    fun queryBrandLiveData(): LiveData<List<CascadeGetYearBrand?>?>


    /**
     * idLike is used as a raw LIKE pattern, so % and _ inside it act as wildcards; callers add the
     * trailing %.
     */
    @Query("select * from ${VehicleSB.cascade_get_year_series} where id like :idLike order by `order`")
    fun querySeriesLike(idLike: String): List<CascadeGetYearSeries>?


    @Query("select * from ${VehicleSB.cascade_get_year_vehicle} where id like :idLike order by `order`")
    fun queryVehicleLike(idLike: String): List<CascadeGetYearVehicle>?

    @Query("select count(1) from ${VehicleSB.cascade_get_year_vehicle} where id like :idLike")
    fun vehicleCountLike(idLike: String): Int



    /**
     * REPLACE deletes the conflicting row and writes the new one, so saving the same data again
     * overwrites it rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVehicle(vehicle: List<CascadeGetYearVehicle?>?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSeries(year: List<CascadeGetYearSeries?>?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBrand(brands: List<CascadeGetYearBrand?>?)


}
