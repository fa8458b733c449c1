/*
 * Loads one wash card's details and routes the result to the view. A successful response's data
 * goes to loadSuccess, while both a non-success response and a stream error end in the
 * argument-free loadError.
 */
package com.belvevia.formaintenance.activity.wash.presenter

import com.belvevia.formaintenance.activity.wash.WashCardDetailContract
import com.belvevia.formaintenance.model.GetWashCarDetailResponse
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver

class WashCardDetailPresenter : BasePresenterV4<WashCardDetailContract.View>(),
    WashCardDetailContract.Presenter {
    override fun loadWashCard(washCarId: String) {
        // The request is subscribed with bindToLifecycle(), and mView is reached through safe
        // calls, so a result arriving while the view is null is dropped.
        mModel.washCardDetail(washCarId = washCarId).subscribeLifecycle(bindToLifecycle(), object : UiObserver<GetWashCarDetailResponse>() {
            override fun onNext(t: GetWashCarDetailResponse) {
                super.onNext(t)
                if (t.isSuccess) {
                    mView?.loadSuccess(t.data)
                } else {
                    mView?.loadError()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView?.loadError()
            }
        })
    }
}
