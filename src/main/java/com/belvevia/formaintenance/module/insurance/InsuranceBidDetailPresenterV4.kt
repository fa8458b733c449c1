/*
 * Loads the bidding detail for one order number through the model and passes only its
 * car-insurance part to the view. Any other outcome goes to the view's error callback with the
 * response message.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class InsuranceBidDetailPresenterV4 : BasePresenterV4<InsuranceBidDetailViewV4.View>(),
    InsuranceBidDetailViewV4.Presenter {
    override fun getInsuranceOrderDetail(orderNumber: String?) {
        // The subscription is bound to the presenter's lifecycle, so responses that arrive after
        // it ends are not delivered to the view.
        mModel?.fetchBiddingDetails(orderNumber = orderNumber!!)?.subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetBiddingDetailsResponse>() {
            override fun onNext(t: GetBiddingDetailsResponse) {
                super.onNext(t)
                // The success path needs three things: the success flag, non-null data, and a
                // non-null nested detail.
                if (t.isSuccess && t.data != null && t.data?.carInsuranceBiddingDetailsBase != null) {
                    mView?.getInsuranceDetailSuccess(t.data?.carInsuranceBiddingDetailsBase)
                } else {
                    mView?.getInsuranceDetailError(t.message + "")
                }
            }
        })
    }
}
