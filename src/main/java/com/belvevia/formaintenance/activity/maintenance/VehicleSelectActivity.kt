package com.belvevia.formaintenance.activity.maintenance

import android.content.Context
import android.os.Bundle
import com.belvevia.formaintenance.app.Params
import com.belvevia.formaintenance.app.consume
import com.belvevia.formaintenance.app.postSticky
import com.belvevia.formaintenance.module.common.vehilce.VehicleSelectFragment

/**
 * 保养方案的适用车型选择: 车型选择页 (VehicleSelectFragment) 按调用方粘性发出的 Params 初始化,
 * selfSchemeVehicles 为本方案已选车型 (勾选), otherSchemeVehicles 为其他方案已用车型 (不可选);
 * 选择结果照常以 VehicleSelectEvent 发出.
 */
class VehicleSelectActivity : VehicleSelectFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Params.consume()?.let {
            checkedIds = it.getParam<List<String>>("selfSchemeVehicles")?.toMutableList()
            disableIds = it.getParam<List<String>>("otherSchemeVehicles")?.toMutableList()
        }
    }

    companion object {
        /**
         * Hands the scheme's own and the other schemes' vehicles to the next vehicle selection
         * page (a sticky Params, read when the page is created).
         */
        fun gotoVehicleSelect(context: Context, selfSchemeVehicles: List<String>?, otherSchemeVehicles: List<String>?) {
            Params().putParam("selfSchemeVehicles", selfSchemeVehicles)
                .putParam("otherSchemeVehicles", otherSchemeVehicles)
                .postSticky()
        }
    }
}
