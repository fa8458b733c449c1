/*
 * Shows a refreshable, paged list of repair orders for the tab selected in a TabLayout, with
 * BiddingRecordPresenter loading the data. The presenter reports back through onRefresh,
 * onLoadMore and onError. The tab index is sent as a string state, and each full reload goes
 * through throttleWithTimeout under one key. Row taps and the adapter's two callbacks open the
 * fault description, bidding details or rebidding screens. The fragment is registered on EventBus
 * from onViewCreated to onDestroyView, and a BiddingSuccessEvent updates matching rows in place.
 */
package com.belvevia.formaintenance.module.bidding.record

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.FaultDescribeActivity
import com.belvevia.formaintenance.activity.JoinForUpMaintenanceActivity
import com.belvevia.formaintenance.module.bidding.details.BiddingDetailsActivity
import com.belvevia.formaintenance.module.common.adapter.BiddingRecordAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.kt.throttleWithTimeout
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.google.android.material.tabs.TabLayout
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.jallalor.framework.widget.select
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 竞价记录Fragment
 */
class BiddingRecordFragment : AppBaseFragment(),IBiddingRecordContract.IView  {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        toolBarConfig = null
        return inflater.inflate(R.layout.bidding_fragment_record, null, false)
    }
    /**
     * Built when the fragment is constructed and given this fragment as its view, so the
     * presenter's callbacks land in the overrides below.
     */
    val presenter = BiddingRecordPresenter(this)

    /**
     * Lazy because context and activity are null at construction; it is first used in
     * onViewCreated, after the fragment is attached.
     */
    val adapter by lazy {
        BiddingRecordAdapter(context!!, activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with unregister in onDestroyView, so events only arrive while the view exists.
        EventBus.getDefault().register(this)

        requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingRecord)
            .setLayoutManager(LinearLayoutManager(context!!))
        val decoration = DividerGridDecoration(
            resources.getColor(R.color.qd_divider),
            resources.getDimensionPixelSize(R.dimen.x20),
            resources.getDimensionPixelSize(R.dimen.x20)
        )
        decoration.setDrawLastItem(false)

        requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingRecord)
            .addItemDecoration(decoration)

        //刷新
        requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingRecord)
            .setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // The state is the selected tab index as text; for example, the second tab
                    // gives "1".
                    refresh(requireView().findViewById<TabLayout>(R.id.tabLayout).getSelectedTabPosition().toString() + "")
                }
            })

        //加载更多
        adapter.setMore(
            R.layout.view_more,
            object : RecyclerArrayAdapter.OnMoreListener {
                // Runs when the load-more footer is shown and asks the presenter for the next page
                // of the currently selected tab.
                override fun onMoreShow() {
                    presenter.loadMore(
                        requireView().findViewById<TabLayout>(R.id.tabLayout).getSelectedTabPosition().toString() + ""
                    )
                }

                override fun onMoreClick() {}
            })

        adapter.setNoMore(R.layout.view_nomore)

        //查看竞价
        adapter.onBiddingDetails = {gotoBiddingDetails(it)}
        //重新竞价
        adapter.onReBidding = {gotoReBidding(it)}
        adapter.setOnItemClickListener (object: RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int, id: Long) {
                // The click position indexes straight into the adapter's data list.
                var model = adapter.getItem(position)
                gotoFaultDescribe(model)
            }
        })
        requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).setAdapter(adapter)

        //选项卡改变
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).showProgress()
                    refresh(tab?.position.toString() + "")
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

            })
        // Tab 0 is chosen and then loaded explicitly; both this call and onTabSelected go through
        // refresh, so they share the same throttle key.
        requireView().findViewById<TabLayout>(R.id.tabLayout).select(0)
        requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).showProgress()
        refresh(requireView().findViewById<TabLayout>(R.id.tabLayout).getSelectedTabPosition().toString() + "")
    }

    /**
     * 刷新数据
     */
    fun refresh(state: String) {
        // Tab changes, pull-to-refresh and the first load all share the key "refresh", so they are
        // throttled together.
        throttleWithTimeout("refresh") {
            presenter.refresh(state)
        }
    }

    override fun onRefresh(list: List<RepairOrder>) {
        // Clearing first makes a refresh replace the list, while onLoadMore only appends.
        adapter.clear()
        adapter.addAll(list)
    }

    override fun onLoadMore(list: List<RepairOrder>) {
        adapter.addAll(list)
    }

    override fun onError() {
        // The error view is shown only when there are no rows; existing rows stay visible, and
        // stopMore ends the load-more footer in either case.
        if (adapter.getAllData().size == 0) {
            requireView().findViewById<EasyRecyclerView>(R.id.rvBiddingRecord).showError()
        }
        adapter.stopMore()
    }

    /**
     * 跳转到竞价详情
     */
    override fun gotoBiddingDetails(record: RepairOrder) {
        // A missing price becomes 0f, a missing item becomes "" and missing projects become an
        // empty list; a price that is present is parsed with toFloat, so it must be numeric.
        BiddingDetailsActivity.start(this,
            record.price?.toFloat() ?: 0f,
            record.repairs_item ?: "",
            record.maintenance_project ?: arrayListOf(),
            false)
    }

    /**
     * 跳转到重新竞价
     */
    override fun gotoReBidding(record: RepairOrder) {
        var intent = Intent()
        // The target class is only set when a context exists; the action string is attached in
        // either case.
        context?.let { intent.setClass(it, JoinForUpMaintenanceActivity::class.java) }
        intent.action = "com.jallalor.maintain.rebidding"
        // The id is sent as text and is null when the record has no id.
        intent.putExtra("id", record.id?.toString())
        intent.putExtra("faluts", record)
        startActivity(intent)
    }

    /**
     * 跳转到故障描述
     */
    override fun gotoFaultDescribe(record: RepairOrder) {
        FaultDescribeActivity.gotoFaultDescribe(
            context,
            record.description,
            record.image,
            record.faults,
            record.normal_system
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBiddingSuccess(event: BiddingSuccessEvent) {
        // Rows are matched by comparing the event id with each row id's string form, so id 42
        // matches "42"; every matching row is updated and redrawn, not only the first.
        if (event?.id != null) {
            var allData = adapter.getAllData()
            for ((index, repair) in allData.withIndex()) {
                if (event?.id == repair?.id?.toString()) {
                    repair.maintenance_project = event.projectItems
                    // The price is stored back as a string, the same form that gotoBiddingDetails
                    // later parses with toFloat.
                    repair.price = event.price?.toString()
                    repair.repairs_item = event.repairs_item
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

}
