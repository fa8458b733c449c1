/*
 * Shows one spray-paint scheme read-only (its name, its part list and a summary of its vehicles)
 * and can open an edit screen for it. onViewCreated builds the vehicle summary on a worker thread,
 * then on the main thread sets up the toolbar, hides the editing controls and fills the part
 * adapter from schemeData. It also builds a popup with a paged vehicle list. The presenter is
 * asked for each page and answers through getSchemeVehicleListLimitSuccess or
 * getSchemeVehicleListLimitError, and these share the page counter. Registration with EventBus
 * lasts from view creation until onDestroyView, and a create event closes the screen.
 */
package com.belvevia.formaintenance.module.spraypaint

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.SpraintSelfSchemeVehicleAdapter
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.repository.bean.toSprayPartList
import com.belvevia.formaintenance.module.common.repository.bean.toVehicleNames
import com.belvevia.formaintenance.module.common.repository.bean.SchemeDetailData
import com.belvevia.formaintenance.module.common.repository.bean.SchemeVehicle
import com.belvevia.formaintenance.module.common.repository.bean.SprayPaintCreateEvent
import com.belvevia.formaintenance.module.spraypaint.presenter.SprayPaintSchemeDetailPresenter
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.fragment.style

import kotlinx.android.synthetic.main.spraypaint_fragment_scheme.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SprayPaintSchemeDetailFragment : BaseFragmentV4<SprayPaintSchemeDetailContract.Presenter>(),
    SprayPaintSchemeDetailContract.View {

    companion object {
        /**
         * Sets both fields directly on the new instance, so they must hold values before
         * onViewCreated reads them.
         */
        fun create(schemeNumber: String, schemeData: SchemeDetailData?) = SprayPaintSchemeDetailFragment().apply {
            this.schemeNumber = schemeNumber
            this.schemeData = schemeData
        }
    }

    var schemeNumber: String? = null
    var schemeData: SchemeDetailData? = null
    /**
     * Assigned only inside the main-thread block of onViewCreated.
     */
    lateinit var adapter: SprayPaintDetailAdapter
    override fun createPresenter(): SprayPaintSchemeDetailContract.Presenter = SprayPaintSchemeDetailPresenter()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.spraypaint_fragment_scheme, null, false)
    }

    internal var popupWindow: PopupWindow? = null
    internal var vehicleName: String? = null
    private var rvVehicle: RecyclerView? = null
    private var vehicleAdapter: SpraintSelfSchemeVehicleAdapter? = null
    /**
     * Next page to request for the popup list, starting at 1 and advanced only by a non-empty
     * result.
     */
    private var page = 1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutSmart.showLoadingView()
        // The vehicle summary is built off the main thread, and all view work is posted back with
        // runOnMainThread.
        runOnWorkThread {
            vehicleName = schemeData?.schemeVehicleList?.toVehicleNames()
            // Caps the summary at 100 characters, so a 130-character string keeps only its first
            // 100.
            vehicleName?.let { name ->
                if (name.length > 100) {
                    vehicleName = name.substring(0, 100)
                }
            }
            runOnMainThread {
                layoutSmart.showNormal()
                toolBar?.setTitle("方案详情")
                toolBar.inflateMenu(R.menu.menu_edit)
                toolBar?.setNavigationOnClickListener {
                    pop()
                }
                val menuItem = toolBar.menu.findItem(R.id.menu_item_edit)
                menuItem.title = "编辑"
                layoutNotice.visibility = View.GONE
                layoutDropDown.visibility = View.GONE
                menuItem.setOnMenuItemClickListener {
                    onOptionsItemSelected(menuItem)
                    true
                }
                adapter = SprayPaintDetailAdapter(context!!)
                recycler.layoutManager = LinearLayoutManager(context)
                recycler.adapter = adapter
                llVehicle.isEnabled = false
                btOk.visibility = View.GONE
                tvVehicle.drawableRight(null)
                tvVehicle.text = vehicleName
                schemeData?.let {
                    // The dropdown opens on tap only when the scheme has more than one vehicle and
                    // the summary is longer than 18 characters. With one vehicle, or a summary of
                    // 18 characters or fewer, tapping does nothing.
                    if (it.schemeVehicleList?.size ?: 0 > 1
                        && vehicleName!!.length > 18
                    ) {
                        tvVehicle.setOnClickListener {
                            // Dismisses any popup already showing before showing it again under
                            // tvVehicle.
                            popupWindow?.dismiss()
                            val wm = DimenUtils.getScreenPixWidth(activity)
                            popupWindow?.showAsDropDown(
                                tvVehicle,
                                -DimenUtils.dip2px(activity, -wm.toFloat()),
                                DimenUtils.dip2px(activity, 4f)
                            )
                        }
                    }
                    etSchemeName.setText(it.schemeName)
                    adapter?.clear()
                    adapter?.addAll(it.schemeItemList?.toSprayPartList())
                }
            }
        }
        // This popup setup runs right away on the calling thread and does not wait for the
        // worker-thread block above.
        val menuView = layoutInflater.inflate(R.layout.qd_dialog_new_maintain_detail_vechicle, null, false)
        popupWindow = PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow?.isOutsideTouchable = true
        popupWindow?.setBackgroundDrawable(BitmapDrawable())
        rvVehicle = menuView.findViewById(R.id.rvVehicle)
        rvVehicle?.addItemDecoration(
            BaseDecoration.create(
                ContextCompat.getColor(activity!!, R.color.qd_page_bg),
                0
            )
        )
        rvVehicle?.layoutManager = LinearLayoutManager(activity)
        vehicleAdapter = SpraintSelfSchemeVehicleAdapter()
        // Loading starts in the ended state. The listener below requests the next page using the
        // current page value.
        vehicleAdapter?.loadMoreModule?.loadMoreEnd(true)
        vehicleAdapter?.loadMoreModule?.setOnLoadMoreListener {
            mPresenter?.getSchemeVehicleListLimit(
                page,
                schemeNumber!!
            )
        }
        // The first request uses page 1, and its result arrives in
        // getSchemeVehicleListLimitSuccess.
        mPresenter?.getSchemeVehicleListLimit(page, schemeNumber!!)
        rvVehicle?.adapter = vehicleAdapter

        /**
         * 注册EventBus
         */
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        /**
         * 取消注册EventBus
         */
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_edit -> {
                // The edit screen is built only when both schemeData and schemeNumber are
                // non-null. Otherwise the menu tap opens nothing.
                val editSchemeFragment =
                    if (schemeData != null && schemeNumber != null) SprayPaintCreateOrEditFragment.edit(
                        schemeNumber!!,
                        schemeData!!
                    ) else null
                editSchemeFragment?.style {
                    setStyle(R.style.AppThemeV4_Light)
                }
                editSchemeFragment?.let { startWithRoot(it) }
            }
        }
        // Always returns the superclass result, even after handling the edit item.
        return super.onOptionsItemSelected(item)
    }

    override fun getSchemeVehicleListLimitSuccess(data: List<SchemeVehicle>) {
        // A non-empty page moves the counter on. After page 1 returns rows, the next load-more
        // asks for page 2. An empty page ends loading.
        if (data.isNotEmpty()) {
            page++
            vehicleAdapter?.loadMoreModule?.loadMoreComplete()
            vehicleAdapter?.addData(data)
            vehicleAdapter?.notifyDataSetChanged()
        } else {
            vehicleAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * A failed request ends loading, so no further pages are requested.
     */
    override fun getSchemeVehicleListLimitError() {
        vehicleAdapter?.loadMoreModule?.loadMoreEnd()
    }
    /**
     * Event消息接收方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSprayPaintCreateEvent(event: SprayPaintCreateEvent) {
        // Runs on the main thread and closes this fragment whenever a SprayPaintCreateEvent is
        // posted while it is registered.
        pop()
    }
}
