/*
 * Drives the refund home screen for one order: it loads the refund detail and lets the user agree
 * to the refund. getRefundDetail feeds the view's success or error callback. After a successful
 * response, refundAgree posts an "orderUpdate" event on the default EventBus and then calls
 * getRefundDetail again, so the screen is reloaded with the new state.
 */
package com.belvevia.formaintenance.v4.common.presenter

import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.RefunDetailRes
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.common.refund.RefundHomeContract
import org.greenrobot.eventbus.EventBus

class RefundHomePresenter : BasePresenterV4<RefundHomeContract.View>(),
    RefundHomeContract.Presenter {
    override fun getRefundDetail(orderNum: String) {
        mModel.getRefundDetail(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<RefunDetailRes>() {
                override fun onNext(response: RefunDetailRes) {
                    super.onNext(response)
                    if (response.isSuccess)
                        mView?.getRefundDetailSuccess(response.data!!)
                    else
                        mView?.getRefundDetailError()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView?.getRefundDetailError()
                }
            })
    }

    override fun refundAgree(orderNum: String) {
        mModel.refundAgree(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                override fun onNext(response: BaseV4Resp) {
                    super.onNext(response)
                    if (response.isSuccess) {
                        // The event carries the order number so listeners of "orderUpdate" can
                        // tell which order changed. It is posted before the detail is fetched
                        // again.
                        EventBus.getDefault().post(EvenTag.build("orderUpdate", orderNum))
                        getRefundDetail(orderNum)
                    }
                }
            })
    }
}
