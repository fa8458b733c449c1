/*
 * Loads bidding details for an order from the model and hands the result to the view. The
 * subscription is tied to the presenter's lifecycle through bindToLifecycle. The caller's optional
 * observer is passed into ObserverWrapper, and each override calls super before touching the view.
 */
package com.belvevia.formaintenance.v4.repair.quote.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetRepairPreciseItemResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import io.reactivex.Observer

class RepairQuoteEditProjectPresenter : BasePresenterV4<IRepairQuoteEditProjectContract.View>(), IRepairQuoteEditProjectContract.Presenter {
    override fun fetchBiddingDetails(orderNumber: String, observer: Observer<GetBiddingDetailsResponse>?) {
        mModel
                .fetchBiddingDetails(orderNumber = orderNumber)
                .subscribeLifecycle(bindToLifecycle(),
                        object : ObserverWrapper<GetBiddingDetailsResponse>(observer) {
                            override fun onNext(t: GetBiddingDetailsResponse) {
                                super.onNext(t)
                                // The view is updated only when the response reports success and
                                // carries both data and repairBidingDetailsBase. Any other
                                // response still passes through super.onNext but leaves the view
                                // unchanged.
                                if (t.isSuccess && t.data != null) {
                                    if (t.data!!.repairBidingDetailsBase != null) {
                                        // mView is called with ?., so nothing is shown if no view
                                        // is attached when the response arrives.
                                        mView?.showBiddingDetails(t.data!!.repairBidingDetailsBase!!)
                                    }
                                }
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // The text comes from string interpolation, so a Throwable with no
                                // message gives the text "null" rather than an empty string.
                                mView?.showBiddingDetailsError("${e.message}")
                            }
                        }
                )
    }

    override fun fetchLastOfferItem(observer: Observer<GetOfferDetailsResponse>?) {
    }

    override fun fetchOfferPreciseItem(observer: Observer<GetRepairPreciseItemResponse>?) {
    }

}
