package com.belvevia.formaintenance.module.spraypaint

import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.repository.bean.VehicleSelectEvent
import com.jallalor.arch.common.extension.runOnMainThread

/**
 * Run off the main thread after vehicles were chosen: keeps their ids as the scheme's selection
 * and shows their names (at most 100 characters).
 */
internal class VehicleSelectLoader(
    private val fragment: SprayPaintCreateOrEditFragment,
    private val event: VehicleSelectEvent
) : () -> Unit {
    override fun invoke() {
        fragment.selectedVehicleIds = event.selectVehiclesIds
        val names = event.selectVehicles?.joinToString(" ") { it.name }
        fragment.vehicleNames = names
        runOnMainThread {
            fragment.hideProgress()
            fragment.requireView().findViewById<TextView>(R.id.tvVehicle).text =
                if (names != null && names.length > 100) names.substring(0, 100) else names
        }
    }
}
