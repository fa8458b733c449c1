/*
 * Loads one page of bid offers through mModel, turns each response item into a list row with
 * OrderFactory, and hands the rows to the view. The response is converted in tansformation and
 * then delivered in onNextTansformation, where page 1 replaces the view's list and any other page
 * is appended to it. The optional observer is passed to ObserverWrapper2 as well, and the
 * subscription is bound with bindToLifecycle().
 */
package com.belvevia.formaintenance.v4.bid.bidding

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.TakePartInOfferListResponse
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2
import io.reactivex.Observer

class BiddingPresenter : BasePresenterV4<IBiddingContract.View>(), IBiddingContract.Presenter {
    override fun fetchPartInlist(serviceModule: String?, page: Int, pageSize: Int, thePrice: ThePrice, offerState: OfferStateFilter, observer: Observer<List<IOrderListUI>>?) {
        // The ThePrice and OfferStateFilter filters are sent as their raw value fields, and a null
        // serviceModule is passed on as it is.
        mModel.fetchPartInlist(serviceModule = serviceModule, page = page, pageSize = pageSize, thePrice = thePrice.value, offerState = offerState.value)
                .subscribeLifecycle(bindToLifecycle(), object : ObserverWrapper2<TakePartInOfferListResponse, List<IOrderListUI>>(observer) {
                    override fun tansformation(t: TakePartInOfferListResponse): List<IOrderListUI> {
                        val data = mutableListOf<IOrderListUI>()
                        // A null data field yields an empty list, not an error.
                        t.data?.let {
                            it.forEach {
                                // Each item's own offerState picks the row type. An item for which
                                // OrderFactory returns null is dropped, so 10 items with 2
                                // unmatched give 8 rows.
                                val order = OrderFactory.create(it, it.offerState)
                                if (null != order) {
                                    data.add(order)
                                }
                            }
                        }
                        return data
                    }

                    override fun onNextTansformation(r: List<IOrderListUI>) {
                        super.onNextTansformation(r)
                        // Page 1 refreshes the view and every other page number, including 0, goes
                        // to onLoadMoreData.
                        if (page == 1) {
                            // When mView is null the ?. call drops the result.
                            mView?.onRefreshData(r)
                        }else{
                            mView?.onLoadMoreData(r)
                        }
                    }
                })
    }
}
