/*
 * A fragment that lists maintenance orders page by page, with a tab bar that picks which order
 * state to show. Tab positions match the entries of MaintainOrderStateFilter by index, and every
 * request sends the user name, the current page and the filter at selectedTabPosition. The
 * no-argument onRefresh and onLoadMore send requests, the list overloads apply the returned rows
 * to the adapter, and showError steps the page back. initView must run before any results arrive,
 * because it sets the lateinit adapter, list and refresh layout those callbacks use.
 */
package com.belvevia.formaintenance.module.main.order.maintain

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.adapter.MaintainOrdersAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.enumdef.MaintainOrderStateFilter
import com.belvevia.formaintenance.module.common.kt.classicsStyle
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainOrder
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.TabEntity
import com.jallalor.easyrecyclerview.EasyRecyclerView
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

open class MaintainOrderFragment : AppBaseFragment(),
    IMainOrderContract.IPresenter {

    private lateinit var mAdapter: MaintainOrdersAdapter
    override var mCurrentOrder: MaintainOrder? = null

    private lateinit var mRecyclerView: EasyRecyclerView
    lateinit var mTabLayout: CommonTabLayout
    lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Tab i shows mTabFilters[i], so the order of the enum values sets both the tab order and
     * which filter each position requests.
     */
    private val mTabFilters = MaintainOrderStateFilter.values()
    /**
     * Index into mTabFilters, so the first load uses the first enum entry.
     */
    var selectedTabPosition = 0

    /**
     * One-based page counter: onRefresh resets it to 1, onLoadMore increments it before
     * requesting, and showError decrements it when it is above 1.
     */
    private var mPage = 1
    private var pageSize = 10
    override val userName = AppProperty.userName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =
            inflater.inflate(R.layout.order_fragment_maintain_order_record, null, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load starts here, after onCreateView's initView has set every lateinit field
        // that the result callbacks touch.
        onRefresh()
    }

    open fun initView(view: View) {
        toolBarConfig?.title = "保养订单"
        toolBarConfig?.customView?.visibility = View.GONE
        mRecyclerView = view.findViewById<EasyRecyclerView>(R.id.recycle_view_maintain_record)
        mRecyclerView.setLayoutManager(LinearLayoutManager(activity))

        refreshLayout = view.findViewById(R.id.maintainRefreshLayout)
        mRecyclerView.addItemDecoration(
            DividerGridDecoration(
                resources.getColor(R.color.qd_page_bg),
                resources.getDimensionPixelSize(R.dimen.x20),
                resources.getDimensionPixelSize(R.dimen.x20)
            ).apply {
                setPaddingEdgeSide(false)
                setDrawLastItem(false)
            })

        mAdapter = MaintainOrdersAdapter(context!!)
        // The method references bind the no-argument request overloads, not the overloads that
        // take a list of orders.
        mAdapter.classicsStyle(
            refreshLayout,
            pageSize,
            this::onRefresh,
            this::onLoadMore
        )

        mTabLayout = view.findViewById(R.id.tabLayout)
        val tabEntities = ArrayList<CustomTabEntity>()
        // Builds one tab per filter, titled from that filter's label resource, with no icons.
        for (i in mTabFilters.indices) {
            val title = context?.getString(mTabFilters[i].label)
            tabEntities.add(TabEntity(title, 0, 0))
        }

        mTabLayout.setTabData(tabEntities)
        mTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // Switching tabs shows the progress view and restarts from page 1 with the newly
            // selected filter.
            override fun onTabSelect(position: Int) {
                mRecyclerView.showProgress()
                selectedTabPosition = position
                onRefresh()
            }

            override fun onTabReselect(position: Int) {

            }

            override fun onTabUnSelect(position: Int) {

            }
        })
        mRecyclerView.setAdapterWithProgress(mAdapter)
        mAdapter.onOrderClickListener = bindOnOrderClickListener()
        mAdapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                position: Int,
                id: Long
            ) {
                val maintainOrder = mAdapter.getItem(position) as MaintainOrder
                // mCurrentOrder is set before navigating, so it holds the tapped order while the
                // details screen is open.
                mCurrentOrder = maintainOrder
                gotoOrderDetails(maintainOrder)
            }
        })
    }

    fun onRefresh() {
        mPage = 1
        // For example, after loading page 3 on tab 2, this sets mPage to 1 and requests page 1
        // with mTabFilters[2].
        businessListOrder(userName, mPage, mTabFilters[selectedTabPosition])
    }

    fun onLoadMore() {
        // The page is raised before the request, so a failure in showError steps it back, for
        // example 3 to 4 and then back to 3.
        mPage++
        businessListOrder(userName, mPage, mTabFilters[selectedTabPosition])
    }

    override fun onLoadMore(data: List<MaintainOrder>) {
        // Appends to the rows already listed without clearing them.
        mAdapter.addAll(data)
    }

    override fun onRefresh(data: List<MaintainOrder>) {
        // Clearing first drops rows left over from the previous page set or filter.
        mAdapter.clear()
        mAdapter.addAll(data)
        refreshLayout.finishRefresh(true)
    }

    override fun showError() {
        if (mPage > 1) {
            // A failed load-more keeps the listed rows, so the same page is requested next time.
            mPage--
            mAdapter.pauseMore()
            return
        }
        // Only a failed first page reaches here: the error view is shown and the refresh ends as
        // unsuccessful.
        mRecyclerView.showError()
        refreshLayout.finishRefresh(false)
    }

    override fun onDeleteSuccess(oid: String) {
        // Matches by id; if no row matches, the index is -1 and nothing is removed, and with
        // duplicate ids only the first row goes.
        val index = mAdapter.allData.indexOfFirst { it.id == oid }
        System.out.println("####onDeleteSuccess:" + oid + "->" + index)
        if (index!= -1) {
            mAdapter.remove(index)
        }

    }

    override fun updateOrder(data: MaintainOrder?) {
        if (data != null) {
            // A null or unlisted order is ignored; otherwise only the first row with the same id
            // is replaced in place.
            val index = mAdapter.allData.indexOfFirst { it.id == data.id }
            if (index != -1) {
                mAdapter.update(data, index)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result on after the base fragment has handled it.
        handleOnActivityResult(requestCode, resultCode, data)
    }
}
