/*
 * Pairs a presenter that loads a grab order's details and submits a grab statement with a view
 * that renders those details or an empty-order state.
 */
package com.belvevia.formaintenance.v4.repair.orderdetails

import com.belvevia.formaintenance.v4.repair.RepairOrderGrabOrderDetailDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observer

interface IRepairOrderDetailsContract {
    interface Presenter : IPresenter {
        /**
         * Both presenter calls default their observer to null, so callers may omit an extra
         * observer.
         */
        fun fetchGrabOrderDetails(orderNum: String, observer: Observer<RepairOrderGrabOrderDetailDto>? = null)
        fun postGrabStatementOrder(orderNum: String, checkCode: String, observer: Observer<GrabStatementOrderResponse>? = null)
    }

    interface View : IView {
        fun showOrderDetails(data: RepairOrderGrabOrderDetailDto)
        fun showEmptyOrder()
    }
}
