/*
 * Defines what the bidding screen and its presenter expect of each other: the presenter fetches
 * pages of offers, and the view receives them either as a fresh list or as an appended page.
 */
package com.belvevia.formaintenance.v4.bid.bidding

import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.framework.view.IView
import io.reactivex.Observer

interface IBiddingContract {
    interface View : IView {
        fun onLoadMoreData(data: List<IOrderListUI>)
        fun onRefreshData(data: List<IOrderListUI>)
    }

    interface Presenter : IPresenter {
        /**
         * serviceModule and observer default to null, so callers need to pass only the page, the
         * page size and the two filters.
         */
        fun fetchPartInlist(serviceModule: String? = null, page: Int, pageSize: Int, thePrice: ThePrice, offerState: OfferStateFilter, observer: Observer<List<IOrderListUI>>? = null)
    }
}
