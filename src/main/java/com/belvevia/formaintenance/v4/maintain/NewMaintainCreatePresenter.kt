/*
 * Sends the scheme create screen's three requests through mModel and turns each reply into a call
 * on the view. Each method subscribes with subscribeLifecycle and bindToLifecycle(), and an
 * ObserverWrapper routes onNext and onError to a success or an error callback. Every view call
 * goes through mView?, so nothing is delivered while the view is null. The presenter keeps no
 * state of its own, so the calls may come in any order.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleResp
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.maintain.MaintainSchemeCreateResp
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetMaintainSchemeDetailResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class NewMaintainCreatePresenter : BasePresenterV4<NewMaintainCreateContract.View>(), NewMaintainCreateContract.Presenter {
    override fun getSchemeDetail(number: String?) {
        // A null number is sent as an empty string. Unlike the other two methods, onNext here does
        // not check isSuccess, so whatever t.data holds is passed on unchecked.
        mModel.getSchemeDetail(number = number ?: "").subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetMaintainSchemeDetailResponse>() {
            override fun onNext(t: GetMaintainSchemeDetailResponse) {
                super.onNext(t)
                mView?.getSchemeDetailSuccess(t.data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getSchemeDetailError()
            }
        })
    }

    override fun getMaintainScheme(schemeNum: String?, schemeName: String, vehicles: String, items: String) {
        mModel.createMaintainScheme(schemeNumber = schemeNum, schemeName = schemeName, vehicles = vehicles, items = items).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<MaintainSchemeCreateResp>() {
            override fun onNext(t: MaintainSchemeCreateResp) {
                super.onNext(t)
                // A reply that arrives but is not marked successful is reported as an error
                // carrying the server's message.
                if(t.isSuccess){
                    // Adding to "" turns data into text, so a null data becomes the text "null".
                    mView?.createMaintainSchemeSuccess("" + t.data)
                }else{
                    mView?.createMaintainSchemeError(""+t.message)
                }
            }
            override fun onError(e: Throwable) {
                super.onError(e)
                // A null exception message likewise reaches the view as "null".
                mView?.createMaintainSchemeError(""+e.message)
            }
        })
    }

    override fun getSchemeAllVehicle(number: String?) {
        mModel.getSchemeAllVehicle(number = number ?: "").subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<SchemeVehicleResp>() {
            override fun onNext(t: SchemeVehicleResp) {
                super.onNext(t)
                // Success needs both the flag and non-null data, and the !! below depends on this
                // check.
                if (t.isSuccess && t.data!=null) {
                    mView?.getSchemeAllVehicleSuccess(t.data!!)
                } else {
                    // toString() on a null message yields the text "null", not an empty string.
                    mView?.getSchemeAllVehicleError(t.message.toString())
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getSchemeAllVehicleError(e.message.toString())
            }
        })
    }

}
