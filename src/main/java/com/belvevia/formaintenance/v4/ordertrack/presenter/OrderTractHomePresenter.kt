/*
 * Drives the follow-up section of a repair order's details: it loads the follow-up detail, deletes
 * one record and adds a pick-up time, each through mModel. Results go back through the nullable
 * mView. The detail load routes both a failed response and a stream error to the same
 * getOrderTractError callback. The delete and add calls give the view's progress view to
 * UiObserver and report success only.
 */
package com.belvevia.formaintenance.v4.ordertrack.presenter

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailsRes
import com.belvevia.formaintenance.v4.ordertrack.OrderTractHomeContract

/**
 *
 * 修理单详情 订单跟进
 */
class OrderTractHomePresenter : BasePresenterV4<OrderTractHomeContract.View>(), OrderTractHomeContract.Presnter {
    override fun getOrderTractDetail(orderNum: String) {
        mModel.getOrderTractDetail(orderNum = orderNum)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<OrderTractDetailsRes>() {
                    override fun onNext(t: OrderTractDetailsRes) {
                        super.onNext(t)
                        // Both checks guard the !! on the next line, so a successful response with
                        // null data goes to the error branch instead of throwing.
                        if (t.isSuccess && t.data != null) {
                            mView?.getOrderTractDetailSuccess(t.data!!)
                        } else {
                            mView?.getOrderTractError()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // This runs after super.onError, so the view gets the same error callback
                        // as for a failed response.
                        mView?.getOrderTractError()
                    }
                })
    }

    override fun deleteOrderTractRecord(orderNum: String, recordId: String, position: Int) {
        mModel.deleteOrderTractRecord(orderNum = orderNum, recordId = recordId)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // position is never sent to the server. It is captured in this closure
                            // and handed back unchanged, so the view knows which record was
                            // deleted.
                            mView?.deleteOrderTractRecordSuccess(position)
                        }
                    }
                })
    }

    override fun addOrderTractGetCarTime(orderNum: String, getCarTime: String) {
        mModel.addOrderTractGetCarTime(orderNum = orderNum, getCarTime = getCarTime)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<BaseV4Resp>(mView?.getProgressView()) {
                    override fun onNext(t: BaseV4Resp) {
                        super.onNext(t)
                        if (t.isSuccess) {
                            // The view gets the getCarTime string exactly as it was sent, not a
                            // value read from the response.
                            mView?.addOrderTractGetCarTimeSuccess(getCarTime)
                        }
                    }
                })
    }
}
