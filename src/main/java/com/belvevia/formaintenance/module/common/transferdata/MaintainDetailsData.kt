package com.belvevia.formaintenance.module.common.transferdata

import com.belvevia.formaintenance.module.common.repository.bean.LoadSchemeVehicleDetailsResp
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleBean

/**
 * A maintenance scheme as handed from the scheme list to its details, cycle, item and vehicle
 * screens: its number (sn), the vehicle it was opened from (vn), its vehicles and its items.
 */
class MaintainDetailsData {
    var vn: String? = null
    var sn: String = ""
    var applyVehicleTypes: List<SchemeVehicleBean>? = null
    var detailItemsList: List<LoadSchemeVehicleDetailsResp.DataBean.DetailItemsListBean>? = null

    /**
     * The vehicle the scheme was opened from, among its vehicles.
     */
    val currentVehicle: SchemeVehicleBean?
        get() = applyVehicleTypes?.firstOrNull { it.vehicleNum == vn }

    /**
     * The scheme's other vehicles.
     */
    val adaptationVehicle: List<SchemeVehicleBean>
        get() = applyVehicleTypes?.filter { it.vehicleNum != vn } ?: emptyList()
}
