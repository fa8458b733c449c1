/*
 * Fetches a maintenance scheme's detail and a page of its vehicle limits from mModel and forwards
 * each result to mView. Each request is bound to the presenter's lifecycle through
 * subscribeLifecycle. Every mView call uses a safe call, so it is skipped while no view is
 * attached. Both requests report failure through getMaintainSchemeDetailError.
 */
package com.belvevia.formaintenance.v4.maintain

import com.belvevia.formaintenance.module.common.repository.bean.VehicleListResp
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.GetMaintainSchemeDetailResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class NewMaintainSchemeDetailPresenter : BasePresenterV4<NewMaintainSchemeDetailContract.View>(),
    NewMaintainSchemeDetailContract.Presenter {

    /**
     * When showProgress is false, UiObserver receives null instead of the view's progress view.
     */
    override fun getMaintainSchemeDetail(number: String, showProgress: Boolean) {
        mModel.getSchemeDetail(
            number = number
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<GetMaintainSchemeDetailResponse>(
                if (showProgress) mView?.progressView() else null
            ) {
                override fun onNext(t: GetMaintainSchemeDetailResponse) {
                    super.onNext(t)
                    mView?.getMaintainSchemeDetailSuccess(t.data)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getMaintainSchemeDetailError()
                }
            }
        )
    }

    override fun getSelfSchemeVehicleLimit(
        number: String,
        page: Int
    ) {
        mModel.getSelfSchemeVehicleLimit(
            number = number,
            page = page.toString()
        ).subscribeLifecycle(
            bindToLifecycle(),
            object : ObserverWrapper<VehicleListResp>() {
                override fun onNext(t: VehicleListResp) {
                    super.onNext(t)
                    // A response whose data is null is handled like a failed request and goes to
                    // the same error callback as the detail request.
                    if (t.data != null) {
                        mView?.getSelfSchemeVehicleLimitSuccess(t.data!!)
                    } else {
                        mView?.getMaintainSchemeDetailError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getMaintainSchemeDetailError()
                }
            }
        )
    }
}
