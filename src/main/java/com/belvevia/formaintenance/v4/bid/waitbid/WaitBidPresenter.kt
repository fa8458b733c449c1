/*
 * Loads one page at a time of bidding orders for a list screen and hands them to its view. Filters
 * must be set first, through bindParams or refreshData. refreshData then resets the page to 1 and
 * loadMoreData advances it, and both go through fetchBiddingList. That method sends the filters to
 * the model and turns each response entry into a list item through OrderFactory. The refresh flag
 * and page are captured when each request starts, so the callbacks report against the request that
 * made them, and a failed load-more moves the page back.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import com.belvevia.formaintenance.v4.base.BasePresenterV4
import com.belvevia.formaintenance.v4.base.constant.BiddingType
import com.belvevia.formaintenance.v4.base.constant.OfferState
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingListResponse
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.OrderFactory
import com.belvevia.formaintenance.widget.bingdingfilterview.FilterParams
import com.belvevia.formaintenance.widget.bingdingfilterview.getBiddingState
import com.belvevia.formaintenance.widget.bingdingfilterview.getBranchParams
import com.belvevia.formaintenance.widget.bingdingfilterview.getOrderBysParams
import com.belvevia.formaintenance.widget.bingdingfilterview.getServiceModeParams
import com.belvevia.formaintenance.widget.bingdingfilterview.getServiceModuleParams
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2

class WaitBidPresenter : BasePresenterV4<IWaitBidContract.View>(), IWaitBidContract.Presenter {

    /**
     * The same instance the caller passed in; its page is changed in place by refresh, load-more
     * and error handling.
     */
    private var mFilterParams: FilterParams? = null
    /**
     * True for a first-page load and false for load-more; it is read once per request, at the
     * start of fetchBiddingList.
     */
    private var refresh = true

    /**
     * Only stores the filters and leaves their page untouched; the next refreshData sets it to 1.
     */
    override fun bindParams(filterParams: FilterParams) {
        mFilterParams = filterParams
    }

    override fun refreshData(filterParams: FilterParams?) {
        filterParams?.let { mFilterParams = it }
        (mFilterParams ?: throw NullPointerException("filterParams can not be empty")).page = 1
        refresh = true
        fetchBiddingList()
    }

    override fun loadMoreData() {
        (mFilterParams ?: throw NullPointerException("filterParams can not be empty")).page++
        refresh = false
        fetchBiddingList()
    }

    private fun fetchBiddingList() {
        // Both values are snapshotted because another call can change them before this response
        // arrives. For example, a load-more asks for page 3, a refresh then resets the page to 1,
        // and the later page-3 error must not move page 1 back to 0.
        val isRefresh = refresh
        val requestPage = mFilterParams?.page
        mModel.fetchBiddingList(
            type = mFilterParams?.type?.value.orEmpty(),
            lastQueryTime = FilterParams.lastQueryTime,
            state = mFilterParams?.getBiddingState(),
            serviceModule = mFilterParams?.getServiceModuleParams(),
            serviceMode = mFilterParams?.getServiceModeParams(),
            vehicleBrands = mFilterParams?.getBranchParams(),
            city = repository.city,
            latitude = mFilterParams?.latitude,
            longitude = mFilterParams?.longitude,
            page = mFilterParams?.page,
            pageSize = 10,
            orderBy = mFilterParams?.getOrderBysParams()
        ).subscribeLifecycle(bindToLifecycle(),
            object : ObserverWrapper2<BiddingListResponse, List<IOrderListUI>>() {

                override fun tansformation(t: BiddingListResponse): List<IOrderListUI> {
                    // Stores this response's time in the class-level value that the next request
                    // sends as lastQueryTime.
                    FilterParams.lastQueryTime = System.currentTimeMillis()
                    val list = mutableListOf<IOrderListUI>().apply {
                        t.data?.list?.forEach {
                            // On the waiting-bid tab, every entry is forced to the waiting-offer
                            // state before OrderFactory picks a list item from offerState.
                            if (mFilterParams?.type == BiddingType.WAITE_BIDDING) {
                                it.offerState = OfferState.WAITE_OFFER.value
                            }
                            // Entries for which OrderFactory returns null are dropped, so the list
                            // can be shorter than the page size of 10.
                            OrderFactory.create(it, it.offerState)?.let { bo ->
                                add(bo)
                            }
                        }
                    }
                    // The totals reach the view here, inside the transformation, before
                    // onNextTansformation delivers the list.
                    t.data?.let {
                        mView?.totalDataCount(it.total)
                        mView?.hasNewData(it.updateTotal)
                    }
                    return list
                }

                override fun onNextTansformation(r: List<IOrderListUI>) {
                    super.onNextTansformation(r)
                    // A page with no items, including one where every entry was dropped, goes to
                    // onLoadDataEmpty with this request's refresh flag.
                    if (r.isNullOrEmpty()) {
                        mView?.onLoadDataEmpty(isRefresh)
                    } else {
                        mView?.onLoadDataSuccess(isRefresh, r)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed load-more steps the page back so the same page is asked for again.
                    mFilterParams?.let { if (!isRefresh && it.page == requestPage) it.page-- }
                    // When the exception has no message, toString on the null gives the text
                    // "null".
                    mView?.onLoadDataError(e.message.toString())
                    // Clears the total count shown by the view after a failure.
                    mView?.totalDataCount(null)
                }
            }
        )
    }

}
