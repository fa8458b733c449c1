/*
 * Shows a paged list of insurance bidding records for the state picked in a tab bar, with
 * pull-to-refresh and load-more. onViewCreated registers for EventBus events and builds the
 * adapter, whose row callbacks either open policy, document or detail screens directly or first
 * fetch the quoted info. Tab changes, the first display and the "updateInsuranceOrderList" event
 * all call autoRefresh, which reaches refresh() through the refresh listener. refresh() resets
 * page to 1 and replaces the rows, while loadMore() asks for page+1 and appends. The page counter,
 * the tab-indexed states list and the adapter are shared by these paths.
 */
package com.belvevia.formaintenance.module.bidding.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.adapter.InsturanceOrderAdapter
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.insurance.InsturancePolicyFragment
import com.belvevia.formaintenance.module.insurance.InsturanceQuotedDetailFragment
import com.belvevia.formaintenance.module.insurance.InsuranceDocumentFragment
import com.belvevia.formaintenance.module.insurance.InsuranceOfferPriceActivity
import com.belvevia.formaintenance.module.insurance.InsuranceOrderDetailActivity
import com.belvevia.formaintenance.persenter.BasePresenterV4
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
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is a plain BasePresenterV4; all list and quote data is loaded straight from
 * AppProperty.repository.
 */
class InsuranceBiddingRecordFragment : BaseFragmentV4<BaseViewV4.Presenter>() {
    override fun createPresenter(): BaseViewV4.Presenter {
        return BasePresenterV4()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.insurance_bidding_fragment_record,null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here, after the view exists, matters because the event handler calls
        // requireView(); onDestroyView unregisters to keep the pair balanced.
        EventBus.getDefault().register(this)
        initUi()
    }




    /**
     * Assigned only in initUi, and read by refresh, loadMore and the row callbacks, so none of
     * them may run before onViewCreated.
     */
    lateinit var adapter:InsturanceOrderAdapter
    private fun initUi(){
        adapter= InsturanceOrderAdapter(context!!)
        adapter.let {
            // Each callback receives the clicked row's InsuranceServiceBean; this one passes false
            // and the row's order number, which must be non-null or the call throws.
            it.viewPolicy = {
                InsturancePolicyFragment().also { fragment-> fragment.setActionCode(false,it.orderNumber!!) }.let { fragment->
                    this.startWithRoot(fragment)
                }
            }
            it.uploadPolicy = {
                InsuranceDocumentFragment().also { fragment-> fragment.setOrderNumber(it.orderNumber) }.let { fragment->
                    this.startWithRoot(fragment)
                }
            }
            // Delegates to getQuotedInfo, which opens the quote detail only after the server
            // returns a bidding id.
            it.viewBid = {
                getQuotedInfo(it)
            }
            it.viewReBidPrice = { bean ->
                // The re-quote loads the shop's offer, whose id comes with the quoted info.
                AppProperty.repository.insuranceGetQuotedInfo(orderNumber = bean.orderNumber?:"")
                        .subscribeLifecycle(bindLifecycle(),object : ObserverWrapper<InsuranceGetQuotedInfoResp>(){
                            override fun onNext(t: InsuranceGetQuotedInfoResp) {
                                super.onNext(t)
                                // Opens the offer screen in edit mode for this order, with the
                                // bidding id taken from the fetched quote rather than from the
                                // row.
                                InsuranceOfferPriceActivity.launch(this@InsuranceBiddingRecordFragment,bean.orderNumber!!,InsuranceOfferPriceActivity.ACTION_CODE_EDIT,t.quotedInfo.biddingId)
                            }
                        })
            }
            it.viewOrderDetail = {
                InsuranceOrderDetailActivity.launch(this@InsuranceBiddingRecordFragment,it.orderNumber)
            }
            it.setIsBidRecord(true)
        }
        GuiHelper.builder().initRecycleViewWith10Divider(
                activity,
                requireView().findViewById<RecyclerView>(R.id.recycleView),
                adapter)
        // A 10dp divider view is added as the single header above the rows; onCreateView hands
        // back this same inflated instance each time.
        val dividerView = layoutInflater.inflate(R.layout.divider_10dp_light, null)
        adapter.addHeader(object : RecyclerArrayAdapter.ItemView {
            override fun onCreateView(parent: ViewGroup): View {
                return dividerView
            }

            override fun onBindView(headerView: View) {

            }
        })
        // Pulling down runs refresh() and pulling up runs loadMore(); each request stops its own
        // animation on both success and error.
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Any tab selection reloads from page 1, because refresh() reads the selected tab
            // position to choose the state code.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
            }

        })
        // Triggers the first load when the screen opens.
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
    }
    /**
     * Looks up the quote by the row's order number, sending an empty string when it is null, then
     * opens InsturanceQuotedDetailFragment with the returned bidding id, which must be non-null.
     */
    fun getQuotedInfo(data:InsuranceServiceBean){
        AppProperty.repository.insuranceGetQuotedInfo(orderNumber = data.orderNumber?:"")
                .subscribeLifecycle(bindLifecycle(),object : ObserverWrapper<InsuranceGetQuotedInfoResp>(){

                    override fun onNext(t: InsuranceGetQuotedInfoResp) {
                        super.onNext(t)
                        // Copies the clicked row's order number onto the returned quote before
                        // opening the detail screen on its offer.
                        t.quotedInfo.orderNumber = data.orderNumber
                        InsturanceQuotedDetailFragment().also { fragment ->
                            fragment.setFrgArgs(t.quotedInfo.biddingId!!)
                            this@InsuranceBiddingRecordFragment.startWithRoot(fragment)
                        }
                    }
                })
    }
    /**
     * The last page that loaded successfully. Example: refresh sets 1, a successful loadMore asks
     * for 2 and then stores 2, a failed one keeps 1, so the next pull-up asks for page 2 again.
     */
    var page:Int=1
    var pageSize:Int=10
    // bidding state codes, indexed by the selected tab position
    val states=arrayListOf("20","21","23","22")
    fun refresh(){
        page=1
        // The state code is picked by tab index: tab 0 sends "20", tab 2 sends "23"; a tab
        // position of 4 or higher would go out of range of states.
        AppProperty.repository.insuranceGetBiddingList(page = page,pageSize = pageSize,state = states[requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition])
                .subscribeLifecycle(bindLifecycle(),object : ObserverWrapper<InsuranceGetBiddingListResp>(){
                    override fun onNext(t: InsuranceGetBiddingListResp) {
                        super.onNext(t)
                        // The refresh is finished with success on both paths, which stops the
                        // spinner even when the request fails.
                        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh(true)
                        // Clearing before addAll makes a refresh replace the rows rather than
                        // append to them.
                        adapter.clear()
                        adapter.addAll(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh(true)
                    }
                })
    }
    fun loadMore(){
        AppProperty.repository.insuranceGetBiddingList(page = page+1,pageSize = pageSize,state = states[requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition])
                .subscribeLifecycle(bindLifecycle(),object : BaseObserver<InsuranceGetBiddingListResp>(){
                    override fun onNext(t: InsuranceGetBiddingListResp) {
                        super.onNext(t)
                        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
                        // The page advances only after a page arrives, so a failed load-more does
                        // not skip a page.
                        page +=1
                        adapter.addAll(t.data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishLoadMore()
                    }
                })
    }
    override fun onDestroyView() {
        // Unregistering before super stops events from reaching a handler whose requireView()
        // would fail once the view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenTag: EvenTag?){
        // Only the "updateInsuranceOrderList" tag reacts; a null event or any other tag is
        // ignored. The reload goes through autoRefresh, so the list restarts at page 1 for the
        // current tab.
        when(evenTag?.tag){
            "updateInsuranceOrderList"->{
                requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
            }
        }
    }
}
