package com.belvevia.formaintenance.module.spraypaint

import com.belvevia.formaintenance.module.common.repository.bean.SchemeDetailData
import com.belvevia.formaintenance.module.common.repository.bean.toVehicleNames
import com.jallalor.arch.common.extension.runOnMainThread

/**
 * Run off the main thread when a scheme opens for editing: takes the scheme's vehicles as the
 * selection and their names as the label, then shows the scheme on the main thread.
 */
internal class SchemeLoader(
    private val fragment: SprayPaintCreateOrEditFragment,
    private val schemeDetailData: SchemeDetailData
) : () -> Unit {
    override fun invoke() {
        val vehicles = schemeDetailData.schemeVehicleList
        fragment.selectedVehicleIds = vehicles?.map { it.number }
        fragment.vehicleNames = vehicles?.toVehicleNames()
        runOnMainThread(SchemeDisplayAction(fragment, schemeDetailData))
    }
}
