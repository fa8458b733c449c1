/*
 * Loads a discount order's details through the model, bound to the presenter's lifecycle, and
 * reports either the discount order or an error text to the view.
 */
package com.belvevia.formaintenance.v4.discountservice.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

/**
 * 优惠券订单详情
 */
class DiscountSellOrderDetailPresenter :
    BasePresenterV4<DiscountSellOrderDetailContract.View>(),
    DiscountSellOrderDetailContract.Presenter {

    /**
     * A failed response and a thrown error both end in getDiscountSellOrderDetailError, so the
     * view has a single failure callback to handle.
     */
    override fun getDiscountSellOrderDetail(orderNumber: String) {
        mModel.fetchGrabOrderDetails(orderNum = orderNumber)
            .subscribeLifecycle(
                bindToLifecycle(),
                object : ObserverWrapper<GrabOrderDetailsResponse>() {
                    override fun onNext(t: GrabOrderDetailsResponse) {
                        super.onNext(t)
                        // Only the success branch reads data.discountOrder. A null message becomes
                        // the text "null" through toString() rather than an empty string.
                        if (t.isSuccess) {
                            mView?.getDiscountSellOrderDetailSuccess(t.data.discountOrder)
                        } else {
                            mView?.getDiscountSellOrderDetailError(t.message.toString())
                        }
                    }

                    // mView is read with a safe call, so nothing is reported if no view is
                    // attached.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView?.getDiscountSellOrderDetailError(e.message.toString())
                    }

                })
    }
}
