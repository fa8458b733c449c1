/*
 * Loads bidding, offer and order details for whichever ids are given, then tells the view once
 * every requested one has arrived. loadData builds one request per non-empty id. Each fetch method
 * wraps a model call, stores the result in a presenter field, then emits, so the fields are filled
 * before the zip in loadData fires. The zipped result is chained into submitAll, whose single
 * empty string triggers loadSuccess with the stored fields. Any failed request ends the chain in
 * loadError.
 */
package com.belvevia.formaintenance.v4.order

import android.text.TextUtils

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BidingDetailsBaseDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetBiddingDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOfferDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.OfferDetailsBaseDto
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

import io.reactivex.Observable

class CommonOrderPresenter : BasePresenterV4<CommonOrderContract.View>(), CommonOrderContract.Presenter {

    /**
     * Ids from the latest loadData call; the ones that are null or empty are not fetched.
     */
    var bindingNum: String? = null
    var offerId: String? = null
    var orderNumber: String? = null

    /**
     * These are filled as side effects of the fetch calls. loadData resets them, so a
     * value from an earlier call does not stay when its id is now empty.
     */
    var bindingInfo: BidingDetailsBaseDto? = null
    /**
     * Holds the response data as given, so it can be null even when the offer call reports
     * success.
     */
    var offerInfo: OfferDetailsBaseDto? = null
    /**
     * Unlike the other two fields, this one holds the whole response rather than its data.
     */
    var orderInfo: GrabOrderDetailsResponse? = null

    override fun loadData(bindingNum: String, offerId: String?, orderNumber: String?) {
        this.bindingNum = bindingNum
        this.offerId = offerId
        this.orderNumber = orderNumber
        this.bindingInfo = null
        this.offerInfo = null
        this.orderInfo = null

        // Holds one entry per non-empty id, and TextUtils.isEmpty treats null and "" alike. For
        // example, bindingNum "B1", offerId null and orderNumber "" give one request, and the view
        // later gets bindingInfo with null offer and order info.
        val requests = ArrayList<Observable<*>>()
        if (!TextUtils.isEmpty(bindingNum)) {
            val bidDetails = fetchBiddingDetails(bindingNum!!)
                .flatMap {
                    // A response that is not a success becomes an error carrying its message, so
                    // zip fails and the view gets loadError.
                    if (it.isSuccess)
                        Observable.just(it)
                    else
                        Observable.error<GetBiddingDetailsResponse>(Throwable(it.message))
                }
            requests.add(bidDetails)
        }
        if (!TextUtils.isEmpty(offerId)) {
            val offerDetails = fetchOfferDetails(offerId!!)
                .flatMap {
                    if (it.isSuccess)
                        Observable.just(it)
                    else
                        Observable.error<GetOfferDetailsResponse>(Throwable(it.message))
                }
            requests.add(offerDetails)
        }
        if (!TextUtils.isEmpty(orderNumber)) {
            val orderDetails = fetchGrabOrderDetails(orderNumber!!)
                .flatMap { Observable.just(it) }
            requests.add(orderDetails)
        }

        // zip over an empty list completes without emitting, so this placeholder keeps the chain
        // emitting and the view still gets loadSuccess with all three infos null.
        if (requests.isEmpty()) {
            requests.add(Observable.just(true))
        }

        // Wait until every requested detail has been loaded before notifying the view
        val request = Observable.zip(requests) { true }
            .flatMap { submitAll() }
        request.subscribeLifecycle(bindToLifecycle(), object : UiObserver<String>() {
            override fun onNext(t: String) {
                super.onNext(t)
                // The view reads the fields, not t, which is always the empty string from
                // submitAll.
                mView?.loadSuccess(bindingInfo, offerInfo, orderInfo)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.loadError()
            }
        })
    }


    override fun fetchBiddingDetails(bindingNum: String): Observable<GetBiddingDetailsResponse> {
        // Emits only a success with non-null data, after storing that data in bindingInfo; any
        // other response, or a model error, becomes an error carrying only the message. The
        // emitter never completes, since zip needs just the first item.
        return Observable.create { emitter ->
            mModel.fetchBiddingDetails(orderNumber = bindingNum).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetBiddingDetailsResponse>() {
                override fun onNext(t: GetBiddingDetailsResponse) {
                    super.onNext(t)
                    if (t.isSuccess && t.data != null) {
                        this@CommonOrderPresenter.bindingInfo = t.data
                        emitter.onNext(t)
                    } else {
                        emitter.onError(Throwable(t.message))
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Skipping a disposed emitter keeps a late failure from being reported to
                    // RxJavaPlugins as undeliverable.
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(e.message))
                    }
                }
            })
        }
    }

    override fun fetchOfferDetails(offerId: String): Observable<GetOfferDetailsResponse> {
        // Stores the data and emits without checking success, because loadData's flatMap does that
        // check.
        return Observable.create { emitter ->
            mModel.fetchOfferDetails(offerId = offerId).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GetOfferDetailsResponse>() {
                override fun onNext(t: GetOfferDetailsResponse) {
                    super.onNext(t)
                    this@CommonOrderPresenter.offerInfo = t.data
                    emitter.onNext(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(e.message))
                    }
                }
            })
        }
    }

    override fun fetchGrabOrderDetails(orderNum: String): Observable<GrabOrderDetailsResponse> {
        // Stores the whole response before emitting it, and rewraps errors the same way as the
        // other fetches.
        return Observable.create { emitter ->
            mModel.fetchGrabOrderDetails(orderNum = orderNum).subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GrabOrderDetailsResponse>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(e.message))
                    }
                }

                override fun onNext(t: GrabOrderDetailsResponse) {
                    super.onNext(t)
                    this@CommonOrderPresenter.orderInfo = t
                    emitter.onNext(t)
                }
            })
        }
    }


    private fun submitAll(): Observable<String> {
        // Emits one empty string and never completes; this is the value the observer in loadData
        // receives.
        return Observable.create { emitter ->
            emitter.onNext("")
        }
    }
}
