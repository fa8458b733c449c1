/*
 * Contract for a paged order list. The presenter loads the first page with `refreshData`,
 * optionally under new filters, and further pages with `loadMoreData`. The view receives each
 * page, an empty or error result, a new-order count and the total.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.widget.bingdingfilterview.FilterParams
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView

interface IWaitBidContract {
    interface Presenter : IPresenter {
        /**
         * `filterParams` defaults to null, so callers may refresh without passing filters.
         */
        fun refreshData(filterParams: FilterParams? = null)
        fun loadMoreData()
        fun bindParams(filterParams: FilterParams)
    }

    interface View : IView {
        /**
         * 数据展示
         */
        fun onLoadDataSuccess(refresh: Boolean, orderData: List<IOrderListUI>)

        /**
         * 暂无数据
         */
        fun onLoadDataEmpty(refresh: Boolean)

        /**
         * 加载数据异常
         */
        fun onLoadDataError(onError: String?)

        /**
         * 设置有新订单提示
         */
        fun hasNewData(updateTotalCount: Int)

        /**
         * 设置总数
         */
        fun totalDataCount(count: Int?)
    }
}
