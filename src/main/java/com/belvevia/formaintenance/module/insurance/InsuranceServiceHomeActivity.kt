/*
 * Shows a paged, pull-to-refresh list of InsuranceServiceBean items, opens LicenseMessageActivity
 * for a tapped item, and opens BiddingRecordActivity from the title bar's right text. initData
 * builds the adapter over the shared data list and starts autoRefresh. The refresh listener resets
 * page to 1 and calls getBiddingList, and load-more calls it with the current page.
 * getBiddingListSuccess and getBiddingListError then settle the refresh layout, the list and the
 * empty view, and the refresh flag decides whether results replace or extend the list. An
 * InsuranceQuotedEvent starts a new refresh.
 */
package com.belvevia.formaintenance.module.insurance

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.wash.WashBaseActivity
import com.belvevia.formaintenance.adapter.InsuranceServiceHomeAdapter
import com.belvevia.formaintenance.base.BasePresenter
import com.belvevia.formaintenance.module.bidding.record.BiddingRecordActivity
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.InsuranceServiceBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

import kotlinx.android.synthetic.main.act_insurance_service_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.subjects.BehaviorSubject
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle

class InsuranceServiceHomeActivity : WashBaseActivity<BasePresenter<Any>>(), IInsuranceServiceHomePresenter.InsuranceServiceHomePresenter {

    /**
     * Events of this screen's androidx lifecycle, so requests bound through bindToLifecycle() stop
     * at ON_DESTROY.
     */
    private val lifecycleEvents: BehaviorSubject<Lifecycle.Event> = BehaviorSubject.create()

    init {
        // Registered in the constructor, so every lifecycle event from ON_CREATE onward reaches
        // the subject, and a late subscriber to the BehaviorSubject first receives the latest
        // event.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> lifecycleEvents.onNext(event) })
    }

    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = lifecycleEvents



    /**
     * The activity base and IBaseMvpView both offer this; the base's dialog is used.
     */
    override fun showProgressDialog(title: CharSequence?, msg: CharSequence?): Dialog? {
        return super<WashBaseActivity>.showProgressDialog(title, msg)
    }

    private var adapter: InsuranceServiceHomeAdapter? = null

    /**
     * The same list instance is passed to the adapter, so the success callback clears and appends
     * to it in place and notifyDataSetChanged makes the change visible.
     */
    private val data = ArrayList<InsuranceServiceBean>()

    /**
     * Next page to request: starts at 1, goes back to 1 on refresh, and is advanced only when a
     * response brings at least one item, so an empty load asks for the same page again.
     */
    private var page = 1

    /**
     * True when the pending request came from pull-to-refresh and false for load-more;
     * getBiddingListSuccess reads it to decide whether to clear the list first.
     */
    private var refresh = true

    companion object {

        fun launch(activity: Activity?) {

            val intent = Intent(activity, InsuranceServiceHomeActivity::class.java)

            // A null activity throws NullPointerException here.
            activity!!.startActivity(intent)

        }

    }

    override fun onCreatePresenter(): BasePresenter<Any>? {
        return null
    }

    override fun initView(savedInstanceState: Bundle?) {

        setContentView(R.layout.act_insurance_service_home)

        tv_title.text = "竞价服务"

        tv_right.text = "参与的竞价"

        tv_right.visibility = View.VISIBLE

    }

    override fun initData() {


        // setListener dereferences adapter with !!, so it relies on this assignment having already
        // happened.
        adapter = InsuranceServiceHomeAdapter(data)

        // Inflated without a parent and added as the adapter's header, giving a divider-sized gap
        // above the first item.
        val divider = layoutInflater.inflate(R.layout.divider_10dp_light, null)

        GuiHelper.builder().initRecycleViewWith10Divider(context, recycleView, adapter)

        adapter!!.addHeaderView(divider)

        // The refresh this starts ends in onRefresh of mSimpleMultiPurposeListener, which loads
        // page 1.
        layoutRefresh.autoRefresh()

    }

    override fun setListener() {

        layoutRefresh.setEnableAutoLoadMore(true)

        layoutRefresh.setOnMultiPurposeListener(mSimpleMultiPurposeListener)

        adapter!!.setOnInsuranceItemClickListener(mOnInsuranceItemClickListener)

        tv_right.setOnClickListener {

            BiddingRecordActivity.launch(this,BiddingRecordActivity.POS_INSURANCE)

        }
    }


    /**
     * 竞价列表item监听
     */
    private val mOnInsuranceItemClickListener = object : InsuranceServiceHomeAdapter.OnInsuranceItemClickListener {
        override fun onClick(bean: InsuranceServiceBean) {

            LicenseMessageActivity.launch(mBaseActivity as Activity,bean)

        }

    }

    /**
     * 刷新加载更多请求页面数据
     */
    private val mSimpleMultiPurposeListener = object : SimpleMultiPurposeListener() {

        override fun onRefresh(refreshLayout: RefreshLayout) {

            super.onRefresh(refreshLayout)

            refresh = true

            //竞价中，页码
            page = 1

            // Example: after two non-empty loads page is 3, and a pull sets it back to 1, so the
            // first page is fetched again.
            getBiddingList(page.toString())

        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            super.onLoadMore(refreshLayout)

            //竞价中，加载更多
            refresh = false

            // Uses page as already advanced by the last non-empty response; after the first page
            // has loaded, this requests page 2.
            getBiddingList(page.toString())
        }
    }






    override fun getBiddingListSuccess(data: List<InsuranceServiceBean>?) {

        // Both are finished because the same callback serves refresh and load-more, and only one
        // of them is running.
        layoutRefresh.finishRefresh()

        layoutRefresh.finishLoadMore()


        //如果是刷新，则清空
        if (refresh) {
            this.data.clear()
        }

        if (data != null && data.isNotEmpty()) {

            // Only a non-empty response moves to the next page.
            page++
            this.data.addAll(data)

            tvEmpty.visibility = View.GONE

            if (refresh) {
                // On refresh the adapter is handed the same list again; on load-more the appended
                // items appear through the notifyDataSetChanged at the end.
                adapter!!.setNewInstance(this.data)
                adapter?.run {
                    notifyDataSetChanged()
                }
            }

        }
        // An empty list here means a refresh returned nothing or nothing has been loaded yet, so
        // the empty view is shown and further load-more is switched off.
        if (this.data.size == 0) {
            tvEmpty.visibility = View.VISIBLE

            layoutRefresh.setNoMoreData(true)
        }
        adapter!!.notifyDataSetChanged()

    }

    override fun getBiddingListError(error: String?) {

        layoutRefresh.finishRefresh()

        layoutRefresh.finishLoadMore()

        // With nothing loaded, the empty view stands in for the list; otherwise the loaded items
        // stay and only the error text is shown as a toast.
        if (data.size == 0) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            showToast(error)
        }
    }

    /**
     * EventBus消息管理
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evenTag: InsuranceQuotedEvent?) {

        // Because the subscription is sticky, EventBus also delivers the last posted
        // InsuranceQuotedEvent at registration, and any such event reloads from page 1.
        layoutRefresh.autoRefresh()

    }

    fun reBack(view: View) {

        finish()

    }

}
