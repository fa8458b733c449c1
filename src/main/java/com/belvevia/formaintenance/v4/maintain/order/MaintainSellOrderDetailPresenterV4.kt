/*
 * Presenter for the maintenance sell-order detail screen, which loads one order's details and
 * deletes an order by order number. Each call sends a request through mModel, subscribes with
 * subscribeLifecycle and bindToLifecycle(), and routes the response to a success or error callback
 * on the view. A response whose isSuccess is false and a thrown error both reach the same error
 * callback. mView is called through a safe call, so results are dropped while it is null.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDeleteResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class MaintainSellOrderDetailPresenterV4 : BasePresenterV4<MaintainSellOrderDetailViewV4.View>(),
        MaintainSellOrderDetailViewV4.Presenter {

    /**
     * orderNumber must not be null, because the !! throws NullPointerException before any request
     * is made.
     */
    override fun getMaintainSellOrderDetail(orderNumber:String?) {
        mModel.fetchGrabOrderDetails(orderNum= orderNumber!!)
                .subscribeLifecycle(bindToLifecycle(), object : UiObserver<GrabOrderDetailsResponse>() {
                    override fun onNext(response: GrabOrderDetailsResponse) {
                        super.onNext(response)
                        when {
                            response.isSuccess -> {
                                // Only the maintainOrder part of the response data is handed to
                                // the view.
                                mView?.getMaintainSellOrderDetailSuccess(response.data.maintainOrder)
                            }
                            else -> mView?.getMaintainSellOrderDetailError("${response.message}")
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        // Failures arrive here instead of in onNext, and a throwable with no
                        // message gives the text "null" from the string template.
                        mView?.getMaintainSellOrderDetailError("${throwable.message}")
                    }
                })
    }

    /**
     * The same !! rule applies here.
     */
    override fun deletMaintainSellOrder(orderNumber: String?) {
        mModel.submitGrabOrderDelete(orderNum=orderNumber!!)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper<GrabOrderDeleteResponse>() {
                    override fun onNext(response: GrabOrderDeleteResponse) {
                        super.onNext(response)
                        when {
                            response.isSuccess -> {
                                mView?.deleteMaintainSellOrderSuccess()
                            }
                            else -> mView?.deleteMaintainSellOrderError("${response.message}")
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        super.onError(throwable)
                        mView?.deleteMaintainSellOrderError("${throwable.message}")
                    }
                })
    }
}
