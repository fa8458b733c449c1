/*
 * Sends either a create or an update of a description model, chosen by whether an id is given, and
 * tells the view only when the server response reports success.
 */
package com.belvevia.formaintenance.v4.discountservice.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.discountservice.DescModelAddContract

class DescModelAddPresenter : BasePresenterV4<DescModelAddContract.View>(), DescModelAddContract.Presenter {
    override fun modelAdd(id: String, tag: String, description: String) {
        // An empty id means a new model, so only tag and description are sent; any non-empty id
        // makes the request edit that existing record.
        if (id.isNullOrEmpty()) {
            mModel.addDiscountModel(tag = tag, description = description)
                    .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                        override fun onNext(t: BaseV4Resp) {
                            super.onNext(t)
                            // A response without isSuccess triggers no view callback here.
                            if (t.isSuccess) {
                                mView?.modelAddSuccess()
                            }
                        }
                    })

        } else {
            // The update path reports through the same modelAddSuccess callback, so the view gets
            // the same signal for both create and update.
            mModel.updateDiscountModel(id = id, tag = tag, description = description)
                    .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.progressView()) {
                        override fun onNext(t: BaseV4Resp) {
                            super.onNext(t)
                            if (t.isSuccess) {
                                mView?.modelAddSuccess()
                            }
                        }
                    })
        }
    }


}
