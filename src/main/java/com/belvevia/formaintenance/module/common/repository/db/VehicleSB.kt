package com.belvevia.formaintenance.module.common.repository.db

/**
 * Table names of AppDb, used in the DAOs' queries and in AppDb_Impl.
 */
object VehicleSB {
    const val doc = "DocEntity"
    const val cascade_get_year_brand = "cascade_get_year_brand"
    const val cascade_get_year_series = "cascade_get_year_series"
    const val cascade_get_year_vehicle = "cascade_get_year_vehicle"
    const val vehicle_brand = "vehicle_brand"
    const val vehicle_series = "vehicle_series"
    const val vehicle_model = "vehicle_model"
}
