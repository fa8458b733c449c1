/*
 * Shows repair tracking for one order: a header with plate, vehicle, service, times and price
 * above a list of tracking records. On lazy view init it binds the header views, wires listeners,
 * then asks the presenter for the order detail. The presenter answers through the success and
 * error callbacks below, which fill the header, replace the list and end the loading and refresh
 * states. Pull to refresh, picking a pick-up time, adding a record and deleting a record all go
 * through the presenter with orderNum.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.OrderTractHomeAdapter
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.SharedFileUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.OrderTractDetailBean
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getCarTimeSafeVal
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getPriceDesc
import com.belvevia.formaintenance.v4.base.repository.service.common.ordertract.getProjectDesc
import com.belvevia.formaintenance.v4.ordertrack.presenter.OrderTractHomePresenter
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.common.extension.secretPlateNum
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

import cn.qqtheme.framework.pickers.DateTimePicker

/**
 * Acts as the View for OrderTractHomePresenter, which calls back the success and error methods
 * below.
 */
class OrderTractHomeFragment : BaseFragmentV4<OrderTractHomeContract.Presnter>(), OrderTractHomeContract.View, IPicker {

    /**
     * Order number sent with every presenter request; it must be set before the view initializes,
     * because each use unwraps it with !!.
     */
    var orderNum: String? = null
    private var adapter: OrderTractHomeAdapter? = null
    private var tvPlateNoVal: TextView? = null
    private var tvVehicle: TextView? = null
    private var tvServiceModule: TextView? = null
    private var tvFactoryTime: TextView? = null
    private var tvGetCarTime: TextView? = null
    private var tvPayMoney: TextView? = null
    private var tvTimeTotal: TextView? = null
    private var tvOrderTime: TextView? = null
    /**
     * When true at lazy init, the create-record button is hidden; changing it after that does not
     * touch the view.
     */
    var isOrderFinish = false
    private var imgGetCarTimeWarming: ImageView? = null
    /**
     * Created on the first warning-icon click and reused on later clicks.
     */
    private var popupWindow: PopupWindow? = null

    override fun createPresenter(): OrderTractHomeContract.Presnter {
        return OrderTractHomePresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_order_tract_home
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val mSmartLayout = requireView().findViewById<SmartLayout>(R.id.layoutSmart)
        // Loading stays shown until getOrderTractDetailSuccess shows normal content or
        // getOrderTractError shows the error view.
        mSmartLayout.showLoadingView() // 展示loading
        val toolBar = requireView().findViewById<CenterToolBar>(R.id.toolBar)
        toolBar?.title = "修车跟踪"

        SharedFileUtils.getInstance(activity).let {
            // The notice starts visible and is hidden only when repairTractNotice is false, which
            // the delete button in setListener stores, so a dismissed notice stays hidden on later
            // visits.
            val isNotDelete = it.repairTractNotice
            if (!isNotDelete) {
                val layoutNotice = requireView().findViewById<RelativeLayout>(R.id.layoutNotice)
                layoutNotice.visibility = View.GONE
            }
        }

        if (isOrderFinish) {
            val tvCreateRecord = requireView().findViewById<TextView>(R.id.tvCreateRecord)
            tvCreateRecord.visibility = View.GONE
        }

        adapter = OrderTractHomeAdapter()
        GuiHelper.builder()
            .initRecycleView(activity, requireView().findViewById<RecyclerView>(R.id.recycleView), adapter)

        // Inflated without a parent, so it is attached only through addHeaderView, where it takes
        // adapter position 0.
        val header = LayoutInflater.from(activity).inflate(R.layout.qd_header_order_tract_home, null)
        header.let {
            tvPlateNoVal = it.findViewById(R.id.tvPlateNoVal)
            tvVehicle = it.findViewById(R.id.tvVehicle)
            tvServiceModule = it.findViewById(R.id.tvServiceModule)
            tvFactoryTime = it.findViewById(R.id.tvFactoryTime)
            tvGetCarTime = it.findViewById(R.id.tvGetCarTime)
            tvPayMoney = it.findViewById(R.id.tvPayMoney)
            tvTimeTotal = it.findViewById(R.id.tvTimeTotal)
            tvOrderTime = it.findViewById(R.id.tvOrderTime)
            imgGetCarTimeWarming = it.findViewById(R.id.imgGetCarTimeWarming)
        }
        // Runs after the header views are bound, because the warning icon and pick-up time
        // listeners use safe calls and would be skipped silently on null fields.
        setListener()
        adapter?.addHeaderView(header)

        mPresenter?.getOrderTractDetail(orderNum!!)
    }

    private fun setListener() {
        val toolBar = requireView().findViewById<CenterToolBar>(R.id.toolBar)
        toolBar?.setNavigationOnClickListener {
            pop()
        }
        // Only pull to refresh is used; each refresh shows progress and reloads the detail, and
        // the success or error callback ends the refresh.
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setEnableLoadMore(false)
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).setOnRefreshListener {
            showProgress("")
            mPresenter?.getOrderTractDetail(orderNum!!)
        }
        // The adapter hands over an image list and the tapped index; the list is copied into an
        // ArrayList for the preview.
        adapter?.imagePicker = { mutableList, position ->
            ImagePickerManager.showPreview(this, ArrayList(mutableList), position, false)
        }
        requireView().findViewById<TextView>(R.id.tvNoticeDelete).setThrottleOnClickListener {
            SharedFileUtils.getInstance(activity).let {
                it.repairTractNotice = false
                requireView().findViewById<RelativeLayout>(R.id.layoutNotice).visibility = View.GONE
            }

        }
        imgGetCarTimeWarming?.setThrottleOnClickListener {
            if (popupWindow == null) {
                val inflate = layoutInflater.inflate(R.layout.qd_dialog_repair_tract, null, false)
                // The fourth argument makes the popup focusable; with outside touch enabled and a
                // background set, a tap outside dismisses it.
                popupWindow = PopupWindow(inflate, WRAP_CONTENT, WRAP_CONTENT, true).also {
                    it.isOutsideTouchable = true
                    it.setBackgroundDrawable(BitmapDrawable())
                    it.showAtLocation(requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh), Gravity.CENTER, 0, 0)
                }
            } else {
                // Dismissing first keeps showAtLocation from being called on a popup that is
                // already showing.
                popupWindow?.dismiss()
                popupWindow?.showAtLocation(
                    requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh),
                    Gravity.CENTER,
                    0,
                    0
                )
            }
        }

        tvGetCarTime?.setThrottleOnClickListener {
            // 选择取车时间
            val map = TimeUtils.getTodayStr()
            DateTimePicker(activity, 3).apply {
                setRange(2017, 2117)
                // Starts on the current time from TimeUtils.getTodayStr; a missing key falls back
                // to a fixed default for that field only.
                setSelectedItem(
                    (map["year"] ?: "2017").toInt(),
                    (map["month"] ?: "01").toInt(),
                    (map["day"] ?: "01").toInt(),
                    (map["hour"] ?: "01").toInt(),
                    (map["minute"] ?: "01").toInt()
                )

                setOnDateTimePickListener(object : DateTimePicker.OnYearMonthDayTimePickListener {
                    override fun onDateTimePicked(year: String, month: String, day: String, hour: String, minute: String) {
                        // Month and day are zero-padded to two digits, e.g. month "3" becomes "03"
                        // while "11" is kept; hour and minute are used as the picker gives them.
                        val newMonth = if (month.toInt() < 10) {
                            "0${month}"
                        } else {
                            month
                        }
                        val newDay = if (day.toInt() < 10) {
                            "0${day}"
                        } else {
                            day
                        }
                        // Seconds are always sent as 00, giving the form year-MM-dd
                        // hour:minute:00.
                        val newSec = "00"
                        mPresenter?.addOrderTractGetCarTime(
                            orderNum!!,
                            "${year}-${newMonth}-${newDay} ${hour}:${minute}:${newSec}"
                        )
                    }
                })
                show()
            }
        }
        requireView().findViewById<TextView>(R.id.tvCreateRecord).setThrottleOnClickListener {
            val addTractNodeFragment = AddTractNodeFragment()
            addTractNodeFragment.let {
                it.orderNum = orderNum
                // After a record is added, autoRefresh fires the refresh listener above, which
                // shows progress and reloads the detail.
                it.onUpdate = {
                    requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).autoRefresh()
                }
            }
            startWithRoot(addTractNodeFragment)

        }
        // The click reports the adapter position, which counts the header view at adapter index
        // 0. deleteOrderTractRecordSuccess subtracts it, so the record's data index is removed.
        adapter?.onDeleteRecordClick = { record, position ->
            CommonDialogHelper.builder()
                .withContext(activity)
                .withContentWords("确定要删除吗?")
                .withRightClickListener(CommonDialogHelper.OnRightClickListener {
                    // The adapter position travels through the presenter so the success callback
                    // can remove the matching row.
                    mPresenter?.deleteOrderTractRecord(orderNum!!, record.recordId.toString(), position)
                }).build().showAuthDialog()
        }
    }

    /**
     * Serves both the first load and every refresh, so besides filling the header and replacing
     * the list it clears loading, progress and the refresh state.
     */
    override fun getOrderTractDetailSuccess(data: OrderTractDetailBean) {
        tvPlateNoVal?.text = data.vehicleInfo?.plateNum.secretPlateNum()
        tvVehicle?.text = data.vehicleInfo?.vehicleName
        tvServiceModule?.text = data.getProjectDesc()
        tvFactoryTime?.text = "进厂时间：${TimeUtils.longToTime(data.factoryTime, 12)}"
        // The pick-up time and price strings are rendered as HTML markup rather than plain text.
        tvGetCarTime?.text = Html.fromHtml(data.getCarTimeSafeVal())
        tvPayMoney?.text = Html.fromHtml(data.getPriceDesc())
        // Elapsed time runs from factory entry to the pick-up time when one is set, otherwise to
        // data.currentTime.
        tvTimeTotal?.text = "已耗时：${
            TimeUtils.getDatePoor2(data.factoryTime, data.getCarTime ?: data.currentTime)
        }"
        tvOrderTime?.text = "下单时间：${TimeUtils.longToTime(data.orderTime, -1)}"
        // Service module and vehicle name are set before the new list so rows bound from it see
        // the current values.
        adapter?.serviceMode = data.serviceModule
        adapter?.vehicle = data.vehicleInfo?.vehicleName
        // setNewInstance replaces all records instead of appending, so a refresh never duplicates
        // rows.
        adapter?.setNewInstance(data.records?.toMutableList())
        val mSmartLayout = requireView().findViewById<SmartLayout>(R.id.layoutSmart)
        mSmartLayout.showNormal()
        hideProgress()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()

    }

    /**
     * Shows the error view on a failed load and ends the refresh too, so a failed pull to refresh
     * does not keep spinning.
     */
    override fun getOrderTractError() {
        hideProgress()
        val mSmartLayout = requireView().findViewById<SmartLayout>(R.id.layoutSmart)
        mSmartLayout.showErrorView()
        requireView().findViewById<JbtRefreshLayout>(R.id.layoutRefresh).finishRefresh()
    }

    override fun getProgressView(): ProgressView {
        return this
    }

    override fun deleteOrderTractRecordSuccess(position: Int) {
        Log.d("TAG", "deleteOrderTractRecordSuccess")
        // The header view takes adapter position 0, so the record's data index is one less.
        adapter?.remove(position - 1)
    }

    /**
     * Shows the chosen time as plain text without reloading; the elapsed-time line keeps its old
     * value until the next detail load.
     */
    override fun addOrderTractGetCarTimeSuccess(getCarTime: String) {
        tvGetCarTime?.text = "取车时间：${getCarTime}"
    }

}
