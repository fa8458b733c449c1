/*
 * Shows a pull-to-refresh list of bidding orders with a filter bar, info-page entry points and a
 * popup that announces new data. The list is loaded by the presenter and fed back through the View
 * callbacks, which swap the recycler between progress, content, empty and error states.
 * filterParams is shared state: the filter bar replaces it, initBiddingType changes its type, and
 * the EventBus handlers read that type to decide between removing a row locally and asking the
 * presenter to refresh. Register and unregister with EventBus happen in onViewCreated and
 * onDestroyView, and the first data load waits for the enter animation to end.
 */
package com.belvevia.formaintenance.v4.bid.waitbid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.BiddingType
import com.belvevia.formaintenance.v4.base.constant.ServiceModule
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.bid.adapter.OrderAdapterV5
import com.belvevia.formaintenance.v4.bid.bidding.BiddingFragment
import com.belvevia.formaintenance.v4.bid.order.IOrder
import com.belvevia.formaintenance.v4.bid.order.IOrderListUI
import com.belvevia.formaintenance.v4.bid.order.IOrderOperationContext
import com.belvevia.formaintenance.v4.bid.order.event.OfferCancelEvent
import com.belvevia.formaintenance.v4.bid.order.event.OfferDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.OrderDeleteEvent
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.personal.AssetsFragment
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.belvevia.formaintenance.widget.bingdingfilterview.FilterBean
import com.belvevia.formaintenance.widget.bingdingfilterview.FilterParams
import com.belvevia.formaintenance.widget.bingdingfilterview.ProxyFilterView
import com.jallalor.arch.common.extension.delay
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.throttleFirst
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter

import kotlinx.android.synthetic.main.qd_header_wait_bidding.view.*
import kotlinx.android.synthetic.main.v4_bid_fragment_wait_bid.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so that a subclass can override gotoBidding. It also acts as the order operation context
 * that the adapter receives.
 */
open class WaitBidFragment : BaseFragmentV4<IWaitBidContract.Presenter>(), IWaitBidContract.View,
    IOrderOperationContext {

    lateinit var adapter: OrderAdapterV5
    var vehicleNum: String? = null
    var page = 1
    var pageSize = 10
    var serviceModules = arrayListOf(ServiceModule.ALL.value, ServiceModule.RepairBid.value, ServiceModule.InsuranceBid.value, ServiceModule.MaintainBid.value)     // 服务模式
    var serviceModule = serviceModules[0]   // 当前选中的服务模式
    var serviceModuleNames = arrayListOf("全部", "维修", "车险", "保养")   // 服务模式名称，与 serviceModules 一一对应
    var thePrice = ThePrice.BID
    var menuRight = "已报价"   // 进入 gotoBidding 的菜单文字
    /**
     * Built once, when the fragment is constructed, using the current time and the repository's
     * city and GPS values at that moment. The type starts as WAITE_BIDDING and every empty filter
     * list starts empty.
     */
    var filterParams = FilterParams(BiddingType.WAITE_BIDDING, System.currentTimeMillis(), ArrayList(), ArrayList(), ArrayList(), getRepository().city, getRepository().gpsLat, getRepository().gpsLng, ArrayList<FilterBean>(), ArrayList<FilterBean>(), ArrayList<FilterBean>(), 1)


    override fun createPresenter(): IWaitBidContract.Presenter? = WaitBidPresenter()
    override fun initRootView(): Any? = R.layout.v4_bid_fragment_wait_bid

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView, so a recreated view registers only once.
        EventBus.getDefault().register(this)

        // The progress state stays until the first success, empty or error callback replaces it.
        requireView().recycler.showProgress()
        adapter = OrderAdapterV5(requireContext(), this)
        // A pull-down calls refreshData with no arguments, and a pull-up calls loadMoreData. The
        // presenter answers through onLoadDataSuccess or onLoadDataEmpty.
        adapter.classicsStyle(requireView().refreshLayout,
            onRefresh = {
                mPresenter?.refreshData()
            }, onLoadMore = {
                mPresenter?.loadMoreData()
            })
        val space = requireContext().resources.getDimensionPixelSize(R.dimen.dp_12)
        requireView().recycler.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(requireContext(), R.color.qd_bg_gray), space))
        requireView().recycler.layoutManager = LinearLayoutManager(context)
        requireView().recycler.adapter = adapter
        // Inflated once with no parent. onCreateView returns this same instance, and onBindView
        // does nothing because the header has no per-item data.
        val headerView = LayoutInflater.from(context).inflate(R.layout.qd_header_wait_bidding, null, false)
        headerView.layoutBidWay.setThrottleOnClickListener {
            val fragment = AssetsFragment()
            fragment.url = "http://personal.vendor.example/grab/process"
            startWithRoot(fragment)
        }
        headerView.layoutBidIssue.setThrottleOnClickListener {
            val fragment = AssetsFragment()
            fragment.url = "http://personal.vendor.example/grab/problem"
            startWithRoot(fragment)
        }
        adapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return headerView
            }

            override fun onBindView(headerView: View) {
            }
        })
        setListener()
    }

    private fun setListener() {
        // The empty view carries its own copies of the two entries and wires them the same way as
        // the header's, so they also work while the empty state is shown.
        requireView().recycler.emptyView.findViewById<View>(R.id.layoutBidWay).setThrottleOnClickListener {
            val fragment = AssetsFragment()
            fragment.url = "http://personal.vendor.example/grab/process"
            startWithRoot(fragment)
        }

        requireView().recycler.emptyView.findViewById<View>(R.id.layoutBidIssue).setThrottleOnClickListener {
            val fragment = AssetsFragment()
            fragment.url = "http://personal.vendor.example/grab/problem"
            startWithRoot(fragment)
        }

        requireView().secretBookView.secretBookLook = {
            val fragment = AssetsFragment()
            fragment.url = "http://personal.vendor.example/grab/cheats"
            startWithRoot(fragment)
        }

        requireView().biddingFilterDown.onFileOpenStateChange = {
        }

        // The whole parameter object is replaced rather than merged, and the list reloads with the
        // new filters.
        requireView().biddingFilterDown.filterParamsChange = {
            filterParams = it
            // 通知服务层
            mPresenter?.refreshData(filterParams)
        }

        // The flag is computed when this method runs, during onViewCreated. A type set by
        // initBiddingType after that point does not reach the adapter.
        adapter.setBinddingList(filterParams.type != BiddingType.WAITE_BIDDING) {
        }
    }

    /**
     * The initial load waits for this callback, not for view creation. The filter bar and the
     * presenter must both be bound to filterParams before the observer below triggers the first
     * refresh.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        requireView().biddingFilterDown.bindProxyFilterView(
            filterParams,
            this
        )
        mPresenter?.bindParams(filterParams)
        requireView().secretBookView.showSecretBook(filterParams.type ==
                    BiddingType.WAITE_BIDDING)
        // LiveData delivers its current value when the observer becomes active, so an existing
        // business info starts the first load. Each later change reloads the list with the current
        // filters.
        getRepository().businessInfo().observe(this, Observer<BusinessInfo> {
            mPresenter?.refreshData(filterParams)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Clears the adapter's pending subscriptions along with the view, so they do not outlive
        // it.
        adapter.compositeDisposable.clear()
        requireView().biddingFilterDown.onDestroy()
    }

    /**
     * 进入已报价列表，子类按业务换成各自的列表
     */
    open fun gotoBidding() {
        startWithRoot(BiddingFragment())
    }

    /**
     * Changes the type on the existing params object. Call it before the view is created, because
     * onViewCreated, onEnterAnimationEnd and the event handlers all read this type.
     */
    fun initBiddingType(biddingType: BiddingType) {
        filterParams.type = biddingType
    }

    override fun totalDataCount(count: Int?) {
        requireView().biddingFilterDown.setTotalDataCount(count)
    }

    override fun onLoadDataSuccess(refresh: Boolean, orderData: List<IOrderListUI>) {
        requireView().recycler.showRecycler()
        // Both indicators are finished no matter which one started the load, so whichever was
        // running is stopped.
        requireView().refreshLayout.finishRefresh(true)
        requireView().refreshLayout.finishLoadMore(true)
        // A refresh replaces the list, and a load-more appends the new page after the existing
        // rows.
        if (refresh) {
            adapter.clear()
        }
        adapter.addAll(orderData)
    }

    override fun hasNewData(updateTotalCount: Int) {

           // The popup appears only when three things hold: the fragment is visible, it is the
           // waiting list, and the filter panel is closed. This keeps it from covering an open
           // filter.
           if (isSupportVisible()&&filterParams.type == BiddingType.WAITE_BIDDING && !requireView().findViewById<ProxyFilterView>(R.id.biddingFilterDown).isOpen()){
               var simplePopup = CommonDialogHelper.builder().withContext(activity).withContentWords(updateTotalCount.toString()).build()
                   .showBiddingNewDataDialog(requireView().findViewById(R.id.biddingFilterDown))
               // The popup closes by itself 2000 ms after it is shown.
               delay(2000) {
                   simplePopup.dismiss()
               }
        }

    }



    override fun onLoadDataEmpty(refresh: Boolean) {
        requireView().refreshLayout.finishRefresh(true)
        requireView().refreshLayout.finishLoadMore(true)
        if (refresh) {
            requireView().recycler.showEmpty()
        } else {
            // An empty page during load-more means the end was reached, so the footer stops asking
            // for more.
            adapter.pauseMore()
        }
    }

    override fun onLoadDataError(onError: String?) {

        requireView().refreshLayout.finishRefresh(false)
        requireView().refreshLayout.finishLoadMore(false)
        // Rows that are already loaded stay on screen after a failure. Only an empty list switches
        // state, and this one exact error text shows the empty view instead of the error view.
        if (adapter.allData.size == 0) {
            if ("没有完善金粉店信息" == onError) {
                requireView().recycler.showEmpty()
            } else {
                requireView().recycler.showError()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccess(event: QuoteSuccessEvent) {
        // A quoted order leaves the waiting list, so it is removed locally. Other lists may gain
        // rows from the quote, so they reload from the presenter.
        if (filterParams.type == BiddingType.WAITE_BIDDING) {
            // Only the first row whose biddingNumber matches is removed. For example, with rows A,
            // B, C and event B, the index is 1 and B is dropped. With no match the index is -1 and
            // the list is left as it is.
            val index = adapter.allData.indexOfFirst { it is IOrder && it.biddingNumber == event.biddingNumber }
            if (index >= 0) {
                adapter.remove(index)
            }
            if (adapter.allData.size == 0) {
                requireView().recycler.showEmpty()
            }
        } else {
            mPresenter?.refreshData(filterParams)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccessEvent(event: RequoteSuccessEvent) {
        // The waiting list ignores this event because a requoted order is not shown there.
        if (filterParams.type != BiddingType.WAITE_BIDDING) {
            mPresenter?.refreshData(filterParams)
        }
    }


    /**
     * Applies to every list type. The matching row is removed locally without asking the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfferDelete(event: OfferDeleteEvent) {
        val index = adapter.allData.indexOfFirst { it is IOrder && it.biddingNumber == event.order.biddingNumber }
        if (index >= 0) {
            adapter.remove(index)
        }
        if (adapter.allData.size == 0) {
            requireView().recycler.showEmpty()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfferCancelEvent(event: OfferCancelEvent) {
        // A cancelled offer only disappears from the BIDDED list. Every other type reloads
        // instead.
        if (filterParams.type == BiddingType.BIDDED) {
            val index = adapter.allData.indexOfFirst { it is IOrder && it.biddingNumber == event.orderNo }
            if (index >= 0) {
                adapter.remove(index)
            }
            if (adapter.allData.size == 0) {
                requireView().recycler.showEmpty()
            }
        } else {
            mPresenter?.refreshData(filterParams)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDelete(event: OrderDeleteEvent) {
        val index = adapter.allData.indexOfFirst { it is IOrder && it.biddingNumber == event.order.biddingNumber }
        if (index >= 0) {
            adapter.remove(index)
        }
        if (adapter.allData.size == 0) {
            requireView().recycler.showEmpty()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tabRefreshFragment(event: EvenTag) {
        if (event.tag == "homeTabRefresh") {
            // When the filter panel is open, a tab tap only closes it. A second tap then refreshes
            // the list.
            if (requireView().biddingFilterDown.isOpen()) {
                requireView().biddingFilterDown.hide()
            } else {
                // The throttle key is tied to this refresh layout. Taps within 1000 ms of the
                // first one are dropped, so a burst of taps triggers a single auto refresh.
                throttleFirst(requireView().refreshLayout.hashCode().toString(), 1000) {
                    requireView().refreshLayout.autoRefresh()
                }
            }
        } else if (event.tag == "orderUpdate" || "updateInsuranceOrderList" == event.tag) {
            mPresenter?.refreshData(filterParams)
        }
    }

}
