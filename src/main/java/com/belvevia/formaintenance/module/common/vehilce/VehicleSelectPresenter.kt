/*
 * Loads price labels and then the vehicles for a chosen label, handing each result to the view.
 * Both requests are subscribed with bindToLifecycle(), and results reach mView through safe calls,
 * so they are dropped when no view is attached. Label failures go to the view as
 * getPriceLabelError, while vehicle failures only show a toast.
 */
package com.belvevia.formaintenance.module.common.vehilce

import com.belvevia.formaintenance.module.common.repository.bean.VehicleEndRes
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.IBidApi
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.GetLableTypeListRes
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.framework.showToast

class VehicleSelectPresenter : BasePresenterV4<VehicleSelectContract.View>(),VehicleSelectContract.Presenter {
    /**
     * 获取产品线
     */
    override fun getPriceLabel() {
        mModel.getPriceLabels().subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<GetLableTypeListRes>(){
                override fun onNext(data: GetLableTypeListRes) {
                    super.onNext(data)
                    // Both the success flag and non-null labels are needed, so a successful
                    // response without labels is handled as a failure.
                    if (data.isSuccess && data.labels != null) {
                        this@VehicleSelectPresenter.mView?.getPriceaLabelSuccess(data.labels!!)
                    } else {
                        this@VehicleSelectPresenter.mView?.getPriceLabelError()
                    }
                }

                // A stream or network error ends in the same view callback as an unsuccessful
                // response.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    this@VehicleSelectPresenter.mView?.getPriceLabelError()
                }
            }

        )


    }
    /**
     * 根据产品线获取对应的车型
     */
    override fun getEndVehicleByPriceLabel(labelId: String?) {
        // labelId may be null and is passed on unchanged.
        mModel.getVehiclesByPriceLabel(labelId = labelId).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<VehicleEndRes>() {
                override fun onNext(data: VehicleEndRes) {
                    super.onNext(data)
                    if (data.isSuccess && data.models != null) {
                        mView?.getEndVehicleByPriceLabelSuccess(data.models)
                    } else {
                        // If message is null, Kotlin's toString gives the text "null", which is
                        // what the toast then shows.
                        showToast(data.message.toString())
                    }
                }
            }
        )

    }
}
