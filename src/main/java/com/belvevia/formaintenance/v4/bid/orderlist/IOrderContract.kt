/*
 * Declares the paired view and presenter interfaces for a paged order list. Presenter fetch
 * methods take a required page number, a page size defaulting to 10, optional filters, and an
 * optional RxJava Observer for the resulting List<IOrderListUI>; the view receives such lists
 * through separate refresh and load-more callbacks.
 */
package com.belvevia.formaintenance.v4.bid.orderlist

import com.belvevia.formaintenance.v4.base.constant.OrderFilterState
import com.belvevia.formaintenance.v4.base.constant.OrderRefundFilterState
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.CountByState
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

import io.reactivex.Observer

interface IOrderContract {
    interface View : IView {
        fun onRefreshData(data: List<IOrderListUI>)
        fun onLoadMoreData(data: List<IOrderListUI>)
        fun onShowUrReadMsg(countByState: CountByState?)
    }

    interface Presenter : IPresenter {
        /**
         * Because page follows defaulted parameters, callers usually pass it by name, e.g.
         * getOrderList(false, page = 2) keeps pageSize 10 and every filter null.
         */
        fun getOrderList(
            showRefundList: Boolean,
            serviceModule: String? = null,
            state: OrderFilterState? = null,
            orderRefundFilterState: OrderRefundFilterState? = null,
            page: Int,
            pageSize: Int = 10,
            observer: Observer<List<IOrderListUI>>? = null
        )

        fun fetchGrabOrderList(
            serviceModule: String? = null,
            state: OrderFilterState? = null,
            page: Int,
            pageSize: Int = 10,
            observer: Observer<List<IOrderListUI>>? = null
        )

        fun fetchGrabRefundOrderList(
            serviceModule: String? = null,
            state: OrderRefundFilterState? = null,
            page: Int,
            pageSize: Int = 10,
            observer: Observer<List<IOrderListUI>>? = null
        )

    }

}
