/*
 * Loads an order screen: when an order number is given it fetches order details through the model,
 * waits for that fetch with zip, then runs a submit step whose value goes to the view. Any error
 * in the chain reaches the view as loadError, and the subscription is tied to the lifecycle.
 */
package com.jallalor.mds.im.presenter

import android.text.TextUtils

import com.belvevia.formaintenance.v4.base.ImBasePresenterV4
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.mds.im.base.UiObserver
import com.jallalor.mds.im.base.subscribeLifecycle

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class CommonOrderPresenterIm : ImBasePresenterV4<CommonOrderContract.View>(), CommonOrderContract.Presenter {
    var offerId: String? = null
    var orderNumber: String? = null
    var bindingNum: String? = null

    override fun loadData(guid: String?, orderNumber: String?) {
        val observables = mutableListOf<Observable<String>>()
        if (!TextUtils.isEmpty(orderNumber)) {
            // guid must be non-null whenever orderNumber is non-empty, or the null assertion
            // throws before any request starts.
            val observable = fetchGrabOrderDetails(guid!!, orderNumber!!).flatMap { Observable.just(it) }
            observables.add(observable)
        }
        // The zip combiner ignores the fetched values and emits true once every source has
        // emitted; with an empty list zip emits nothing, so neither loadSuccess nor loadError is
        // called.
        Observable.zip(observables) { true }.flatMap { submitAll() }
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<String>() {
                override fun onNext(t: String) {
                    super.onNext(t)
                    mView?.loadSuccess(t)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.loadError()
                }
            })
    }

    override fun fetchGrabOrderDetails(guid: String, orderNum: String): Observable<String> {
        return Observable.create<String> { emitter ->
            mModel.fetchGrabOrderDetails(guid = guid, orderNum = orderNum)
                    .subscribe(object : ObserverWrapper<String>() {
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                            // Disposing the created observable also disposes the model
                            // subscription.
                            emitter.setDisposable(d)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            if (!emitter.isDisposed)
                                // Only the message is kept; the original exception type and stack
                                // trace are dropped.
                                emitter.onError(Throwable(e.message))
                        }

                        override fun onNext(t: String) {
                            super.onNext(t)
                            emitter.onNext(t)
                        }
                    })
        }
    }

    private fun submitAll(): Observable<String> {
        // Emits an empty string, which loadSuccess then receives.
        return Observable.create { emitter ->
            emitter.onNext("")
        }
    }
}
