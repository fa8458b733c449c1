/*
 * Sends a decision on a refund: refundRefuse submits a refusal with a result text, and
 * refundChange submits a result together with a state. Both follow the same path. Each passes
 * mView's progress view to UiObserver. On a successful response, each posts an "orderUpdate" event
 * with the order number to the default EventBus before the view's success callback runs.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.common.refund.RefundRefuseContract
import org.greenrobot.eventbus.EventBus

class RefundRefusePresenter : BasePresenterV4<RefundRefuseContract.View>(),
    RefundRefuseContract.Presenter {
    override fun refundRefuse(orderNum: String, result: String) {
        mModel.refundRefuse(orderNum = orderNum, result = result)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                override fun onNext(response: BaseV4Resp) {
                    super.onNext(response)
                    // An unsuccessful response reaches no view callback, and because onError is
                    // not overridden, failures are handled only inside UiObserver.
                    if (response.isSuccess) {
                        EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
                        mView?.refundRefuseSuccess()
                    }
                }
            })
    }

    override fun refundChange(orderNum: String, result: String, state: String) {
        // result and state are forwarded to the model as given, and nothing here checks them.
        mModel.refundChange(orderNum = orderNum, result = result, state = state)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                override fun onNext(response: BaseV4Resp) {
                    super.onNext(response)
                    if (response.isSuccess) {
                        EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
                        mView?.refundChangeSuccess()
                    }
                }
            })
    }
}
