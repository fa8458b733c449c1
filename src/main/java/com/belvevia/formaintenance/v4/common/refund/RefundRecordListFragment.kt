package com.belvevia.formaintenance.v4.common.refund

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.RefundRecordsAdapter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.RefundRecordBean
import com.belvevia.formaintenance.v4.common.presenter.RefundRecordListPresenter
import com.belvevia.formaintenance.widget.MultiItemDivider
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.qd_frag_refund_record_list.*

class RefundRecordListFragment : BaseFragmentV4<RefundRecordListContract.Presenter>(),
    RefundRecordListContract.View, IPicker {


    private var recordsAdapter: RefundRecordsAdapter ?= null
    var orderNum: String ?= null

    override fun createPresenter(): RefundRecordListContract.Presenter {
        return RefundRecordListPresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_refund_record_list
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Loading view stays up until a presenter callback swaps it for normal, empty or error.
        layoutSmart.showLoadingView()

        toolBar?.setTitle("退款记录")

        recordsAdapter = RefundRecordsAdapter()

        val divider: RecyclerView.ItemDecoration =
                MultiItemDivider(activity, DividerItemDecoration.VERTICAL, R.drawable.qd_divider_line3_10)
        (divider as MultiItemDivider).setDividerMode(0)
        recycleView.addItemDecoration(divider)
        recycleView.layoutManager = LinearLayoutManager(activity)
        recycleView.adapter = recordsAdapter

        val headerView = View.inflate(activity, R.layout.divider_1dp_light, null)
        // Header is a thin divider shown above the first record.
        recordsAdapter?.addHeaderView(headerView)

        setListener()

        // orderNum must be assigned before this runs; the !! throws otherwise, and the refresh
        // listener relies on it too.
        mPresenter?.getRefundRecords(orderNum!!)

    }

    fun setListener(){

        toolBar?.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?){
                pop()
            }
        })

        // pos is the tapped image's index within imageItems, which is copied into an ArrayList for
        // the preview.
        recordsAdapter?.onImagePicker = { imageItems, pos ->
            ImagePickerManager.showPreview(this,
                ArrayList(imageItems), pos, false)
        }

        layoutRefresh.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                mPresenter?.getRefundRecords(orderNum!!)
            }
        })

        // Only pull-to-refresh is offered; getRefundRecords takes just an order number, with no
        // page argument.
        layoutRefresh.setEnableLoadMore(false)
    }


    override fun getRefundRecordsSuccess(data: MutableList<RefundRecordBean>) {
        layoutSmart.showNormal()

        layoutRefresh.finishRefresh()

        // Replaces the whole list, so a refresh does not add the same records twice.
        recordsAdapter?.setNewInstance(data)

    }

    override fun getRefundRecordsEmpty() {
        layoutSmart.showEmptyView()
        layoutRefresh.finishRefresh()
    }

    override fun getRefundRecordsError() {
        layoutSmart.showErrorView()
        layoutRefresh.finishRefresh()
    }
}
