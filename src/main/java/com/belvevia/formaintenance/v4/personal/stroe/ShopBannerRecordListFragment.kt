/*
 * Shows a paged list of banner review records filtered by a status label that arrives in a Bundle.
 * onGetBundle stores the label, and onLazyInitView builds the list and refresh listener. initData
 * then maps the label to stateInt and starts a refresh. The refresh and load-more callbacks ask
 * the presenter for one page. The presenter answers through the success or error callback, which
 * merges results into dataList and advances page. The fields page, refresh and stateInt are shared
 * between these steps.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.ShopBannerRecordListAdapterNew
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.SimplePaddingDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import kotlinx.android.synthetic.main.frag_wash_orderlist.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopBannerRecordListFragment : BaseFragmentV4<ShopBannerRecordListContract.Presenter>(), ShopBannerRecordListContract.View {
    private var contentView: View? = null

    private var shopBannerRecordListAdapter: ShopBannerRecordListAdapterNew? = null

    private var errorView: View? = null

    private var emptyView: View? = null
    /**
     * One-based page number: reset to 1 on refresh, and incremented only after a success whose
     * list is non-null.
     */
    private var page = 1

    /**
     * State filter sent with every request; it stays 0 if status matches none of the four labels
     * in initData.
     */
    private var stateInt = 0
    //判断是否是刷新操作 true是刷新
    private var refresh = true

    private var status: String? = null
    /**
     * Must be called before initData runs, because initData dereferences status with !! and throws
     * if it is null.
     */
    fun onGetBundle(bundle: Bundle?) {
        if (bundle != null) {
            status = bundle.getString("status")
        }
    }
    override fun createPresenter(): ShopBannerRecordListContract.Presenter = ShopBannerRecordListPresenter()

    override fun initRootView(): Any = R.layout.frag_wash_orderlist
    /**
     * Passed to the adapter in initUi; the adapter is notified after each change to it.
     */
    private val dataList: ArrayList<AdvertisementGetCheckListResponse.DataBean> = arrayListOf()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this)
        initUi()
        setListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initUi() {
        emptyView = activity?.layoutInflater?.inflate(R.layout.view_recycle_empty, null)
        errorView = activity?.layoutInflater?.inflate(R.layout.view_recycle_error, null)
        val manager = LinearLayoutManager(context)
        rvOrders.layoutManager = manager
        rvOrders.addItemDecoration(SimplePaddingDecoration())
        shopBannerRecordListAdapter = ShopBannerRecordListAdapterNew(dataList)
        // Uses activity!!, so this throws if the fragment is not attached.
        val inflate = activity!!.layoutInflater.inflate(R.layout.divider_10dp_light, null)
        shopBannerRecordListAdapter!!.addHeaderView(inflate)
        rvOrders.adapter = shopBannerRecordListAdapter
    }

    fun setListener() {
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setOnMultiPurposeListener(mSimpleMultiPurposeListener)
        shopBannerRecordListAdapter?.onDataBeanClick = { item, position ->
            val detailsFragment = ShopBannerRecordDetailsActivity()
            detailsFragment.setData(item)
            startWithRoot(detailsFragment)
        }
    }

    fun initData() {
        // Maps each label to a state code, for example "审核中" gives 1 and "全部" gives 999.
        when ("${status!!}") {
            "全部" -> {
                stateInt = 999
            }
            "审核中" ->{
                stateInt = 1
            }
            "未通过" ->{
                stateInt = 2
            }
            "已通过"->{
                stateInt = 3
            }

        }
        // Triggers onRefresh in mSimpleMultiPurposeListener, which performs the first fetch.
        refreshLayout.autoRefresh()
    }

    override fun getAdvertisementCheckListSuccess(list: List<AdvertisementGetCheckListResponse.DataBean>?) {
        CustomProgress.dismissDialog()
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // A refresh replaces the list and a load-more appends to it. For example, page 1 returns 8
        // items and page becomes 2, so the next load-more appends page 2 and page becomes 3.
        if (refresh) {
            dataList.clear()
        }
        list?.run {
            if (refresh) {
                dataList.addAll(this)
            } else {
                dataList.addAll(this)
            }
            shopBannerRecordListAdapter?.notifyDataSetChanged()
            page++
        }

        // The empty view is set only when nothing is left after the merge.
        if (dataList.size == 0) {
            emptyView?.let { shopBannerRecordListAdapter?.setEmptyView(it) }
        }
    }

    override fun getAdvertisementCheckListError(message: String) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        showToast(message)
        // The empty view is shown if the adapter reports zero items, otherwise the error view.
        if (shopBannerRecordListAdapter!!.itemCount == 0) {
            emptyView?.let { shopBannerRecordListAdapter?.setEmptyView(it) }
        } else {
            errorView?.let { shopBannerRecordListAdapter?.setEmptyView(it) }
        }
    }

    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            super.onRefresh(refreshLayout)

            refresh = true
            page = 1

            mPresenter?.run {
                // Page size is fixed at "8".
                getAdvertisementCheckList(page.toString(), "8",stateInt.toString())
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)

            // page is left unchanged here because the last success already advanced it to the next
            // page.
            refresh = false

            mPresenter?.run {
                getAdvertisementCheckList(page.toString(), "8",stateInt.toString())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: Event) {
        when (event) {
            // Closes the host activity.
            Event.FINISH_BANNER_LIST_DETAIL -> {
                activity!!.finish()
            }
            Event.REFRESH_BANNER_CANCLE -> {
                // Reloads from page 1 through onRefresh.
                refreshLayout.autoRefresh()
            }
            else -> {}
        }
    }
}
