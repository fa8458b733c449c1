/*
 * Loads one page of a spray-paint scheme's vehicle list and reports the result to the bound view.
 * The page number is sent to the model as a string, and the subscription is bound to the view's
 * lifecycle. The view gets either the response data or the single error callback.
 */
package com.belvevia.formaintenance.module.spraypaint.presenter

import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicleListRes
import com.belvevia.formaintenance.module.spraypaint.SprayPaintSchemeDetailContract
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class SprayPaintSchemeDetailPresenter : BasePresenterV4<SprayPaintSchemeDetailContract.View>(),SprayPaintSchemeDetailContract.Presenter{
    override fun getSchemeVehicleListLimit(page: Int, schemeNumber: String) {
        mModel.getSpraintSelfSchemeVehicleLimit(schemeNumber = schemeNumber, page = page.toString()).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<SchemeVehicleListRes>(){
            override fun onNext(t: SchemeVehicleListRes) {
                super.onNext(t)
                // A response with null data is treated as a failure and gets the same callback as
                // a network error, so the view handles one failure path.
                if (t.data != null){
                    mView?.getSchemeVehicleListLimitSuccess(t.data!!)
                }else{
                    mView?.getSchemeVehicleListLimitError()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.getSchemeVehicleListLimitError()
            }
        })
    }

}
