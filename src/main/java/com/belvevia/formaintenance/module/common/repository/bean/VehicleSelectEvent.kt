/*
 * Event holding chosen VehiclesSelectData; its id list is rebuilt on each read and is null when
 * nothing is selected.
 */
package com.belvevia.formaintenance.module.common.repository.bean

class VehicleSelectEvent(val selectVehicles: List<VehiclesSelectData>?) {
    val selectVehiclesIds: List<String>?
        get() {
            if (selectVehicles == null || selectVehicles.size <= 0) return null

            val ids = mutableListOf<String>()
            for (v in selectVehicles) {
                ids.add(v.id)
            }
            return ids
        }
}
