/*
 * Presenter for the repair order details screen that subscribes to model requests bound to the
 * presenter's lifecycle. Fetched responses are mapped into a RepairOrderGrabOrderDetailDto and
 * pushed to the view, and one specific server error message switches the view to its empty-order
 * state.
 */
package com.belvevia.formaintenance.v4.repair.orderdetails

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabOrderDetailsResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrderDetailDto
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2
import io.reactivex.Observer

class RepairOrderDetailsPresenter : BasePresenterV4<IRepairOrderDetailsContract.View>(), IRepairOrderDetailsContract.Presenter {

    /**
     * The caller's optional observer goes into the wrapper, so it gets results alongside the view
     * handling below.
     */
    override fun fetchGrabOrderDetails(orderNum: String, observer: Observer<RepairOrderGrabOrderDetailDto>?) {
        mModel.fetchGrabOrderDetails(orderNum = orderNum)
            .subscribeLifecycle(bindToLifecycle(),
                object : ObserverWrapper2<GrabOrderDetailsResponse, RepairOrderGrabOrderDetailDto>(observer) {
                    // Builds the DTO from the response's data.biddingOrder field alone.
                    override fun tansformation(t: GrabOrderDetailsResponse): RepairOrderGrabOrderDetailDto {
                        return RepairOrderGrabOrderDetailDto(t.data.biddingOrder)
                    }

                    override fun onNextTansformation(r: RepairOrderGrabOrderDetailDto) {
                        super.onNextTansformation(r)
                        // The safe call skips rendering when no view is attached.
                        mView?.showOrderDetails(r)
                    }

                    // Superclass handling runs first; only an exact message match shows the empty
                    // state, and any other error leaves the view unchanged.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The server reports a missing order through this error message
                        if (e.message.equals("订单不存在")) mView?.showEmptyOrder()
                    }
                })
    }


    /**
     * The response goes only to the optional observer through ObserverWrapper, with no view update
     * here.
     */
    override fun postGrabStatementOrder(orderNum: String, checkCode: String, observer: Observer<GrabStatementOrderResponse>?) {
        mModel.postGrabStatementOrder(orderNum = orderNum, checkCode = checkCode)
            .subscribeLifecycle(bindToLifecycle(),
                ObserverWrapper<GrabStatementOrderResponse>(observer))
    }
}
