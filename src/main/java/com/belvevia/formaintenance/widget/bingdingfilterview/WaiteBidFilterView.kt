/*
 * Shows a bar of three filter tabs (service modules, service modes and branches) over a sliding
 * panel of three-column grids, each grid backed by a FilterBean list and a FilterAdapter. Tapping
 * a grid item flips its select flag, and onFilterItemChange copies the selected beans into the
 * shared FilterParams, restyles the tabs and passes the params out through filterParamsChange.
 * initFilterParams must run before any tab, reset or item tap, because those paths dereference
 * filterParams with !!; it also registers for EventBus, so onDestroy has to run later to
 * unregister. Submit joins the selected codes into comma strings, and a drawer fragment can edit
 * the same params and push them back into the grids.
 */
package com.belvevia.formaintenance.widget.bingdingfilterview

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.DialogWhiteActivity
import com.belvevia.formaintenance.v4.base.repository.service.vehicle.VehicleBean
import com.belvevia.formaintenance.v4.bid.waitbid.DrawerFilterFrag
import com.belvevia.formaintenance.v4.bid.waitbid.FilterOrderCount
import com.belvevia.formaintenance.v4.vehicle.VehiclePickerFragmentV5
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.framework.showToast
import com.lzy.imagepickers.view.GridSpacingItemDecoration

import kotlinx.android.synthetic.main.qd_v5_view_filter_waite_bid.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 待报价筛选器
 */
class WaiteBidFilterView : FrameLayout {
    /**
     * Backing list that serviceModuleAdapter holds by reference; initData clears and refills it in
     * place so the adapter keeps seeing the same list.
     */
    private var serviceModuleBeans: MutableList<FilterBean> = mutableListOf()
    private var serviceModeBeans: MutableList<FilterBean> = mutableListOf()
    private var branches: MutableList<FilterBean> = mutableListOf()
    private var serviceModuleAdapter: FilterAdapter? = null
    private var serviceModeAdapter: FilterAdapter? = null
    private var branchAdapter: FilterAdapter? = null
    /**
     * Set while the dropdown panel is open; isMultiPickShowing is set while the drawer fragment is
     * up, and isOpen reports either one.
     */
    private var isShowing: Boolean = false
    private var isMultiPickShowing: Boolean = false
    /**
     * Measured on the first layout after the panel opens and used as the slide distance by both
     * show and hide; it stays 0 until the panel has opened once.
     */
    private var panelHeight: Int = 0
    /**
     * Null until initFilterParams runs; the !! reads in hide, switchTab and onFilterItemChange
     * throw while it is null.
     */
    private var filterParams: FilterParams? = null
    /**
     * Receives the selected codes of service modules, service modes and branches, in that order,
     * each comma-joined, with an empty string for a group with no selection.
     */
    var onFilterViewSubmit: ((String, String, String) -> Unit)? = null
    /**
     * Fires with the same mutable FilterParams instance on every change, not a copy.
     */
    var filterParamsChange: ((FilterParams) -> Unit)? = null
    /**
     * Invoked with true when the panel first opens and with false on every hide.
     */
    var onFileOpenStateChange: ((Boolean) -> (Unit))? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain here. init must run before setListener because the listeners
     * attach to adapters that init creates, and initData then fills those adapters.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        init()
        setListener()
        initData()
    }

    /**
     * Used only to push the vehicle picker; while it is null, tapping the brand value opens
     * nothing.
     */
    private var proxyFragment: BaseFragmentV4<*>? = null

    private fun init() {
        // Attaches the layout to this view, so the synthetic view properties used below resolve
        // against it.
        inflate(context, R.layout.qd_v5_view_filter_waite_bid, this)
        serviceModuleAdapter = FilterAdapter(serviceModuleBeans)
        serviceModeAdapter = FilterAdapter(serviceModeBeans)
        branchAdapter = FilterAdapter(branches)
        initRecycle(rvServiceModule, serviceModuleAdapter!!)
        initRecycle(rvServiceMode, serviceModeAdapter!!)
        initRecycle(rvBranch, branchAdapter!!)
    }

    private fun setListener() {
        // An empty listener still makes the view clickable, so taps on it are consumed and go no
        // further.
        layoutErrorTouch.setThrottleOnClickListener {}
        layoutServiceModule.setThrottleOnClickListener { show(it) }
        layoutBranch.setThrottleOnClickListener { show(it) }
        layoutServiceMode.setThrottleOnClickListener { show(it) }
        tvMultiPick.setThrottleOnClickListener { onMultiPick() }
        tvBranchValue.setThrottleOnClickListener { onBranchPick() }
        ivHistoryDelete.setThrottleOnClickListener { onBranchHistoryDelete() }
        tvResetFilter.setThrottleOnClickListener { onFilterReset() }
        layoutFilterSubmit.setThrottleOnClickListener { onFilterSubmit() }
        viewMaskBg.setThrottleOnClickListener { hide() }
        // Each adapter reports a toggle with its own tab layout, whose id tells onFilterItemChange
        // which list to copy into filterParams.
        serviceModuleAdapter?.onPickChange = { onFilterItemChange(layoutServiceModule) }
        serviceModeAdapter?.onPickChange = { onFilterItemChange(layoutServiceMode) }
        branchAdapter?.onPickChange = { onFilterItemChange(layoutBranch) }
    }

    /**
     * Call this once per view: it registers with EventBus, and greenrobot EventBus rejects a
     * second registration of the same subscriber.
     */
    fun initFilterParams(filterParams: FilterParams, proxyFragment: BaseFragmentV4<*>?) {
        EventBus.getDefault().register(this)
        this.filterParams = filterParams
        this.proxyFragment = proxyFragment
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Clearing and refilling, instead of assigning new lists, keeps the adapters bound to the
        // same list objects.
        serviceModuleBeans.clear()
        serviceModeBeans.clear()
        branches.clear()
        this.serviceModuleBeans.addAll(getDefBiddingServiceModules(""))
        this.branches.addAll(getHistoryBranches(null))
        this.serviceModeBeans.addAll(getServiceModes(""))
        serviceModuleAdapter?.notifyDataSetChanged()
        branchAdapter?.notifyDataSetChanged()
        serviceModeAdapter?.notifyDataSetChanged()
    }

    /**
     * Sets up a three-column grid with 10dp spacing; the decoration is added only when none
     * exists, so calling this again does not stack the spacing.
     */
    private fun initRecycle(recyclerView: RecyclerView, adapter: BaseQuickAdapter<*, *>) {
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                GridSpacingItemDecoration(
                    3,
                    GuiHelper.dp2px(context, 10f),
                    false
                )
            )
        }
        recyclerView.adapter = adapter
    }

    /**
     * A null count blanks the label, and a value such as 12 shows "(12单)"; the raw count is kept
     * in the tag so onMultiPick can hand it to the drawer.
     */
    fun setTotalDataCount(count: Int?) {
        if (count == null) {
            tvTotalOrderCount.text = ""
        } else
            tvTotalOrderCount.text = "(${count}单)"
        tvTotalOrderCount.tag = count

        // The count is posted even when it is null.
        EventBus.getDefault().post(FilterOrderCount(count))
    }

    /**
     * Tapping the tab whose section is already open closes the panel. Tapping another tab while
     * the panel is open only swaps the section, with no slide animation.
     */
    private fun show(it: View) {
        if (isShowing && it.id == R.id.layoutServiceModule && layoutFilterBidingServiceModule.visibility == View.VISIBLE) {
            hide()
            return
        }
        if (isShowing && it.id == R.id.layoutBranch && layoutFilterBidingBranch.visibility == View.VISIBLE) {
            hide()
            return
        }
        if (isShowing && it.id == R.id.layoutServiceMode && layoutFilterBidingServiceMode.visibility == View.VISIBLE) {
            hide()
            return
        }
        switchTab(it)
        // The panel's height is unknown until it has been laid out, so the slide from -height to 0
        // starts inside a one-shot global layout listener.
        if (!isShowing) {
            layoutFilterContent.visibility = VISIBLE
            layoutFilterContent.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener right away keeps later layout passes from replaying
                    // the slide.
                    layoutFilterContent.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    panelHeight = layoutFilterContent.height
                    ObjectAnimator.ofFloat(
                        layoutFilterContent,
                        "translationY",
                        -panelHeight.toFloat(),
                        0f
                    )
                        .setDuration(200)
                        .start()
                }
            })
            isShowing = true
            onFileOpenStateChange?.invoke(true)
        }
    }

    /**
     * Restyles all three tabs with a down arrow, coloured by whether each tab has selections. Mask
     * taps, submit and a multi-pick tap while the panel is open all end here.
     */
    fun hide() {
        ObjectAnimator.ofFloat(layoutFilterContent, "translationY", 0f, -panelHeight.toFloat())
            .setDuration(200)
            .start()
        layoutFilterContent.visibility = GONE
        resetTabColorState(
            tvServiceModule,
            ivServiceModule,
            layoutServiceModule,
            !this.filterParams!!.serviceModules.isEmpty(),
            false
        )
        resetTabColorState(
            tvBranch,
            ivBranch,
            layoutBranch,
            !this.filterParams!!.vehicleBrands.isEmpty(),
            false
        )
        resetTabColorState(
            tvServiceMode,
            ivServiceMode,
            layoutServiceMode,
            !this.filterParams!!.serviceModes.isEmpty(),
            false
        )
        isShowing = false
        onFileOpenStateChange?.invoke(false)
    }


    /**
     * Shows only the tapped tab's section. All three tabs are restyled so that just the tapped one
     * gets the up arrow.
     */
    private fun switchTab(it: View) {
        layoutFilterBidingServiceModule.visibility = View.GONE
        layoutFilterBidingBranch.visibility = View.GONE
        layoutFilterBidingServiceMode.visibility = View.GONE

        when (it.id) {
            R.id.layoutServiceModule -> layoutFilterBidingServiceModule.visibility = View.VISIBLE
            R.id.layoutBranch -> layoutFilterBidingBranch.visibility = View.VISIBLE
            R.id.layoutServiceMode -> layoutFilterBidingServiceMode.visibility = View.VISIBLE
            else -> {
            }
        }

        resetTabColorState(
            tvServiceModule,
            ivServiceModule,
            layoutServiceModule,
            !this.filterParams!!.serviceModules.isEmpty(),
            it.id == R.id.layoutServiceModule
        )
        resetTabColorState(
            tvBranch,
            ivBranch,
            layoutBranch,
            !this.filterParams!!.vehicleBrands.isEmpty(),
            it.id == R.id.layoutBranch
        )
        resetTabColorState(
            tvServiceMode,
            ivServiceMode,
            layoutServiceMode,
            !this.filterParams!!.serviceModes.isEmpty(),
            it.id == R.id.layoutServiceMode
        )
    }

    /**
     * hasData picks the orange or the gray palette, and isSelect picks the up or down arrow. For
     * example, a branch tab with two brands that is not the current tab gets orange text, the
     * highlighted background and the yellow down arrow.
     */
    private fun resetTabColorState(
        textTabLabel: TextView,
        ivTabLabel: ImageView,
        layoutTabLabel: RelativeLayout,
        hasData: Boolean,
        isSelect: Boolean
    ) {
        if (hasData) {
            //非默认状态
            textTabLabel.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
            layoutTabLabel.setBackgroundResource(R.drawable.qd_circle_edt_bidding_filter)
            if (isSelect) {
                ivTabLabel.setImageResource(R.drawable.qd_ic_v5_filter_up_yellow)
            } else {
                ivTabLabel.setImageResource(R.drawable.qd_ic_v5_filter_down_yellow)
            }
        } else {
            //默认状态
            textTabLabel.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
            layoutTabLabel.setBackgroundResource(R.drawable.qd_circle_gray_f0)
            if (isSelect) {
                ivTabLabel.setImageResource(R.drawable.qd_ic_v5_filter_up_gray)
            } else {
                ivTabLabel.setImageResource(R.drawable.qd_ic_v5_filter_down_gray)
            }
        }

    }


    /**
     * Rebuilds the matching filterParams list from the beans' select flags, so the params mirror
     * the grid after every toggle. An id that matches no tab only restyles.
     */
    private fun onFilterItemChange(itemLayout: View, updateOutSide: Boolean = true) {
        when (itemLayout.id) {
            R.id.layoutServiceModule -> {
                filterParams?.serviceModules?.clear()
                serviceModuleBeans.forEach {
                    if (it.select) {
                        filterParams?.serviceModules?.add(it)
                    }
                }
            }
            R.id.layoutBranch -> {
                filterParams?.vehicleBrands?.clear()
                // Selected names joined by commas, for example "A" and "B" give "A,B"; the label
                // is blank when no brand is selected.
                var branchStr = ""
                branches.forEach {
                    if (it.select) {
                        filterParams?.vehicleBrands?.add(it)
                        branchStr = if (branchStr.isEmpty()) it.name else "${branchStr},${it.name}"
                    }
                }
                tvBranchValue.text = branchStr
            }
            R.id.layoutServiceMode -> {
                filterParams?.serviceModes?.clear()
                serviceModeBeans.forEach {
                    if (it.select) {
                        filterParams?.serviceModes?.add(it)
                    }
                }
            }
            else -> {
            }
        }

        //维护筛选项颜色
        resetTabColorState(
            tvServiceModule,
            ivServiceModule,
            layoutServiceModule,
            !this.filterParams!!.serviceModules.isEmpty(),
            itemLayout.id == R.id.layoutServiceModule
        )
        resetTabColorState(
            tvBranch,
            ivBranch,
            layoutBranch,
            !this.filterParams!!.vehicleBrands.isEmpty(),
            itemLayout.id == R.id.layoutBranch
        )
        resetTabColorState(
            tvServiceMode,
            ivServiceMode,
            layoutServiceMode,
            !this.filterParams!!.serviceModes.isEmpty(),
            itemLayout.id == R.id.layoutServiceMode
        )

        //维护多选的样式
        if (this.filterParams!!.serviceModules.isEmpty() &&
            this.filterParams!!.vehicleBrands.isEmpty() &&
            this.filterParams!!.serviceModes.isEmpty()
        ) {
            // The multi-pick label is bold with the "select" icon when any of the three lists has
            // entries; isPlat chooses between the two icon sets.
            tvMultiPick.paint.isFakeBoldText = false
            tvMultiPick.drawableRight(if (isPlat()) R.drawable.ims_qd_ic_v5_filter_multi_def else R.drawable.qd_ic_v5_filter_multi_def)
        } else {
            tvMultiPick.paint.isFakeBoldText = true
            tvMultiPick.drawableRight(if (isPlat()) R.drawable.ims_qd_ic_v5_filter_multi_select else R.drawable.qd_ic_v5_filter_multi_select)
        }

        //通知外部筛选项发生了变化
        if (!updateOutSide) return
        this.filterParams?.let {
            // The dots stay as a placeholder until setTotalDataCount supplies the next count.
            tvTotalOrderCount.text = "(● ● ●)"
            filterParamsChange?.invoke(it)
        }
    }

    /**
     * Passes the current brands, by name and code, to the picker as preselected entries. The
     * picked brands replace vehicleBrands and are saved to history, and the branch grid is rebuilt
     * from that history.
     */
    private fun onBranchPick() {
        val picker = VehiclePickerFragmentV5()
        val setData: MutableList<VehicleBean> = mutableListOf()
        filterParams?.vehicleBrands?.forEach {
            setData.add(VehicleBean("", it.name, "", it.code, true))
        }
        picker.initSelectData = setData
        picker.onPicker = {
            val branches = mutableListOf<FilterBean>()
            it.forEach {
                branches.add(FilterBean(it.number.orEmpty(), it.name.orEmpty(), true))
            }
            this.filterParams?.vehicleBrands = branches
            saveHistoryBranches(branches)
            this.branches.clear()
            this.branches.addAll(getHistoryBranches(this.filterParams?.vehicleBrands))
            branchAdapter?.notifyDataSetChanged()
            this.onFilterItemChange(layoutBranch)
        }
        proxyFragment?.startWithRoot(picker)
    }

    /**
     * On confirm, clears the stored brand history and reloads the grid with no selection passed
     * in; filterParams.vehicleBrands is not touched here.
     */
    private fun onBranchHistoryDelete() {

        CommonDialogHelper.builder()
            .withContext(context)
            .withContentWords("是否要删除品牌历史数据")
            .withRightClickListener {
                clearHistoryBranchs()
                this.branches.clear()
                this.branches.addAll(getHistoryBranches(null))
                branchAdapter?.notifyDataSetChanged()
                showToast("数据已删除")
            }
            .build()
            .showAuthDialog()
    }

    /**
     * While the dropdown is open, this tap only closes it. Otherwise it opens the drawer, which
     * works on the same FilterParams instance.
     */
    private fun onMultiPick() {
        if (isShowing) {
            hide()
        } else {

            isMultiPickShowing = true
            val frag = DrawerFilterFrag()
            frag.filterParams = filterParams
            // The tag holds the Int stored by setTotalDataCount; null becomes 0, and any other
            // value goes through toString and safeInt.
            frag.initCount = if (tvTotalOrderCount.tag == null) 0 else tvTotalOrderCount.tag.toString().safeInt()
            frag.popListener = {
                isMultiPickShowing = false
            }
            // Copies the drawer's choices into the three bean lists and into distance and
            // createTime, resyncs the tabs without notifying, and then notifies outside.
            frag.filterParamsChange = { params ->
                this.serviceModuleBeans.updateFilterListSelectState(params.serviceModules)
                this.serviceModeBeans.updateFilterListSelectState(params.serviceModes)
                this.branches.updateBranchListSelect(params.vehicleBrands)

                this.serviceModuleAdapter?.notifyDataSetChanged()
                this.serviceModeAdapter?.notifyDataSetChanged()
                this.branchAdapter?.notifyDataSetChanged()
                this.filterParams?.distance = params.distance
                this.filterParams?.createTime = params.createTime


                if (this.filterParams!!.serviceModules.isEmpty() &&
                    this.filterParams!!.vehicleBrands.isEmpty() &&
                    this.filterParams!!.serviceModes.isEmpty() &&
                    this.filterParams!!.distance.isEmpty() &&
                    this.filterParams!!.createTime.isEmpty()
                ) {
                    // This indicator check also counts distance and create time, which the three
                    // tab lists do not cover.
                    tvMultiPick.paint.isFakeBoldText = false
                    tvMultiPick.drawableRight(R.drawable.qd_ic_v5_filter_multi_def)
                } else {
                    tvMultiPick.paint.isFakeBoldText = true
                    tvMultiPick.drawableRight(R.drawable.qd_ic_v5_filter_multi_select)
                }

                onFilterItemChange(layoutServiceModule, updateOutSide = false)
                onFilterItemChange(layoutServiceMode, updateOutSide = false)
                onFilterItemChange(layoutBranch, updateOutSide = false)

                this.filterParams?.let {
                    tvTotalOrderCount.text = "(● ● ●)"
                    filterParamsChange?.invoke(it)
                }
                filterParams?.let {
                    filterParamsChange?.invoke(it)
                }
            }
            DialogWhiteActivity.start(frag)
        }
    }

    /**
     * Clears only the section currently visible in the panel and leaves the other tabs' selections
     * alone; if no section is visible, nothing changes.
     */
    private fun onFilterReset() {
        if (layoutFilterBidingServiceModule.visibility == View.VISIBLE) {
            serviceModuleBeans.forEach {
                it.select = false
            }
            serviceModuleAdapter?.notifyDataSetChanged()
            filterParams?.serviceModules?.clear()
            onFilterItemChange(layoutServiceModule)
        } else if (layoutFilterBidingBranch.visibility == View.VISIBLE) {
            branches.forEach {
                it.select = false
            }
            branchAdapter?.notifyDataSetChanged()
            filterParams?.vehicleBrands?.clear()
            onFilterItemChange(layoutBranch)
        } else if (layoutFilterBidingServiceMode.visibility == View.VISIBLE) {
            serviceModeBeans.forEach {
                it.select = false
            }
            serviceModeAdapter?.notifyDataSetChanged()
            filterParams?.serviceModes?.clear()
            onFilterItemChange(layoutServiceMode)
        }
    }

    /**
     * Built from the beans' select flags, not from filterParams. Each code gets a trailing comma
     * and the last one is trimmed, so codes 3 and 7 give "3,7", and no selection gives "".
     */
    private fun onFilterSubmit() {

        var moduleStr = ""
        serviceModuleBeans.forEach {
            if (it.select) moduleStr += "${it.code},"
        }
        var serviceModeStr = ""
        serviceModeBeans.forEach {
            if (it.select) serviceModeStr += "${it.code},"
        }
        var branchStr = ""
        branches.forEach {
            if (it.select) branchStr += "${it.code},"
        }
        if (moduleStr.isNotEmpty()) {
            moduleStr = moduleStr.substring(0, moduleStr.length - 1)
        }
        if (serviceModeStr.isNotEmpty()) {
            serviceModeStr = serviceModeStr.substring(0, serviceModeStr.length - 1)
        }
        if (branchStr.isNotEmpty()) {
            branchStr = branchStr.substring(0, branchStr.length - 1)
        }
        onFilterViewSubmit?.invoke(moduleStr, serviceModeStr, branchStr)
        hide()
    }


    /**
     * True while either the dropdown panel or the drawer fragment is open.
     */
    fun isOpen() = this.isShowing || isMultiPickShowing

    /**
     * Pairs with the register call in initFilterParams.
     */
    fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }


    /**
     * Runs on the main thread because it notifies an adapter. The "bidBranchesClear" tag reloads
     * the branch grid from history with no selection, leaving filterParams unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccess(event: EvenTag) {
        when (event.tag) {
            "bidBranchesClear" -> {
                this.branches.clear()
                this.branches.addAll(getHistoryBranches(null))
                branchAdapter?.notifyDataSetChanged()
            }
            else -> {}
        }
    }

    /**
     * Binds each FilterBean as a name chip, orange when selected and gray otherwise, and works
     * directly on the list passed in.
     */
    class FilterAdapter(data: MutableList<FilterBean>) :
        BaseQuickAdapter<FilterBean, BaseViewHolder>(
            R.layout.qd_v5_item_bidding_filter,
            data
        ) {

        var onPickChange: (() -> Unit)? = null
        override fun convert(helper: BaseViewHolder, item: FilterBean) {
            helper.setText(R.id.tvItem, item.name)
                .setTextColor(
                    R.id.tvItem,
                    ContextCompat.getColor(
                        context,
                        if (item.select) R.color.qd_companyOrange else R.color.qd_text_22
                    )
                )
                .setBackgroundResource(
                    R.id.tvItem,
                    if (item.select) R.drawable.qd_circle_edt_bidding_filter else R.drawable.qd_circle_gray_f0
                )
            // The listener is set on every bind and captures that bind's item. The flag flips
            // first, and onPickChange then updates filterParams before notifyDataSetChanged
            // rebinds every chip.
            helper.getView<View>(R.id.tvItem).setThrottleOnClickListener {
                item.select = !item.select
                onPickChange?.invoke()
                notifyDataSetChanged()
            }
        }
    }
}
