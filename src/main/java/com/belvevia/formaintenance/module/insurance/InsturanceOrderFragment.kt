/*
 * Shows a paged list of insurance orders for the state chosen in the tab bar, and opens follow-up
 * screens from each row. Every load goes through the refresh layout: a tab change, the first
 * display or an EventBus tag calls autoRefresh, which calls onRefresh and then refresh().
 * refresh() requests page 1 and replaces the adapter contents, while loadMore() requests the page
 * after `page` and appends the results. The fragment registers with EventBus when its view is
 * created and unregisters when the view is destroyed.
 */
package com.belvevia.formaintenance.module.insurance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.adapter.InsturanceOrderAdapter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetBiddingListResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceGetQuotedInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsturanceOrderFragment : BaseFragmentV4<BaseViewV4.Presenter>() {

    /**
     * Holds the last page that loaded successfully. loadMore asks for page + 1 and only increments
     * this in onNext, so a failed load-more retries the same page next time.
     */
    var page = 1
    var pageSize = 10
    /**
     * Indexed by the selected tab position, so tab 0 requests state "30" and tab 3 requests "34".
     * The tab order in the layout must match this list.
     */
    val states = arrayListOf("30", "31", "32", "34")
    lateinit var adapter: InsturanceOrderAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.insturance_fragment_order, null, false)
    }

    override fun createPresenter(): BaseViewV4.Presenter? {
        // Without a presenter, every request here goes directly to AppProperty.repository.
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister call in onDestroyView, so each view lifetime registers
        // exactly once.
        EventBus.getDefault().register(this)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("车险订单")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)
            ?.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    pop()
                }
            })
        // Throws if the fragment is not attached, because context is asserted non-null.
        adapter = InsturanceOrderAdapter(context!!)
        adapter.viewPolicy = { it ->
            start(
                InsturancePolicyFragment().apply {
                    // The order number is asserted non-null, so opening the policy of an item
                    // without one throws.
                    setActionCode(
                        false,
                        it.orderNumber!!
                    )
                }
            )
        }
        adapter.uploadPolicy = { bean ->
            start(InsuranceDocumentFragment().also { it.setOrderNumber(bean.orderNumber) })
        }
        // Does not navigate immediately. getQuotedInfo fetches the offer first and opens the
        // quoted detail only when the request succeeds.
        adapter.viewBid = {
            getQuotedInfo(it)
        }
        adapter.viewOrderDetail = {
            InsuranceOrderDetailActivity.launch(this, it.orderNumber)
        }
        GuiHelper.builder().initRecycleViewWith10Divider(
            activity,
            requireView().findViewById<RecyclerView>(R.id.recycleView),
            adapter
        )


        // A static 10dp divider placed above the list. onBindView is empty because the header has
        // no data to show.
        val header = layoutInflater.inflate(R.layout.divider_10dp_light, null)
        adapter.addHeader(object :RecyclerArrayAdapter.ItemView{
            override fun onCreateView(parent: ViewGroup?) = header
            override fun onBindView(headerView: View?) {
            }
        })

        //下拉刷新
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refresh()
                }

            })

        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Does not load directly. autoRefresh fires onRefresh, and refresh() then
                    // reads the newly selected tab position to choose the state.
                    requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
                }
            })

        // The first load takes the same path as a manual pull-to-refresh.
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
    }

    fun refresh() {
        // Resetting before the request means a later loadMore continues from page 2.
        page = 1
        val state = states[requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition]
        AppProperty.repository.insuranceGetBiddingList(state = state, page = page, pageSize = pageSize)
            .subscribeLifecycle(
                bindLifecycle(),
                object : BaseObserver<InsuranceGetBiddingListResp>() {
                    override fun onNext(t: InsuranceGetBiddingListResp) {
                        super.onNext(t)
                        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                            .finishRefresh(true)
                        // Clearing before adding replaces the list rather than appending, so
                        // switching tabs never mixes states.
                        adapter.clear()
                        adapter.addAll(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The refresh animation is closed on failure too, and the old list stays
                        // on screen.
                        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                            .finishRefresh(true)
                    }
                }
            )
    }

    fun loadMore() {
        val state = states[requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition]
        // Uses page + 1 without changing `page` yet. For example, with page at 2 this requests
        // page 3, and page becomes 3 only after the response arrives.
        AppProperty.repository.insuranceGetBiddingList(state = state, page = page + 1, pageSize = pageSize)
            .subscribeLifecycle(
                bindLifecycle(),
                object : BaseObserver<InsuranceGetBiddingListResp>() {
                    override fun onNext(t: InsuranceGetBiddingListResp) {
                        super.onNext(t)
                        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                            .finishLoadMore()
                        page++
                        adapter.addAll(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh)
                            .finishLoadMore()
                    }
                }
            )
    }


    fun getQuotedInfo(data: InsuranceServiceBean) {
        // A missing order number is sent as an empty string rather than failing here.
        AppProperty.repository.insuranceGetQuotedInfo(orderNumber = data.orderNumber ?: "")
            .subscribeLifecycle(
                bindLifecycle(),
                object : BaseObserver<InsuranceGetQuotedInfoResp>() {
                    override fun onNext(t: InsuranceGetQuotedInfoResp) {
                        super.onNext(t)
                        // Copies the list item's order number onto the returned quoted info and
                        // opens the detail on its offer.
                        start(InsturanceQuotedDetailFragment().also { it ->
                            t.quotedInfo.orderNumber = data.orderNumber
                            // The bidding id is asserted non-null, so a response without one
                            // throws before navigation.
                            it.setFrgArgs(t.quotedInfo.biddingId!!)
                        })
                    }
                }
            )
    }

    override fun onDestroyView() {
        // Unregistering before super.onDestroyView stops events from arriving while the view is
        // being torn down, when requireView would throw.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(tag: EvenTag?) {
        // Only this tag reloads the list. A null event is ignored through the safe call, and the
        // reload uses the currently selected tab.
        if ("updateInsuranceOrderList" == tag?.tag) {
            requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
        }
    }
}
