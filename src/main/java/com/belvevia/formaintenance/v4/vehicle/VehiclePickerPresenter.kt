/*
 * Keeps the loaded vehicle brands in memory and filters them locally for search. loadData replaces
 * the cache on a successful response and only signals loadSuccess, so the view reads vehicles
 * through searchVehicle.
 */
package com.belvevia.formaintenance.v4.vehicle

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleResp
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class VehiclePickerPresenter : BasePresenterV4<VehiclePickerContractV5.View>(), VehiclePickerContractV5.Presenter {
    /**
     * Shared cache: loadData clears and refills it and searchVehicle reads it, so a search before
     * the first load returns an empty list.
     */
    var vehicleList = ArrayList<VehicleBean>()
    override fun searchVehicle(searchWords: String?) {
        // A null or empty query passes the cache list itself, not a copy.
        if (searchWords.isNullOrEmpty()) {
            mView?.searchVehicleSuccess(vehicleList)
            return
        }
        val searchVehicleList = ArrayList<VehicleBean>()
        vehicleList.forEach {
            // Case-sensitive substring match on the name: a query of "Au" matches "Audi" but not
            // "audi".
            if (it.name!!.contains(searchWords)) {
                searchVehicleList.add(it)
            }
        }
        mView?.searchVehicleSuccess(searchVehicleList)
    }


    override fun loadData() {
        mModel.loadVehicleBranches()
            .subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper<VehicleResp>() {
                    override fun onNext(t: VehicleResp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            vehicleList.clear()
                            vehicleList.addAll(t.brands!!)
                            mView?.loadSuccess()
                        } else {
                            mView?.loadError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.loadError()
                    }
                }
            )
    }
}
