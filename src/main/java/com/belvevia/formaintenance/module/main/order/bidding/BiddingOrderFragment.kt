/*
 * Shows the signed-in user's bidding repair orders as a paged list, with one tab for each
 * order-state filter. Opening the view, pulling to refresh, picking a tab or returning from the
 * completion screen with result 1 all reload page 1. Scrolling to the list's end appends the next
 * page. The current page and the fixed-price flag are shared by both loaders. Item taps and
 * adapter callbacks open the fault-description, bidding-details or completion screens.
 */
package com.belvevia.formaintenance.module.main.order.bidding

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
import com.belvevia.formaintenance.activity.ServerFinishActivity
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.bidding.details.BiddingDetailsActivity
import com.belvevia.formaintenance.module.common.adapter.BiddingOrderAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.enumdef.OrderStateFilter
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem
import com.google.android.material.tabs.TabLayout
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration

/**
 * 竞价订单记录
 */
class BiddingOrderFragment : AppBaseFragment(),
        OrderPresenter,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnMoreListener {
    private lateinit var mRecyclerView: EasyRecyclerView
    private lateinit var mAdapter: BiddingOrderAdapter
    lateinit var mTabLayout: TabLayout

    /**
     * A tab is added for each value in this array's order, so a selected tab position indexes
     * straight into it to get the state filter.
     */
    private val mTabFilters: Array<OrderStateFilter> = OrderStateFilter.values()
    /**
     * Sent as the `status` argument of getOrderList. It is reset to 1 on refresh, raised by one
     * for each load-more, and stepped back when a load-more fails.
     */
    var page = 1
    /**
     * Sent as the `is_the_price` filter, and its equality with "1" sets the fixed-price mode of
     * the details screen.
     */
    var fixedPrice = "0"//是否为一口价 0 不是  1是

    init {
        toolBarConfig?.title = "竞价订单"
        toolBarConfig?.homeAsUpIndicator = -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.order_fragment_bidding_order_record, null, false)
        this.initView(view)
        return view
    }

    fun initView(view: View) {
        // initView must run after inflation and before onViewCreated, because onRefresh uses
        // mAdapter and mTabLayout.
        mRecyclerView = view.findViewById(R.id.recycle_view_bid_record) as EasyRecyclerView

        mRecyclerView.setLayoutManager(LinearLayoutManager(activity))
        GuiHelper.initRefreshLayout(mRecyclerView.swipeToRefresh)//初始化刷新控件
        var divider = resources.getColor(R.color.qd_divider)
        var horizontal = resources.getDimensionPixelSize(R.dimen.x20)
        var verticle = resources.getDimensionPixelSize(R.dimen.x20)//分割线高度
        val decoration = DividerGridDecoration(divider, horizontal, verticle)
        decoration.setDrawLastItem(false)//不绘制最后一行的下边
        mRecyclerView.addItemDecoration(decoration)//添加分割线
        mRecyclerView.setRefreshListener(this)//添加刷新监听
        // The `!!` calls throw if the fragment is not attached, so this is only reached from
        // onCreateView.
        mAdapter = BiddingOrderAdapter(context!!,activity!!)
        //添加加载更多
        mAdapter.setMore(R.layout.view_more, this)
        mAdapter.setNoMore(R.layout.view_nomore)

        // Null fields fall back to defaults: price 0f, an empty description and an empty project
        // list. For example, a price of "12.5" is passed on as 12.5f.
        mAdapter.onBiddingDetails = { data ->
            gotoBiddingDetails(data.price?.toFloat() ?: 0f, data.repairs_item ?: "", data.maintenance_project
                    ?: arrayListOf())
        }
        mAdapter.onMaintainComplete = { gotoBidOrderComplete(it) }
        mTabLayout = view.findViewById(R.id.tabLayout) as TabLayout
        //初始化tab标题
        mTabLayout.run {
            mTabFilters.indices.forEach { index ->
                mTabLayout.addTab(newTab().setText(mTabFilters[index].label))
            }
            // The listener is attached after the tabs are added, so selecting the first tab during
            // setup does not start a second load beside the one in onViewCreated.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The progress view covers the old tab's rows while the list for the new
                    // filter loads.
                    mRecyclerView.showProgress()
                    onRefresh()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }

        mRecyclerView.setAdapterWithProgress(mAdapter)
        mAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, i: Int, l: Long) {
                // The click position is used as an index into the adapter's current items.
                var data = mAdapter.getItem(i)
                gotoFaultDescribe(data)
            }

        })
    }

    fun gotoBiddingDetails(price: Float, describe: String, items: List<RepairProjectItem>) {
        BiddingDetailsActivity.start(this, price, describe, items, fixedPrice == "1")
    }

    fun gotoFaultDescribe(data: RepairOrder) {
        FaultDescribeActivity.gotoFaultDescribe(context, data.description, data.image, data.faults, data.normal_system)
    }

    fun gotoBidOrderComplete(data: RepairOrder){
        var intent = Intent(context,ServerFinishActivity::class.java)
        intent.putExtra("order_num",data.order_num)
        // Request code 1 is the one onActivityResult checks before reloading.
        startActivityForResult(intent,1)
    }

    /**
     * A successful load replaces all rows, and a failed load shows the error view. Either way the
     * page stays at 1.
     */
    override fun onRefresh() {
        page = 1
        getOrderList(
                guid = AppProperty.guid,
                status = page,
                username = AppProperty.userName,
                is_the_price = fixedPrice,
                state = mTabFilters[mTabLayout.selectedTabPosition].value,
                success = {
                    mAdapter.clear()
                    mAdapter.addAll(it)
                },
                error = { mRecyclerView.showError() }
        )

    }

    override fun onMoreClick() {
    }

    /**
     * For example, the page goes from 2 to 3, and on failure back to 2. Pausing the footer then
     * lets the same page be retried instead of skipped.
     */
    override fun onMoreShow() {
        page++
        getOrderList(
                guid = AppProperty.guid,
                status = page,
                username = AppProperty.userName,
                is_the_price = fixedPrice,
                state = mTabFilters[mTabLayout.selectedTabPosition].value,
                success = { mAdapter.addAll(it) },
                error = {
                    page--
                    mAdapter.pauseMore()
                }
        )
    }

    /**
     * The first load is started here, once both the views and the adapter exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onRefresh()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancelled completion, leaves the list as it is.
        if (requestCode==1&&resultCode==1){
            onRefresh()
        }
    }
}
