/*
 * Shows a paged list of records for one state in a RecyclerView inside a pull-to-refresh layout.
 * Pull-to-refresh asks the presenter for page 1, and load-more asks for the current page, both
 * passing the state read from the fragment arguments. The presenter answers through onRefreshData,
 * onLoadMoreData or onErrorResult. These stop the layout's spinners, update listData and the page
 * counter, and notify the adapter.
 */
package com.belvevia.formaintenance.v4.hxrecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.hxrecord.HxRecordAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxRecordDetailBean
import com.belvevia.formaintenance.v4.base.widget.ClassicsRefreshLayout
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 喊修记录--列表
 *
 */
class HxRecordChildFragment : BaseFragmentV4<IHxRecordContract.Presenter>(), IHxRecordContract.View {

    /**
     * Handed to the adapter in onViewCreated; the callbacks change this same list in place and
     * then notify the adapter.
     */
    private var listData: MutableList<HxRecordDetailBean>? = null

    var mAdapter: HxRecordAdapter? = null

    /**
     * Filter sent with every list request; it stays empty unless the "state" argument is set.
     */
    var state = ""  //状态

    /**
     * Page that the next load-more asks for; it is set to 2 after each refresh and rises by one
     * after each load-more.
     */
    var page = 1                 //分页index

    /**
     * Shown by the adapter when a refresh leaves the list empty; errorView replaces it when a
     * request fails while the list is empty.
     */
    private var emptyView: View? = null
    private var errorView: View? = null
    override fun createPresenter(): IHxRecordContract.Presenter {
        return HxRecordPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.v4_hx_fragment_record, null, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("state")?.let { state = it }

        emptyView = activity?.layoutInflater?.inflate(R.layout.view_recycle_empty, null)
        errorView = activity?.layoutInflater?.inflate(R.layout.view_recycle_error, null)

        //设置数据
        mAdapter = HxRecordAdapter().also {
            requireView().findViewById<RecyclerView>(R.id.recyclerHxRecord).layoutManager = LinearLayoutManager(context)
            val dividerHeight = context!!.resources.getDimensionPixelSize(R.dimen.dp_12)
            val itemDecoration = BaseDecoration.create(
                    ContextCompat.getColor(context!!, R.color.qd_bg_gray),
                    dividerHeight
            )
            requireView().findViewById<RecyclerView>(R.id.recyclerHxRecord).addItemDecoration(itemDecoration)
            requireView().findViewById<RecyclerView>(R.id.recyclerHxRecord).adapter = it
        }

        // Pull-to-refresh always restarts from page 1, which the presenter routes to
        // onRefreshData.
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { it: RefreshLayout ->
            mPresenter?.getHxRecordList(1, state = state)
        }
        // Load-more sends the current page; the presenter routes any page other than 1 to
        // onLoadMoreData.
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { it: RefreshLayout ->
            mPresenter?.getHxRecordList(page, state = state)
        }
        //自动刷新
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).autoRefresh()
        listData = mutableListOf()
        mAdapter!!.setNewInstance(listData)
    }

    override fun onRefreshData(data: MutableList<HxRecordDetailBean>?) {
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // Page 1 has just been loaded, so the next load-more asks for page 2.
        page = 1
        page++
        listData?.clear()
        if (!data.isNullOrEmpty()) {
            listData?.addAll(data)
        }

        mAdapter?.notifyDataSetChanged()
        // Only an empty result swaps in the empty view; with data, the rows simply show.
        if (listData.isNullOrEmpty() || listData?.size == 0) {
            if (emptyView != null && mAdapter != null) {
                mAdapter!!.setEmptyView(emptyView!!)
            }
        }
    }

    override fun onLoadMoreData(data: MutableList<HxRecordDetailBean>?) {
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        // This runs even when the page came back empty, so a later load-more moves on: if page 3
        // is empty, the next request is for page 4.
        page++
        if (!data.isNullOrEmpty()) {
            listData?.addAll(data)
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Both spinners stop because the failed call could be a refresh or a load-more; the error view
     * replaces the list only when nothing is loaded, so earlier rows stay on screen.
     */
    override fun onErrorResult(data: String) {
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<ClassicsRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        if (listData.isNullOrEmpty() || listData?.size == 0) {
            if (errorView != null && mAdapter != null) {
                mAdapter!!.setEmptyView(errorView!!)
            }
        }
    }

    override fun onSureHxResultSuccess() {
        //不需要处理
    }

    override fun onSureHxResultError() {
        //不需要处理
    }


}
