/*
 * Room access for the cached vehicle tree of brands, series and models. Every insert replaces rows
 * whose primary key already exists, so writing fresh data overwrites the stored copy. Series and
 * models are read with LIKE patterns, which the extension functions build as id prefixes.
 */
package com.belvevia.formaintenance.module.common.vehilce

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.belvevia.formaintenance.module.common.repository.bean.VehicleBrand
import com.belvevia.formaintenance.module.common.repository.bean.VehicleModel
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSeries

@Dao
interface VehicleDao {

    @Query("select * from vehicle_brand order by 'code'")
    fun queryBrandLiveData(): LiveData<List<VehicleBrand>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBrand(brands: List<VehicleBrand>)

    /**
     * idLike is a LIKE pattern, for example "12%", which counts series whose brand_id starts with
     * "12".
     */
    @Query("select count(1) from vehicle_series where brand_id like :idLike")
    fun vehicleCountLike(idLike: String): Int

    @Query("select * from vehicle_series where brand_id like :idLike")
    fun querySeriesLike(idLike: String): List<VehicleSeries>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSeries(year: List<VehicleSeries>)

    @Query("select * from vehicle_model where series_id like :idLike")
    fun queryVehicleLike(idLike: String): List<VehicleModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertModel(vehicle: List<VehicleModel>)
}
