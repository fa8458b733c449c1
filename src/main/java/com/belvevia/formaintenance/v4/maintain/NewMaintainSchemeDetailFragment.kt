/*
 * Shows one maintenance scheme's detail. When the view first initialises, it asks the presenter
 * for the scheme named by schemeNumber. The success callback cleans the bean on a work thread and
 * then, on the main thread, fills the header, the toolbar edit menu and the category list. It also
 * builds a popup holding a paged vehicle list: pages are requested through
 * getSelfSchemeVehicleLimit and merged in getSelfSchemeVehicleLimitSuccess using the shared page
 * counter. schemeNumber must be set before the view initialises, or the fragment shows a toast and
 * pops itself.
 */
package com.belvevia.formaintenance.v4.maintain

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.SelfSchemeVehicleAdapter
import com.belvevia.formaintenance.module.common.adapter.NewMaintainSchemeDetialCateAdapter
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.filterEmptyData
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.initOpenListSate
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.toVehicleNames
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeCateBean
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.runOnWorkThread
import com.jallalor.arch.framework.view.ProgressView
import kotlinx.android.synthetic.main.qd_frag_maintain_scheme_detail.*

class NewMaintainSchemeDetailFragment : BaseFragmentV4<NewMaintainSchemeDetailContract.Presenter>(),
    NewMaintainSchemeDetailContract.View {
    // Returns the fragment itself, so loading feedback goes through the fragment's own
    // ProgressView behaviour.
    override fun progressView(): ProgressView {
        return this
    }


    //详情数据
    private var adapter: NewMaintainSchemeDetialCateAdapter? = null

    //方案名称
    private var tvSchemeName: TextView? = null

    //车辆布局
    private var layoutVehicle: RelativeLayout? = null

    //详情数据
    val datas = ArrayList<MaintainSchemeCateBean>()

    //车辆名称
    var vehicleNames: String? = null

    //方案编号
    var schemeNumber: String? = null

    //车辆名称
    private var tvVehicleName: TextView? = null

    //车辆弹出框
    var popupWindow: PopupWindow? = null

    //车辆适配器
    var vehicleAdapter: SelfSchemeVehicleAdapter? = null

    // Next vehicle page to request, starting at 1. It advances only when a non-empty page arrives,
    // and it also decides whether a page replaces or appends to the list.
    private var page = 1

    // The vehicle list inside the popup; it is created anew on each detail success.
    var rvVehicle: RecyclerView? = null

    /**
     * 编辑成功回调
     */
    var onMaintainSchemeEditSuccess: ((String) -> Unit)? = null


    override fun createPresenter(): NewMaintainSchemeDetailContract.Presenter {
        return NewMaintainSchemeDetailPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_maintain_scheme_detail, null)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.setTitle("方案详情")
        toolBar?.setNavigationOnClickListener { pop() }

        // Stays in the loading state until a detail callback switches it to normal, empty or
        // error.
        layoutSmart.showLoadingView()

        adapter = NewMaintainSchemeDetialCateAdapter(datas)
        GuiHelper.builder()
            .initRecycleView(
                activity,
                recycleView,
                adapter!!
            )
        // The header fields are looked up once here so the detail callback can fill them when the
        // response arrives.
        val headerView = LayoutInflater.from(activity).inflate(R.layout.qd_headerview_scheme_detial, null)
        layoutVehicle = headerView.findViewById(R.id.layoutVehicle)
        tvSchemeName = headerView.findViewById(R.id.tvSchemeName)
        tvVehicleName = headerView.findViewById(R.id.tvVehicleName)
        adapter?.addHeaderView(headerView)

        // Without a scheme number there is nothing to request, so the fragment closes instead of
        // loading.
        if (TextUtils.isEmpty(schemeNumber)) {
            showToast("方案编号为空!")
            pop()
        } else mPresenter?.getMaintainSchemeDetail(schemeNumber!!, false)
    }

    // Bean preparation and name truncation run off the main thread; every view change waits for
    // the main-thread block.
    override fun getMaintainSchemeDetailSuccess(data: MaintainSchemeBean) {
        runOnWorkThread {
            data.filterEmptyData()
            data.initOpenListSate()
            vehicleNames = data.selfSchemeVehicles?.toVehicleNames()
            vehicleNames?.let {
                // Limits the header text to its first 100 characters; for example, a 150-character
                // name list keeps characters 0 to 99.
                if (it.length > 100) {
                    vehicleNames = vehicleNames?.substring(
                        0,
                        100
                    )
                }
            }
            runOnMainThread {
                // The fragment may have been detached while the work thread ran, and the synthetic
                // view accesses below need a live view.
                if (!isAdded || activity == null || view == null) return@runOnMainThread
                layoutSmart.showNormal()
                // Clearing first means a repeated success, such as the reload after an edit, does
                // not stack duplicate menu items.
                toolBar?.menu?.clear()
                toolBar?.inflateMenu(R.menu.menu_complete)
                toolBar?.menu?.findItem(R.id.menu_item_complete)?.setTitle("编辑")
                toolBar?.menu?.findItem(R.id.menu_item_complete)
                    ?.setOnMenuItemClickListener(
                        EditMenuClickListener(
                            this,
                            data
                        )
                    )

                //方案名称
                tvSchemeName?.text = data.name
                //车辆名称
                tvVehicleName?.text = vehicleNames

                val popupView =
                    layoutInflater.inflate(R.layout.qd_dialog_new_maintain_detail_vechicle, null, false)
                // The last argument makes the popup focusable.
                popupWindow = PopupWindow(
                    popupView,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    true
                )
                rvVehicle = popupView.findViewById<RecyclerView>(R.id.rvVehicle)
                rvVehicle?.addItemDecoration(
                    BaseDecoration.create(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.qd_page_bg
                        ), 0
                    )
                )
                rvVehicle?.layoutManager = LinearLayoutManager(activity)
                vehicleAdapter = SelfSchemeVehicleAdapter()
                vehicleAdapter?.loadMoreModule?.loadMoreEnd(true)
                vehicleAdapter?.loadMoreModule?.setOnLoadMoreListener {
                    mPresenter?.getSelfSchemeVehicleLimit(schemeNumber!!, page)
                }
                // Requests the first vehicle page straight away; later pages come from the
                // load-more listener, which reads page when it fires.
                mPresenter?.getSelfSchemeVehicleLimit(schemeNumber!!, page)
                rvVehicle?.adapter = vehicleAdapter

                //如果车辆列表大于1,并且车辆名称不少于18个字符,就在右侧添加一个箭头
                if (data.selfSchemeVehicles != null && vehicleNames != null) {
                    // The arrow and popup appear only for long text with several vehicles. For
                    // example, 20 characters with one vehicle gets neither, while 18 characters
                    // with two vehicles gets both.
                    if ((vehicleNames?.length ?: 0) >= 18 && data.selfSchemeVehicles!!.size > 1) {
                        //箭头
                        tvVehicleName?.drawableRight(R.drawable.qd_icon_next)
                        //点击事件
                        tvVehicleName?.setOnClickListener {
                            // Dismisses any popup already showing before anchoring it again below
                            // the vehicle name.
                            popupWindow?.dismiss()
                            val width = DimenUtils.getScreenPixWidth(activity)
                            popupWindow?.showAsDropDown(
                                tvVehicleName,
                                -DimenUtils.dip2px(
                                    activity,
                                    -width.toFloat()
                                ), DimenUtils.dip2px(activity, 4f)
                            )
                        }
                    }
                }

                data.items?.apply {
                    // Marks the first category as open so it starts expanded.
                    if (size > 0) this[0].openList = true
                    datas.addAll(this)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getMaintainSchemeDetailEmpty() {
        layoutSmart.showEmptyView()
    }

    override fun getMaintainSchemeDetailError() {
        layoutSmart.showErrorView()
    }

    override fun getSelfSchemeVehicleLimitSuccess(data: List<SelfSchemeVehicles>) {
        if (data.isNotEmpty()) {
            vehicleAdapter?.loadMoreModule?.loadMoreComplete()
            // Page 1 replaces the adapter contents; later pages are appended. For example, after
            // pages 1 and 2 load, page is 3.
            if (page == 1) vehicleAdapter?.setNewInstance(data.toMutableList())
            else vehicleAdapter?.addData(data)
            page++
            vehicleAdapter?.notifyDataSetChanged()
        } else {
            // An empty page means there are no more vehicles, so loading more is ended.
            vehicleAdapter?.loadMoreModule?.loadMoreEnd(false)
        }
    }

    // On failure the message is shown, or an empty toast when it is null, and loading more is
    // ended.
    override fun getSelfSchemeVehicleLimitError(message: String?) {
        showToast(message ?: "")
        vehicleAdapter?.loadMoreModule?.loadMoreEnd(false)
    }


}
