/*
 * Shows a paged list of FreeDetection items and serves as both view and presenter, because it
 * implements FreeDetectionListPresenter, whose default refresh and loadMore read and write this
 * class's page field. onViewCreated wires the adapter callbacks, divider, pull-to-refresh and
 * load-more footer, then calls refresh for the first page. Results return through onRefresh and
 * onLoadMore. EventBus events posted by other screens remove or update rows in place. Registration
 * in onViewCreated is paired with unregistration in onDestroyView, so events stop arriving once
 * the view is gone.
 */
package com.belvevia.formaintenance.module.freedetection

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.FaultDescribeActivity
import com.belvevia.formaintenance.activity.JoinForUpMaintenanceActivity
import com.belvevia.formaintenance.module.common.adapter.FreeDetectionAdapter
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.repository.bean.FreeDetection
import com.belvevia.formaintenance.module.common.transferdata.BiddingSuccessEvent
import com.belvevia.formaintenance.module.common.transferdata.FreeDetectionDoneEvent
import com.belvevia.formaintenance.module.common.util.DialogUtils
import com.belvevia.formaintenance.module.freedetection.done.FreeDetectionDoneFragment
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairOrder
import com.jallalor.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jallalor.easyrecyclerview.decoration.DividerGridDecoration
import kotlinx.android.synthetic.main.freedetection_fragment_appointment_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreeDetectionListFragment : AppBaseFragment(), IFreeDetectionListContract.IView, FreeDetectionListPresenter {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.freedetection_fragment_appointment_list, null, false)
    }

    /**
     * Paging state owned here but driven by the presenter: refresh sets it to 1, and loadMore
     * increments it and steps it back on failure.
     */
    override var page = 1

    /**
     * Created on first access, in onViewCreated; context!! throws if the fragment is not attached
     * at that moment.
     */
    val adapter: FreeDetectionAdapter by lazy {
        FreeDetectionAdapter(context!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBarConfig?.title = "预约业务"

        EventBus.getDefault().register(this)

        // The footer triggers loadMore as soon as it is shown, i.e. when the list is scrolled to
        // its end; clicking the footer does nothing.
        adapter.setMore(R.layout.view_more, object : RecyclerArrayAdapter.OnMoreListener {
            override fun onMoreShow() {
                loadMore()
            }

            override fun onMoreClick() {
            }
        })

        //接单
        adapter.onBidding = {
            gotoBidding(it)
        }
        // Opens the completion screen for the tapped item by pushing a fragment keyed by its id.
        adapter.onCheckDone = {
            gotoFreeDetectionDone(it)
        }

        rvAppointmentList.addItemDecoration(
                DividerGridDecoration(
                        resources.getColor(R.color.qd_divider),
                        resources.getDimensionPixelSize(R.dimen.x20),
                        resources.getDimensionPixelSize(R.dimen.x20)
                )
        )
        rvAppointmentList.layoutManager = LinearLayoutManager(context)

        //刷新监听
        rvAppointmentList.setRefreshListener {
            refresh()
        }

        // A tap anywhere else on a row opens the fault description for that row's item.
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
                    override fun onItemClick(view: RecyclerView?, holder: RecyclerView.ViewHolder?, position: Int, viewType: Long) {
                        val item  = adapter.getItem(position)

                        gotoFaultDescribe(item)
                    }
        })
        //列表绑定
        rvAppointmentList.setAdapterWithProgress(adapter)


        // Initial load: refresh resets page to 1, so re-creating the view always starts from the
        // first page.
        refresh()
    }

    /**
     * Reached from a failed refresh with the exception message, which may be null. Only the code
     * "0005" also shows a one-button dialog, and its click listener is empty.
     */
    override fun showError(resultCode: String?) {
        //列表错误显示
        rvAppointmentList?.showError()

        /**处理错误信息*/
        if (resultCode == "0005") {
            DialogUtils.showSingleOptionDialog(activity,
                    resources.getString(R.string.str_alert_info_caption),
                    getString(R.string.for_techer_null),
                    resources.getString(R.string.str_alert_info_confirm),
                    DialogInterface.OnClickListener { _, _ -> }
            )
        }
    }

    /**
     * Replaces the whole list; an empty page leaves the adapter empty.
     */
    override fun onRefresh(data: List<FreeDetection>) {
        adapter.clear()
        adapter.addAll(data)
    }

    /**
     * Appends the next page to the rows already shown, with no clearing or de-duplication.
     */
    override fun onLoadMore(data: List<FreeDetection>) {
        adapter.addAll(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Without an attached context the intent carries only the action string and no target class.
     * The item's faults travel inside a new RepairOrder under the key "faluts".
     */
    override fun gotoBidding(data: FreeDetection) {
        val intent = Intent()
        context?.let {
            intent.setClass(it, JoinForUpMaintenanceActivity::class.java)
        }
        intent.action = "com.jallalor.maintain.bidding"
        val bundle = Bundle()
        bundle.putSerializable("faluts", RepairOrder().apply {
            this.faults = data.faults
        })
        // A null id puts a null string extra rather than omitting the key.
        intent.putExtra("id", data.id?.toString())
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun gotoFaultDescribe(data: FreeDetection) {
        FaultDescribeActivity.gotoFaultDescribe(context, data.description, data.image, data.faults, data.normal_system)
    }

    override fun gotoFreeDetectionDone(data: FreeDetection) {
        val fragment = FreeDetectionDoneFragment()
        fragment.id = data.id
        navigation?.pushFragment(fragment)
    }

    /**
     * Removes the first row whose id matches the event. The return leaves the whole method right
     * after removal, so the loop never continues over the changed list. If that row was the last
     * one, the empty view is shown; with no match, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBiddingSuccess(event: BiddingSuccessEvent) {
        val id = event.id
        adapter.allData.forEachIndexed { index, freeDetection ->
            if (id == freeDetection.id) {
                adapter.remove(index)
                if (adapter.allData.size == 0) {
                    rvAppointmentList.showEmpty()
                }
                return
            }
        }
    }

    /**
     * Sets the matching row's state to -5 and redraws only that row; a missing id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreeDetectionDone(event: FreeDetectionDoneEvent) {
        val id = event.id
        adapter.allData.forEachIndexed { index, freeDetection ->
            if (id == freeDetection.id) {
                freeDetection.state = -5
                adapter.notifyItemChanged(index)
                return
            }
        }
    }
}
