/*
 * Fetches order counts from the model, subscribes with the presenter's lifecycle binding, and
 * passes the result to the view only when the response reports success. A missing data payload
 * becomes an empty list, so the view is never handed null.
 */
package com.belvevia.formaintenance.v4.bid.orderlist

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GetOrderCountResp
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.fetchOrderCount
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper

class OrderShellPresenter : BasePresenterV4<OrderShellContract.View>(), OrderShellContract.Presenter {

    override fun loadOrderCount() {
        mModel.getOrderCount()
            .subscribeLifecycle(
                this.bindToLifecycle(),
                object : ObserverWrapper<GetOrderCountResp>() {
                    override fun onNext(t: GetOrderCountResp) {
                        super.onNext(t)
                        // A failed response is dropped here, so the view gets no callback from
                        // this method in that case.
                        if (t.isSuccess) {
                            mView?.loadOrderCountSuccess(
                                t.data?.fetchOrderCount()
                                    ?: arrayListOf()
                            )
                        }
                    }
                }
            )
    }

}
