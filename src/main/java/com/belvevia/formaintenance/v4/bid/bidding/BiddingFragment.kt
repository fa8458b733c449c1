/*
 * Shows a paged list of bid orders that can be filtered by service module, through the toolbar
 * spinner, and by offer state, through the tabs. Each filter change, pull-to-refresh or finished
 * enter animation calls onRefresh, which asks the presenter for page 1, while onLoadMore asks for
 * the page after the last one loaded. The adapter is filled through onRefreshData, which replaces
 * its contents, and onLoadMoreData, which appends to them. The observers passed to the presenter
 * only finish the refresh, show errors and move the page counter. EventBus subscriptions, active
 * from onViewCreated until onDestroyView, update or drop rows when requote, cancel or delete
 * events arrive.
 */
package com.belvevia.formaintenance.v4.bid.bidding

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.OfferStateFilter
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.bid.adapter.OrderAdapter
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OfferCancelEvent
import com.belvevia.formaintenance.v4.bid.order.event.OfferDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity
import kotlinx.android.synthetic.main.v4_bid_fragment_bidding.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BiddingFragment : BaseFragmentV4<IBiddingContract.Presenter>(), IBiddingContract.View, IOrderOperationContext {

    lateinit var adapter: OrderAdapter
    var offerState = OfferStateFilter.All
    var thePrice = ThePrice.BID
    /**
     * Parallel to serviceModules: a spinner position indexes both lists, so they must keep the
     * same length and order.
     */
    var serviceModuleNames = arrayListOf("全部", "维修", "车险")
    var serviceModules = arrayListOf(ServiceModule.ALL.value, ServiceModule.RepairBid.value, ServiceModule.InsuranceBid.value)
    var serviceModule = serviceModules[0]
    /**
     * Tab positions map straight to indexes of this list, so the tabs are built from it in the
     * same order.
     */
    var offerStates: List<OfferStateFilter> = OfferStateFilter.values().filter { it != OfferStateFilter.WaitingSure }
    /**
     * Last page loaded successfully; it changes only in success callbacks, so failed requests
     * never move it.
     */
    var page = 1
    var pageSize = 10

    override fun createPresenter(): IBiddingContract.Presenter? {
        return BiddingPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the root's layout_ attributes from the XML are not applied.
        return inflater.inflate(R.layout.v4_bid_fragment_bidding, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        spinner.setAnchor(toolBar)
        spinner.attachDataSource(serviceModuleNames)
        spinner.setSelectedIndex(serviceModules.indexOf(serviceModule))
        spinner.addOnItemClickListener { _, _, position, _ ->
            serviceModule = serviceModules[position]
            onRefresh()
        }
        // Requires the fragment to be attached, since context!! throws otherwise.
        adapter = OrderAdapter(context!!, this)

        // Pull-to-refresh passes showProcess = false, so the recycler's progress view is not shown
        // on top of the refresh header.
        adapter.classicsStyle(refreshLayout, onRefresh = {
            onRefresh(showProcess = false)
        }, onLoadMore = this::onLoadMore)
        recycler.setLayoutManager(LinearLayoutManager(context))
        recycler.setAdapter(adapter)

        // 状态
        tabLayout.setTabData(ArrayList<CustomTabEntity>().also {
            offerStates.forEach { offerState ->
                it.add(TabEntity(offerState.stateName, 0, 0))
            }
        })
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                offerState = offerStates[position]
                onRefresh()
            }

            override fun onTabUnSelect(position: Int) {

            }

        })

        // Paired with unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so this must not run again before the view is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation instead of starting in onViewCreated.
        onRefresh()
    }

    fun onRefresh(showProcess: Boolean = true) {
        if (showProcess) recycler.showProgress()
        // Always requests page 1 with the current module, price type and state filter.
        mPresenter?.fetchPartInlist(serviceModule, 1, pageSize, thePrice, offerState, object : UiObserver<List<IOrderListUI>>() {
            override fun onNext(t: List<IOrderListUI>) {
                super.onNext(t)
                refreshLayout.finishRefresh(true)
                // Resets only on success. For example, after pages 1 to 3 have loaded, page is 3;
                // a successful refresh sets it to 1, so the next load-more asks for page 2.
                page = 1
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                refreshLayout.finishRefresh(false)
                recycler.showError()
            }
        })
    }

    fun onLoadMore() {
        // Asks for page + 1 but increments page only in onNext, so after a failure the next
        // attempt retries the same page.
        mPresenter?.fetchPartInlist(serviceModule, page + 1, pageSize, thePrice, offerState, object : UiObserver<List<IOrderListUI>>() {
            override fun onNext(t: List<IOrderListUI>) {
                super.onNext(t)
                page++
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Pauses load-more so the adapter stops requesting further pages.
                adapter.pauseMore()
            }
        })
    }

    override fun onRefreshData(data: List<IOrderListUI>) {
        adapter.clear()
        adapter.addAll(data)
    }

    override fun onLoadMoreData(data: List<IOrderListUI>) {
        adapter.addAll(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        // Only IOrder rows can match. The result is -1 when the order isn't in the loaded pages,
        // and the event is then ignored.
        val index = adapter.allData.indexOfFirst {
            it is IOrder && it.biddingNumber == event.biddingNumber
        }
        if (index != -1) {
            // Rebinds the existing row at that position without replacing its data object.
            adapter.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfferCancelEvent(event: OfferCancelEvent) {
        val index = adapter.allData.indexOfFirst {
            // The cancel event carries the bidding number, like the requote and delete events.
            it is IOrder && it.biddingNumber == event.orderNo
        }
        if (index != -1) {
            adapter.notifyItemChanged(index)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfferDeleteEvent(event: OfferDeleteEvent) {
        val order = event.order
        val index = adapter.allData.indexOfFirst {
            it is IOrder && it.biddingNumber == order.biddingNumber
        }
        if (index != -1) {
            // Removes only the first row whose bidding number matches.
            adapter.remove(index)
        }
    }

}
