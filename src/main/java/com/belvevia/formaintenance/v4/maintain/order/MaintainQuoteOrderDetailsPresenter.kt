/*
 * Presenter for the quote order details screen. fetchGrabOrderDetails converts the raw details
 * response into a MaintainOrderGrabOrderDetailDto through ObserverWrapper2, which also involves
 * the caller's optional observer, and shows the result on the view. postGrabStatementOrder leaves
 * the result entirely to ObserverWrapper around the caller's observer, with no view call. Both
 * subscriptions are bound to the presenter's lifecycle.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2

import io.reactivex.Observer

class MaintainQuoteOrderDetailsPresenter : BasePresenterV4<IMaintainQuoteOrderDetailsContract.View>(), IMaintainQuoteOrderDetailsContract.Presenter {
    override fun fetchGrabOrderDetails(orderNum: String, observer: Observer<MaintainOrderGrabOrderDetailDto>?) {

        mModel.fetchGrabOrderDetails(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper2<GrabOrderDetailsResponse, MaintainOrderGrabOrderDetailDto>(observer) {
                override fun tansformation(t: GrabOrderDetailsResponse): MaintainOrderGrabOrderDetailDto {
                    // The DTO wraps only the maintainOrder part of the response data.
                    return MaintainOrderGrabOrderDetailDto(t.data.maintainOrder)
                }

                override fun onNextTansformation(r: MaintainOrderGrabOrderDetailDto) {
                    super.onNextTansformation(r)
                    mView?.showOrderDetails(r)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    val msg = e.message
                    // Only an error whose message exactly equals this text shows the empty-order
                    // state. Any other error, including one with a null message, produces no view
                    // call here.
                    if (msg == "订单不存在") {
                        mView?.showEmptyOrder()
                    }
                }
            })
    }

    override fun postGrabStatementOrder(orderNum: String, checkCode: String, observer: Observer<GrabStatementOrderResponse>?) {
        mModel.postGrabStatementOrder(orderNum = orderNum, checkCode = checkCode)
            .subscribeLifecycle(bindToLifecycle(), ObserverWrapper(observer))
    }
}
