/*
 * Fetches business info through the model and sends the result to one of three view callbacks:
 * success with data, empty, or error. The subscription is tied to the presenter's lifecycle
 * through `bindToLifecycle`.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp

class GoldStorePresenter : BasePresenterV4<GoldStoreContract.View>(),GoldStoreContract.Presenter {

    override fun fetchBusinessInfo() {
        mModel.fetchBusinessInfo().subscribeLifecycle(
            bindToLifecycle(),
            object : UiObserver<BusinessInfoResp>(message = ""){
                override fun onNext(t: BusinessInfoResp) {
                    super.onNext(t)
                    // A non-success response is treated as the empty state, not as an error.
                    if (t.isSuccess) {
                        mView?.fetchBusinessInfoSuccss(t.businessInfo!!)
                    } else {
                        mView?.fetchBusinessInfoEmpty()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // One exact server message is mapped to the empty state, and every other error
                    // goes to the error callback. A null message reaches the view as the text
                    // "null" because of the string concatenation.
                    if (e.message == "没有完善金粉店信息,请先添加店铺信息") {
                        mView?.fetchBusinessInfoEmpty()
                    } else
                    mView?.fetchBusinessInfoError(e.message+"")
                }
            }
        )
    }

}
