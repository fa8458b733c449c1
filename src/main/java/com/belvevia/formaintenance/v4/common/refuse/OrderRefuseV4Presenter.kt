/*
 * Submits an order refusal or cancellation through the model and passes success back to the view.
 */
package com.belvevia.formaintenance.v4.common.refuse

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderCancelResponse

class OrderRefuseV4Presenter :
    BasePresenterV4<OrderRefuseContract.View>(),
    OrderRefuseContract.Presenter {

    /**
     * The request is bound to the lifecycle and shows progress through the view; only onNext calls
     * rejectionOrderResult, always with true and the response message, so failures are left to
     * UiObserver.
     */
    override fun rejectionOrder(orderNum: String, reason: String) {
        subscribeLifecycle(
            mModel.submitGrabOrderCancel(
                orderNum = orderNum,
                reason = reason),
            bindToLifecycle(),
            object : UiObserver<GrabOrderCancelResponse>(mView?.progessView()){
                override fun onNext(t: GrabOrderCancelResponse) {
                    super.onNext(t)
                    mView?.rejectionOrderResult(true,t.message)
                }
            }
            )
    }
}
