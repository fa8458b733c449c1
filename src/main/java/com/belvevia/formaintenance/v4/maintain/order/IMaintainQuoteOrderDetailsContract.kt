/*
 * Contract between the quote order details screen and its presenter. The presenter fetches grab
 * order details and posts a grab statement order by order number. The view shows either the
 * details or an empty-order state.
 */
package com.belvevia.formaintenance.v4.maintain.order

import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.GrabStatementOrderResponse
import com.belvevia.formaintenance.v4.maintain.MaintainOrderGrabOrderDetailDto
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IMaintainQuoteOrderDetailsContract {
    interface View : IView {
        fun showOrderDetails(data: MaintainOrderGrabOrderDetailDto)
        fun showEmptyOrder()
    }

    interface Presenter : IPresenter {
        /**
         * The observer defaults to null, so callers may omit it and rely on the view callbacks
         * alone.
         */
        fun fetchGrabOrderDetails(orderNum: String, observer: Observer<MaintainOrderGrabOrderDetailDto>? = null)
        fun postGrabStatementOrder(orderNum: String, checkCode: String, observer: Observer<GrabStatementOrderResponse>? = null)
    }
}
