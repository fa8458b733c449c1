/*
 * Loads offer details through the model and routes the response to the view: a successful response
 * goes to fetchOfferDetailSuccess, and any other response goes to fetchOfferDetailsError with its
 * message.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class InsturanceQuotedDetailPresenterV4 : BasePresenterV4<InsuranceQuotedDetailPresenterV4.View>(),
    InsuranceQuotedDetailPresenterV4.Presenter{

    override fun fetchOfferDetails(offerId: String?) {
        // Throws if offerId is null. Calls on mView are null-safe, so the result is dropped when
        // no view is attached.
        mModel.fetchOfferDetails(offerId = offerId!!).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetOfferDetailsResponse>(){
            override fun onNext(t: GetOfferDetailsResponse) {
                super.onNext(t)

                if (t.isSuccess) {
                    mView?.fetchOfferDetailSuccess(t)
                } else {
                    mView?.fetchOfferDetailsError("${t.message}")
                }
            }
        })
    }
}
