/*
 * Loads bidding details for an order number from the model and hands the outcome to the view. The
 * subscription is tied to the presenter's lifecycle binding. The caller's optional observer is
 * wrapped, and the wrapper's overrides call through to the base before touching the view. The view
 * gets either the details base or an error message.
 */
package com.belvevia.formaintenance.v4.repair.bidingdetails

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import io.reactivex.Observer

class RepairBiddingDetailsPresenter : BasePresenterV4<IRepairBiddingDetailsContract.View>(),
    IRepairBiddingDetailsContract.Presenter {

    override fun fetchBiddingDetails(orderNumber: String, observer: Observer<GetBiddingDetailsResponse>?) {
        mModel.fetchBiddingDetails(orderNumber = orderNumber)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetBiddingDetailsResponse>(observer) {
                override fun onNext(t: GetBiddingDetailsResponse) {
                    super.onNext(t)
                    // Only a successful response with data and a non-null details base reaches the
                    // view. Any other response leaves the view unchanged and shows no error.
                    if (t.isSuccess && t.data != null) {
                        if (t.data!!.repairBidingDetailsBase != null) {
                            mView?.showBiddingDetails(t.data!!.repairBidingDetailsBase!!)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.showBiddingDetailsError(e.message + "")
                }
            })

    }

}
