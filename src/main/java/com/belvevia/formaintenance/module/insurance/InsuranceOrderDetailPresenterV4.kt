/*
 * Fetches order details for one order number. It reports the insuranceOrder part of the data to
 * the view, or the message from a failed response or a stream error. The subscription follows the
 * presenter lifecycle, and view calls are skipped when mView is null.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse

class InsuranceOrderDetailPresenterV4 : BasePresenterV4<InsuranceOrderDetailViewV4.View>(),
    InsuranceOrderDetailViewV4.Presenter {
    override fun getInsuranceOrderDetail(orderNumber: String?) {
        // The !! makes a null order number throw before the request starts.
        mModel.fetchGrabOrderDetails(orderNum = orderNumber!!)
            .subscribeLifecycle(bindToLifecycle(), object : BaseObserver<GrabOrderDetailsResponse>() {
                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        mView?.getInsuranceOrderDetailSuccess(t.data.insuranceOrder)
                    } else {
                        // The message is passed on as it is, without the text conversion used in
                        // the offer-price presenter.
                        mView?.getInsuranceOrderDetailError(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Throwable.message can be null, and that null reaches the view unchanged.
                    mView?.getInsuranceOrderDetailError(e.message)
                }
            })
    }
}
