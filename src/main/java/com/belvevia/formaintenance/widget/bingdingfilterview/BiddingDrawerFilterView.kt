/*
 * A side-drawer filter panel for bidding orders that shows six chip grids: bidding state, service
 * module, service mode, vehicle brand, distance and creation time. Each grid is a FilterAdapter
 * over a private list of FilterBean. A chip tap flips that bean's select flag and calls
 * onFilterItemChange. That method copies the selected beans into the matching list of the shared
 * FilterParams and fires filterParamsChange. initFilterParams must run first: until it does,
 * filterParams is null, so taps change only the chips, and reset or submit send nothing.
 */
package com.belvevia.formaintenance.widget.bingdingfilterview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.util.GuiHelper
import com.jallalor.arch.framework.fragment.StyleFragment
import com.jallalor.arch.framework.view.IView
import com.belvevia.formaintenance.v4.base.constant.BiddingType
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.belvevia.formaintenance.v4.vehicle.VehiclePickerFragmentV5
import com.belvevia.formaintenance.widget.NoPaddingTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.framework.showToast
import com.lzy.imagepickers.view.GridSpacingItemDecoration

/**
 * Every constructor ends in the three-argument one, so inflation and listener wiring happen
 * exactly once per instance.
 */
class BiddingDrawerFilterView : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(
        context,
        set,
        defStyleAttr,
    ) {
        // init must come before setListener, because the adapters are created in init; with them
        // still null, the safe calls in setListener would silently attach no pick callbacks.
        init()
        setListener()
    }


    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.qd_v5_view_bidding_filter_right, this)
        // Each adapter wraps the very list object kept in the matching field, so later
        // clear/addAll on that field followed by notifyDataSetChanged is how the grids are
        // refreshed.
        biddingStateAdapter = FilterAdapter(bindingStateBens)
        serviceModuleAdapter = FilterAdapter(serviceModuleBeans)
        serviceModeAdapter = FilterAdapter(serviceModeBeans)
        branchAdapter = FilterAdapter(branchBeans)
        distanceAdapter = FilterAdapter(distanceBeans)
        createTimeAdapter = FilterAdapter(createTimeBeans)
        initRecycle(findViewById(R.id.rvBiddingState), biddingStateAdapter!!)
        initRecycle(findViewById(R.id.rvServiceModule), serviceModuleAdapter!!)
        initRecycle(findViewById(R.id.rvServiceMode), serviceModeAdapter!!)
        initRecycle(findViewById(R.id.rvBranch), branchAdapter!!)
        initRecycle(findViewById(R.id.rvDistance), distanceAdapter!!)
        initRecycle(findViewById(R.id.rvTimeAsc), createTimeAdapter!!)
        // Nested scrolling is turned off only for the brand grid; the other five grids keep the
        // default.
        findViewById<RecyclerView>(R.id.rvBranch).isNestedScrollingEnabled = false
    }

    /**
     * 初始化事件等
     * */
    private fun setListener() {
        findViewById<TextView>(R.id.tvBranchValue).setThrottleOnClickListener {
            onBranchPick()
        }

        findViewById<ImageView>(R.id.ivBranchClear).setThrottleOnClickListener {
            onBranchHistoryDelete()
        }

        findViewById<TextView>(R.id.tvResetFilter).setThrottleOnClickListener {
            onFilterReset()
        }

        findViewById<NoPaddingTextView>(R.id.tvTotalOrderCount).setThrottleOnClickListener {
            onFilterSubmit()
        }

        biddingStateAdapter?.onPickChange = {
            onFilterItemChange(
                findViewById(R.id.rvBiddingState),
                it
            )
        }

        serviceModuleAdapter?.onPickChange = {
            onFilterItemChange(
                findViewById(R.id.rvServiceModule),
                it
            )
        }

        serviceModeAdapter?.onPickChange = {
            onFilterItemChange(
                findViewById(R.id.rvServiceMode),
                it
            )
        }

        branchAdapter?.onPickChange = {
            onFilterItemChange(
                findViewById(R.id.rvBranch),
                it
            )
        }

        distanceAdapter?.onPickChange = {
            onFilterItemChange(
                findViewById(R.id.rvDistance),
                it
            )
        }

        createTimeAdapter?.onPickChange = {
            onFilterItemChange(
                findViewById(R.id.rvTimeAsc),
                it
            )
        }

    }

    /**
     * 初始化数据
     * */
    private fun initData() {
        // The lists are cleared in place rather than reassigned, because the adapters hold
        // references to these same list objects.
        bindingStateBens.clear()
        serviceModuleBeans.clear()
        serviceModeBeans.clear()
        branchBeans.clear()
        distanceBeans.clear()
        createTimeBeans.clear()
        // The default bidding states depend on whether the passed FilterParams type is ROBIDED;
        // with filterParams still null that check is false.
        bindingStateBens.addAll(getDefBiddingStates("", filterParams?.type == BiddingType.ROBIDED))
        serviceModuleBeans.addAll(getDefBiddingServiceModules(""))
        // Passing null loads the stored brand history without marking any of it from the current
        // filter.
        branchBeans.addAll(getHistoryBranches(null))
        serviceModeBeans.addAll(getServiceModes(""))
        distanceBeans.addAll(getDistance())
        createTimeBeans.addAll(getCreateTime())
        biddingStateAdapter?.notifyDataSetChanged()
        serviceModuleAdapter?.notifyDataSetChanged()
        branchAdapter?.notifyDataSetChanged()
        serviceModeAdapter?.notifyDataSetChanged()
        distanceAdapter?.notifyDataSetChanged()
        createTimeAdapter?.notifyDataSetChanged()
    }

    /**
     * 初始化外部传来的筛选参数
     * */
    fun initFilterParams(filterParams: FilterParams, proxyFragment: StyleFragment?) {
        this.filterParams = filterParams
        this.proxyFragment = proxyFragment
        if (filterParams.type == BiddingType.WAITE_BIDDING) {
            // For WAITE_BIDDING the whole bidding-state section is hidden, but its list is still
            // filled and still synced below.
            findViewById<LinearLayout>(R.id.layoutBidState).visibility = View.GONE
        }
        initData()
        bindingStateBens.updateFilterListSelectState(filterParams.state)
        serviceModuleBeans.updateFilterListSelectState(filterParams.serviceModules)
        serviceModeBeans.updateFilterListSelectState(filterParams.serviceModes)
        // Brands use their own select-update helper instead of updateFilterListSelectState, which
        // the other five lists use.
        branchBeans.updateBranchListSelect(filterParams.vehicleBrands)
        distanceBeans.updateFilterListSelectState(filterParams.distance)
        createTimeBeans.updateFilterListSelectState(filterParams.createTime)
        biddingStateAdapter?.notifyDataSetChanged()
        serviceModuleAdapter?.notifyDataSetChanged()
        branchAdapter?.notifyDataSetChanged()
        serviceModeAdapter?.notifyDataSetChanged()
        distanceAdapter?.notifyDataSetChanged()
        createTimeAdapter?.notifyDataSetChanged()
    }


    /**
     * 初始化RecyclerView
     * */
    private fun initRecycle(rv: RecyclerView, adapter: BaseQuickAdapter<*, *>) {
        // Every grid has three columns.
        rv.layoutManager = GridLayoutManager(context, 3)
        // The decoration is added only when none exists, so calling this again on the same
        // RecyclerView does not stack extra spacing.
        if (rv.itemDecorationCount == 0)
            rv.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    GuiHelper.dp2px(context, 10f), false
                )
            )
        rv.adapter = adapter
    }

    /**
     * 设置数据总数
     * */
    fun setTotalDataCount(count: Int?) {
        // A null count clears the label; for example 12 shows as "(12单)". This label is also the
        // submit button.
        if (count == null) {
            findViewById<NoPaddingTextView>(R.id.tvTotalOrderCount).text = ""
        } else
            findViewById<NoPaddingTextView>(R.id.tvTotalOrderCount).text = "(${count}单)"
    }

    /**
     * 删除品牌历史
     * */
    private fun onBranchHistoryDelete() {
        // The history is deleted only after the dialog's right button confirms it. The brand grid
        // is then reloaded from storage, and the current filterParams brands are left unchanged.
        CommonDialogHelper.builder()
            .withContext(context)
            .withContentWords("是否要删除品牌历史数据")
            .withRightClickListener {
                clearHistoryBranchs()
                branchBeans.clear()
                branchBeans.addAll(getHistoryBranches(null))
                branchAdapter?.notifyDataSetChanged()
                showToast("数据已删除")
            }.build().showAuthDialog()
    }

    /**
     * 筛选条目变化了
     * */
    private fun onFilterItemChange(
        rv: View, changeItem: FilterBean? = null
    ) {
        // The branch is chosen by the view id passed in, so each adapter's callback must pass its
        // own RecyclerView.
        when (rv.id) {
            R.id.rvBiddingState -> {
                // Multi-select groups: the params list is rebuilt from every selected bean, so it
                // always mirrors the chips in list order.
                filterParams?.state?.clear()
                bindingStateBens.forEach {
                    if (it.select) {
                        filterParams?.state?.add(it)
                    }
                }
            }
            R.id.rvServiceModule -> {
                filterParams?.serviceModules?.clear()
                serviceModuleBeans.forEach {
                    if (it.select) {
                        filterParams?.serviceModules?.add(it)
                    }
                }
            }
            R.id.rvServiceMode -> {
                filterParams?.serviceModes?.clear()
                serviceModeBeans.forEach {
                    if (it.select) {
                        filterParams?.serviceModes?.add(it)
                    }
                }
            }
            // Brands are merged by code rather than rebuilt. A newly selected bean not yet in
            // params is added, and a deselected bean that is present is removed. Brands in params
            // that are missing from branchBeans stay. Example: params [A], beans A off and B on,
            // gives params [B].
            R.id.rvBranch -> {
                var branchValue = ""
                branchBeans.forEach {
                    val old = filterParams?.vehicleBrands?.find { v -> v.code == it.code }
                    if (old == null) {
                        if (it.select)
                            filterParams?.vehicleBrands?.add(it)
                        return@forEach
                    }
                    if (!it.select) {
                        filterParams?.vehicleBrands?.remove(old)
                    }
                }
                // The label joins the brand names with commas in params order, e.g. "A,B"; with no
                // brands it becomes empty.
                filterParams?.vehicleBrands?.forEach {
                    branchValue = if (branchValue.isEmpty()) {
                        it.name
                    } else
                        "${branchValue},${it.name}"
                }
                findViewById<TextView>(R.id.tvBranchValue).text = branchValue
            }
            // Single-select group: turning one item on turns every other off by matching names,
            // while turning the selected item off leaves none selected. changeItem is non-null
            // here, because only the adapter callback reaches this branch.
            R.id.rvDistance -> {
                if (changeItem!!.select) {
                    distanceBeans.forEach {
                        it.select = it.name == changeItem.name
                    }
                }
                // No notify is needed here, because the adapter's own click handler calls
                // notifyDataSetChanged right after this callback.
                filterParams?.distance?.clear()
                distanceBeans.forEach {
                    if (it.select) {
                        filterParams?.distance?.add(it)
                    }
                }
            }
            // Same single-select rule as distance, matched by name, so two items with the same
            // name would both stay selected.
            R.id.rvTimeAsc -> {
                if (changeItem!!.select) {
                    createTimeBeans.forEach {
                        it.select = it.name == changeItem.name
                    }
                }
                createTimeAdapter?.notifyDataSetChanged()
                filterParams?.createTime?.clear()
                createTimeBeans.forEach {
                    if (it.select) {
                        filterParams?.createTime?.add(it)
                    }
                }
            }
        }
        // The placeholder stays in the count label until setTotalDataCount replaces it. Nothing
        // happens here when filterParams is null.
        filterParams?.let {
            findViewById<NoPaddingTextView>(R.id.tvTotalOrderCount).text = "(● ● ●)"
            filterParamsChange?.invoke(it)
        }
    }

    /**
     * 品牌点击
     * */
    private fun onBranchPick() {
        // The picker is seeded with the current brands, each marked selected, carrying only name
        // and code.
        val v = VehiclePickerFragmentV5()
        val list = mutableListOf<VehicleBean>()
        filterParams?.vehicleBrands?.forEach {
            VehicleBean("", it.name, "", it.code, true).run {
                list.add(this)
            }
        }
        v.initSelectData = list
        // The vehicle number becomes the FilterBean code and the name becomes its name, with null
        // mapped to "". The picked list replaces the brands in params and is saved to history. The
        // grid is then rebuilt from history with those brands marked. Finally onFilterItemChange
        // is called with no item to refresh the label and notify listeners.
        v.onPicker = {
            val lisFilter = mutableListOf<FilterBean>()
            it.forEach { vehicle ->
                lisFilter.add(
                    FilterBean(
                        vehicle.number ?: "", vehicle.name ?: "", true
                    )
                )
            }

            filterParams?.vehicleBrands = lisFilter
            saveHistoryBranches(lisFilter)
            branchBeans.clear()
            branchBeans.addAll(
                getHistoryBranches(
                    filterParams?.vehicleBrands
                )
            )
            branchAdapter?.notifyDataSetChanged()
            onFilterItemChange(findViewById<RecyclerView>(R.id.rvBranch))
        }
        (proxyFragment as? IView)?.startWithRoot(v)
    }

    /**
     * 重置筛选条件
     * */
    private fun onFilterReset() {
        // Reset deselects every chip and empties every params list in place, so the caller's
        // FilterParams object is cleared as well. Saved brand history stays, and the brand grid
        // keeps its entries, just deselected.
        bindingStateBens.forEach { it.select = false }
        serviceModuleBeans.forEach { it.select = false }
        serviceModeBeans.forEach { it.select = false }
        branchBeans.forEach { it.select = false }
        distanceBeans.forEach { it.select = false }
        createTimeBeans.forEach { it.select = false }
        biddingStateAdapter?.notifyDataSetChanged()
        serviceModuleAdapter?.notifyDataSetChanged()
        serviceModeAdapter?.notifyDataSetChanged()
        branchAdapter?.notifyDataSetChanged()
        createTimeAdapter?.notifyDataSetChanged()
        distanceAdapter?.notifyDataSetChanged()
        createTimeAdapter?.notifyDataSetChanged()
        filterParams?.state?.clear()
        filterParams?.serviceModules?.clear()
        filterParams?.serviceModes?.clear()
        filterParams?.vehicleBrands?.clear()
        filterParams?.distance?.clear()
        filterParams?.createTime?.clear()
        val branchValue = ""
        findViewById<TextView>(R.id.tvBranchValue).text = branchValue
        // A reset sends a change notification but does not set the "(● ● ●)" placeholder that
        // onFilterItemChange shows.
        filterParams?.let { filterParamsChange?.invoke(it) }
    }

    /**
     * 提交筛选条件
     * */
    private fun onFilterSubmit() {
        // The submit callback fires only when filterParams was set. The proxy fragment is popped
        // in both cases.
        if (this.filterParams != null) {
            onFilterViewSubmit?.invoke(this.filterParams!!)
        }
        proxyFragment?.pop()
    }


    /**
     * Shared with the caller through initFilterParams; all filter edits go into its lists.
     */
    private var filterParams: FilterParams? = null//筛选项目
    private val bindingStateBens = mutableListOf<FilterBean>()//竞单状态
    private val serviceModuleBeans = mutableListOf<FilterBean>()//服务模块
    private val serviceModeBeans = mutableListOf<FilterBean>()//服务方式
    /**
     * The only list declared var, but the code shown changes it only in place, which the branch
     * adapter relies on.
     */
    private var branchBeans = mutableListOf<FilterBean>()//竞单品牌
    private val distanceBeans = mutableListOf<FilterBean>()//竞单里程
    private val createTimeBeans = mutableListOf<FilterBean>()//创建的时间
    /**
     * Fired on each chip change and on reset, carrying the same FilterParams instance each time.
     */
    var filterParamsChange: ((FilterParams) -> Unit)? = null//筛选条件变化
    /**
     * Fired only from the count button, before the proxy fragment is popped.
     */
    var onFilterViewSubmit: ((FilterParams) -> Unit)? = null//筛选条件提交
    /**
     * Used to open the brand picker and to pop on submit; it may be null, in which case both are
     * skipped.
     */
    private var proxyFragment: StyleFragment? = null
    private var biddingStateAdapter: FilterAdapter? = null
    private var serviceModuleAdapter: FilterAdapter? = null
    private var serviceModeAdapter: FilterAdapter? = null
    private var branchAdapter: FilterAdapter? = null
    private var distanceAdapter: FilterAdapter? = null
    private var createTimeAdapter: FilterAdapter? = null

    class FilterAdapter(data: MutableList<FilterBean>) :
        BaseQuickAdapter<FilterBean, BaseViewHolder>(
            R.layout.qd_v5_item_bidding_filter_right,
            data = data
        ) {
        /**
         * Called after a tap has already flipped item.select, so the receiver sees the new state.
         */
        var onPickChange: ((FilterBean) -> Unit)? = null

        override fun convert(helper: BaseViewHolder, item: FilterBean) {
            // The selected state shows as orange text on one background, the unselected state as
            // dark text on a gray one.
            helper.setText(R.id.tvItem, item.name)
                .setTextColor(
                    R.id.tvItem,
                    if (item.select) ContextCompat.getColor(context, R.color.qd_companyOrange)
                    else ContextCompat.getColor(context, R.color.qd_text_22)
                )
                .setBackgroundResource(
                    R.id.tvItem,
                    if (item.select) R.drawable.qd_circle_edt_bidding_filter else R.drawable.qd_circle_gray_f0
                )
                .getView<TextView>(R.id.tvItem).setThrottleOnClickListener {
                    // The flag is flipped before the callback, and the whole list is rebound
                    // afterwards. Rebinding everything is what makes the single-select groups show
                    // the other chips that the callback turned off.
                    item.select = !item.select
                    onPickChange?.invoke(item)
                    notifyDataSetChanged()
                }
        }
    }
}
