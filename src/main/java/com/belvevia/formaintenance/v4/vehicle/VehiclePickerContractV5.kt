/*
 * Pairs the vehicle picker's view callbacks with its presenter's requests: loadData answers
 * through loadSuccess or loadError, and searchVehicle answers through searchVehicleSuccess with
 * the matching list.
 */
package com.belvevia.formaintenance.v4.vehicle

import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface VehiclePickerContractV5 {
    interface View : IView {
        fun loadSuccess()
        fun loadError()
        fun searchVehicleSuccess(vehicleList: ArrayList<VehicleBean>)
    }

    interface Presenter : IPresenter {
        fun loadData()
        fun searchVehicle(searchWords: String?)
    }
}
