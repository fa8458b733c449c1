/*
 * Loads insurance publish details by order number and offer details by offer id through mModel,
 * with each subscription bound to the presenter lifecycle. A response whose isSuccess is false and
 * a stream error both go to the same error callback on the view. Each request therefore reaches
 * the view through exactly one success path and one error path. Calls made through mView? are
 * skipped when no view is attached.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetInsurancePublishDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class InsuranceOfferPricePresenterV4 : BasePresenterV4<InsuranceOfferPriceViewV4.View>(), InsuranceOfferPriceViewV4.Presenter {
    override fun getInsuranceItems(orderNumber: String?) {
        // The !! throws before any request is made if orderNumber is null.
        mModel.fetchInsurancePublishDetails(orderNumber = orderNumber!!)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetInsurancePublishDetailsResponse>() {
                override fun onNext(t: GetInsurancePublishDetailsResponse) {
                    super.onNext(t)
                    // On success only the carInsuranceBiddingDetailsBase part of data is passed to
                    // the view.
                    if (t.isSuccess) {
                        mView?.getInsuranceItemsSuccess(t.data.carInsuranceBiddingDetailsBase)
                    } else {
                        // toString() turns a null message into the text "null"; appending the
                        // empty string changes nothing.
                        mView?.getInsuranceItemsError(t.message.toString() + "")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getInsuranceItemsError(e.message.toString() + "")
                }
            })
    }

    override fun fetchOfferDetails(offerId: String?) {
        mModel.fetchOfferDetails(offerId = offerId!!)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetOfferDetailsResponse>() {
                override fun onNext(t: GetOfferDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess) {
                        // Unlike the items call, this hands the whole response to the view.
                        mView?.fetchOfferDetailSuccess(t)
                    } else {
                        mView?.fetchOfferDetailsError(t.message.toString() + "")
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.fetchOfferDetailsError(e.message.toString() + "")
                }
            })
    }
}
