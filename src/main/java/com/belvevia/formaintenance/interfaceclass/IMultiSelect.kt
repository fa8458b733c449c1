/*
 * Declares the callbacks of a cascading brand, series and year multi-select. One callback loads a
 * brand's data into a MultiBrandKindAdapter, and two handle item clicks, getting the clicked view,
 * its position and the current list.
 */
package com.belvevia.formaintenance.interfaceclass

import android.view.View

import com.belvevia.formaintenance.adapter.MultiBrandKindAdapter
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle

interface IMultiSelect {

    fun GetBrandData(
        brandId: String,
        position: Int,
        data: MutableList<CascadeGetYearSeries>,
        adapter: MultiBrandKindAdapter
    )

    fun VehicleCheckOnItemClick(
        brandId: String,
        view: View,
        position: Int,
        data: MutableList<CascadeGetYearSeries>
    )

    /**
     * Year clicks carry both the brand id and the vehicle id beside the year list.
     */
    fun YearCheckOnItemClick(
        brandId: String,
        vehicleId: String,
        view: View,
        position: Int,
        data: MutableList<CascadeGetYearVehicle>
    )

}
