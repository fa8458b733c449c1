/*
 * Drop-down filter bar with four tabs: bidding state, service module, branch and service mode.
 * Each tab is a grid of toggleable FilterBean chips whose selections are copied into a shared
 * FilterParams object. Tapping a tab header calls show, which switches the visible sub-panel and
 * slides the panel in when it was closed; tapping the open tab again, the mask or submit calls
 * hide. Every chip toggle goes through onFilterItemChange, which rebuilds the matching
 * FilterParams list, recolours all tab headers and notifies filterParamsChange. The side drawer
 * and the vehicle picker also edit FilterParams and feed back through that same path.
 * initFilterParams must be called before any tab is used, and onDestroy undoes its EventBus
 * registration.
 */
package com.belvevia.formaintenance.widget.bingdingfilterview

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.DialogWhiteActivity
import com.belvevia.formaintenance.v4.base.constant.BiddingType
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

import kotlinx.android.synthetic.main.qd_v5_view_filter_biding.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both secondary constructors end in the full constructor, so setup runs once per instance in the
 * order init, setListener, initData.
 */
class BiddingFilterView : FrameLayout {

    /**
     * True while the drop-down panel is open. show uses it to choose between only switching tabs
     * and also running the slide-in animation; onMultiPick uses it to close the panel instead of
     * opening the drawer.
     */
    private var isShowing = false
    /**
     * Set when the DrawerFilterFrag is opened and cleared by its popListener; isOpen reports true
     * if either this flag or isShowing is set.
     */
    private var isMultiPickShowing = false
    /**
     * Fragment used by onBranchPick to start the vehicle picker.
     */
    private var proxyFragment: BaseFragmentV4<*>? = null
    /**
     * Shared selection state. hide, switchTab and onFilterItemChange dereference it with !!, so
     * initFilterParams must supply it before any tab, chip or reset is used.
     */
    private var filterParams: FilterParams? = null
    /**
     * Height of layoutFilterContent measured on the first layout after showing. hide reuses it as
     * the slide distance, and it stays 0 until the panel has been shown once.
     */
    private var panelHeight = 0

    /**
     * Each list below is handed to its adapter by reference in init. Clearing and refilling it in
     * place, then calling notifyDataSetChanged, is how new data reaches the grid; reassigning the
     * field would detach it from the adapter.
     */
    private var biddingStateBeans:MutableList<FilterBean> = mutableListOf()
    private var biddingStateAdapter: BiddingFilterView.FilterAdapter? = null

    private var serviceModuleBeans:MutableList<FilterBean> = mutableListOf()
    private var serviceModuleAdapter: BiddingFilterView.FilterAdapter? = null

    private var serviceModeBeans:MutableList<FilterBean> = mutableListOf()
    private var serviceModeAdapter: BiddingFilterView.FilterAdapter? = null

    private var branches:MutableList<FilterBean> = mutableListOf()
    private var branchAdapter: BiddingFilterView.FilterAdapter? = null


    /**
     * Called with the live FilterParams after a chip change, reset, branch pick or drawer change.
     * The order count label shows a placeholder until setTotalDataCount is called.
     */
    var filterParamsChange: ((FilterParams)->Unit)?=null
    /**
     * Receives the comma-joined codes of the selected service modules, service modes and branches
     * when submit is tapped; the bidding state selections are not passed here.
     */
    var onFilterViewSubmit: ((serviceModules:String,serviceModes:String,brands:String)->Unit)?=null
    /**
     * Notified with true when show opens the panel and with false on every hide call.
     */
    var onFileOpenStateChange: ((isOpen:Boolean)->Unit)?=null


    /**
     * Delegates with a null attribute set, so the default style attribute 0 applies.
     */
    constructor(context: Context) : this(context, null)
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0) : super(context, attributeSet, defStyleAttr) {
        // The adapters must exist before setListener attaches onPickChange to them, so this order
        // matters. initData runs here while filterParams is still null, so the bidding states are
        // built as if the type were not ROBIDED.
        init()
        setListener()
        initData()
    }


    private fun init(){
        // Inflating into this view is what makes the synthetic view references below, such as
        // rvBidingState, resolvable.
        LayoutInflater.from(context).inflate(R.layout.qd_v5_view_filter_biding,this)

        biddingStateAdapter =  BiddingFilterView.FilterAdapter(biddingStateBeans)
        serviceModuleAdapter =  BiddingFilterView.FilterAdapter(serviceModuleBeans)
        serviceModeAdapter =  BiddingFilterView.FilterAdapter(serviceModeBeans)
        branchAdapter =  BiddingFilterView.FilterAdapter(branches)

        // All four grids use three columns with 13dp spacing. The decoration is added only when
        // none exists, so a repeated init does not stack the spacing.
        rvBidingState.layoutManager = GridLayoutManager(context,3)
        if (rvBidingState.itemDecorationCount==0) {
            rvBidingState.addItemDecoration(GridSpacingItemDecoration(3, GuiHelper.dp2px(context, 13f),false))
        }
        rvBidingState.adapter = biddingStateAdapter

        rvServiceModule.layoutManager = GridLayoutManager(context,3)
        if (rvServiceModule.itemDecorationCount==0) {
            rvServiceModule.addItemDecoration(GridSpacingItemDecoration(3, GuiHelper.dp2px(context, 13f),false))
        }
        rvServiceModule.adapter = serviceModuleAdapter

        rvServiceMode.layoutManager = GridLayoutManager(context,3)
        if (rvServiceMode.itemDecorationCount==0) {
            rvServiceMode.addItemDecoration(GridSpacingItemDecoration(3, GuiHelper.dp2px(context, 13f),false))
        }
        rvServiceMode.adapter = serviceModeAdapter

        rvBranch.layoutManager = GridLayoutManager(context,3)
        if (rvBranch.itemDecorationCount==0) {
            rvBranch.addItemDecoration(GridSpacingItemDecoration(3, GuiHelper.dp2px(context, 13f),false))
        }
        rvBranch.adapter = branchAdapter
    }


    private fun setListener() {
        // The empty handler consumes taps on this area so they do not reach the views beneath it.
        layoutErrorTouch.setThrottleOnClickListener {  }

        // Each tab header passes itself to show, which picks the sub-panel by the view id.
        layoutBidState.setThrottleOnClickListener {
            show(layoutBidState)
        }
        layoutServiceModule.setThrottleOnClickListener {
            show(layoutServiceModule)
        }
        layoutBranch.setThrottleOnClickListener {
            show(layoutBranch)
        }
        layoutServiceMode.setThrottleOnClickListener {
            show(layoutServiceMode)
        }

        tvMultiPick.setThrottleOnClickListener {
            onMultiPick()
        }
        tvBranchValue.setThrottleOnClickListener {
            //选择车辆品牌
            onBranchPick()
        }
        ivHistoryDelete.setThrottleOnClickListener {
            onBranchHistoryDelete()
        }
        tvResetFilter.setThrottleOnClickListener {
            onFilterReset()
        }
        layoutFilterSubmit.setThrottleOnClickListener {
            onFilterSubmit()
        }
        viewMaskBg.setThrottleOnClickListener {
            hide()
        }

        // A chip toggle in each grid rebuilds the matching FilterParams list through
        // onFilterItemChange, keyed by that tab's header view.
        biddingStateAdapter?.onPickChange={
            onFilterItemChange(layoutBidState)
        }
        serviceModuleAdapter?.onPickChange={
            onFilterItemChange(layoutServiceModule)
        }
        serviceModeAdapter?.onPickChange={
            onFilterItemChange(layoutServiceMode)
        }
        branchAdapter?.onPickChange={
            onFilterItemChange(layoutBranch)
        }
    }


    /**
     * Registers for EventBus events, stores the params and fragment, and rebuilds the chip lists.
     * This time the bidding states depend on whether filterParams.type is ROBIDED. Pair each call
     * with onDestroy.
     */
    fun initFilterParams(filterParams: FilterParams, proxyFragment: BaseFragmentV4<*>?) {
        EventBus.getDefault().register(this)
        this.filterParams = filterParams
        this.proxyFragment = proxyFragment
        initData()
    }

    /**
     * Refills all four lists from their provider functions, passing empty arguments and no branch
     * preselection. The chips therefore start from these defaults, not from the current contents
     * of filterParams.
     */
    private fun initData(){
        biddingStateBeans.clear()
        serviceModuleBeans.clear()
        serviceModeBeans.clear()
        branches.clear()
        biddingStateBeans.addAll(getDefBiddingStates("",filterParams?.type==BiddingType.ROBIDED))
        serviceModuleBeans.addAll(getDefBiddingServiceModules(""))
        branches.addAll(getHistoryBranches(null))
        serviceModeBeans.addAll(getServiceModes(""))
        biddingStateAdapter?.notifyDataSetChanged()
        serviceModuleAdapter?.notifyDataSetChanged()
        branchAdapter?.notifyDataSetChanged()
        serviceModeAdapter?.notifyDataSetChanged()
    }

    /**
     * A null count clears the label. Otherwise the count is shown in parentheses with a unit
     * suffix. The raw value is kept in the tag, which onMultiPick reads, and is broadcast as
     * FilterOrderCount.
     */
    fun setTotalDataCount(count:Int?){
        if (count==null){
            tvTotalOrderCount.text = ""
        }else{
            tvTotalOrderCount.text = "($count" + "单"+")"
        }
        tvTotalOrderCount.tag = count
        EventBus.getDefault().post(FilterOrderCount(count))
    }

    /**
     * Tapping the header of the tab that is already open closes the panel. Otherwise the tab is
     * switched, and the panel is made visible and animated in only if it was closed.
     */
    private fun show(view: View){
        if (isShowing){
            if (view.id == R.id.layoutServiceModule && layoutFilterBidingServiceModule.visibility == View.VISIBLE) {
                hide()
                return
            }
            if (view.id == R.id.layoutBranch && layoutFilterBidingBranch.visibility == View.VISIBLE) {
                hide()
                return
            }
            if (view.id == R.id.layoutServiceMode && layoutFilterBidingServiceMode.visibility == View.VISIBLE) {
                hide()
                return
            }
            if (view.id == R.id.layoutBidState && layoutFilterBidingState.visibility == View.VISIBLE) {
                hide()
                return
            }
        }

        //切换tab
        switchTab(view)

        // The panel is made visible first because its height is known only after the next layout
        // pass. The layout listener removes itself, reads the height and slides the panel from
        // -height to 0 over 200 ms.
        if (!isShowing){
            //先设置为可见,才可以获取到layout的高度进行初始参数
            layoutFilterContent.visibility = View.VISIBLE
            layoutFilterContent.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    layoutFilterContent.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    panelHeight = layoutFilterContent.height
                    val animator = ObjectAnimator.ofFloat(layoutFilterContent,"translationY",-panelHeight.toFloat(),0f)
                    animator.duration = 200
                    animator.start()
                }
            })
            // Set straight away, before the animation runs, so a second header tap takes the close
            // or switch path.
            isShowing = true
            this.onFileOpenStateChange?.invoke(isShowing)
        }
    }

    fun  hide(){
        // Slides the panel up by the stored panelHeight, hides it, and repaints all four headers
        // as closed, each highlighted only if its FilterParams list is non-empty.
        val  animator = ObjectAnimator.ofFloat(layoutFilterContent,"translationY",0f,-panelHeight.toFloat())
        animator.duration = 200
        animator.start()
        layoutFilterContent.visibility = View.GONE

        var textTabLabel = tvBidState
        var ivTabLabel = ivBidState
        var layoutTabLabel = layoutBidState
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.state.isNotEmpty(),false)
        textTabLabel = tvServiceModule
        ivTabLabel = ivServiceModule
        layoutTabLabel = layoutServiceModule
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.serviceModules.isNotEmpty(),false)
        textTabLabel = tvBranch
        ivTabLabel = ivBranch
        layoutTabLabel = layoutBranch
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.vehicleBrands.isNotEmpty(),false)
        textTabLabel = tvServiceMode
        ivTabLabel = ivServiceMode
        layoutTabLabel = layoutServiceMode
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.serviceModes.isNotEmpty(),false)
        isShowing = false
        this.onFileOpenStateChange?.invoke(isShowing)
    }

    /**
     * Hides all four sub-panels, shows the one matching the tapped header, and repaints every
     * header so only that one gets the up arrow.
     */
    private fun switchTab(view: View){
        layoutFilterBidingState.visibility = View.GONE
        layoutFilterBidingServiceModule.visibility = View.GONE
        layoutFilterBidingBranch.visibility = View.GONE
        layoutFilterBidingServiceMode.visibility = View.GONE

        when(view.id){
            R.id.layoutBidState -> layoutFilterBidingState.visibility = View.VISIBLE
            R.id.layoutServiceModule -> layoutFilterBidingServiceModule.visibility = View.VISIBLE
            R.id.layoutBranch -> layoutFilterBidingBranch.visibility = View.VISIBLE
            R.id.layoutServiceMode -> layoutFilterBidingServiceMode.visibility = View.VISIBLE
        }

        var textTabLabel = tvBidState
        var ivTabLabel = ivBidState
        var layoutTabLabel = layoutBidState
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.state.isNotEmpty(),view.id == R.id.layoutBidState)
        textTabLabel = tvServiceModule
        ivTabLabel = ivServiceModule
        layoutTabLabel = layoutServiceModule
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.serviceModules.isNotEmpty(),view.id == R.id.layoutServiceModule)
        textTabLabel = tvBranch
        ivTabLabel = ivBranch
        layoutTabLabel = layoutBranch
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.vehicleBrands.isNotEmpty(),view.id == R.id.layoutBranch)
        textTabLabel = tvServiceMode
        ivTabLabel = ivServiceMode
        layoutTabLabel = layoutServiceMode
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.serviceModes.isNotEmpty(),view.id == R.id.layoutServiceMode)
    }

    
    /**
     * Colour shows whether the tab has selections (orange text on the outlined background, or dark
     * text on grey). The arrow shows whether the tab is open. For example, hasData true and
     * isSelect false gives orange with the down arrow.
     */
    private fun resetTabColorState(textTabLabel :TextView ,ivTabLabel: ImageView, layoutTabLabel: RelativeLayout, hasData:Boolean, isSelect:Boolean) {
        if (hasData){
            textTabLabel.setTextColor(ContextCompat.getColor(context, R.color.qd_companyOrange))
            layoutTabLabel.setBackgroundResource(R.drawable.qd_circle_edt_bidding_filter)
            if (isSelect) {
                ivTabLabel.setImageResource(R.drawable.qd_ic_v5_filter_up_yellow)
            }else{
                ivTabLabel.setImageResource(R.drawable.qd_ic_v5_filter_down_yellow)
            }
        }else{
            textTabLabel.setTextColor(ContextCompat.getColor(context, R.color.qd_text_22))
            layoutTabLabel.setBackgroundResource(R.drawable.qd_circle_gray_f0)
            if (isSelect) {
                ivTabLabel.setImageResource(R.drawable.qd_ic_v5_filter_up_gray)
            }else{
                ivTabLabel.setImageResource(R.drawable.qd_ic_v5_filter_down_gray)
            }
        }
    }
    
    /**
     * Rebuilds the FilterParams list for the tab named by view from the chips whose select flag is
     * set, in list order. It then repaints the headers with that tab marked open, updates the
     * multi-pick label and, unless told otherwise, notifies the host.
     */
    private fun onFilterItemChange(view: View, updateOutSide:Boolean=true) {
        when(view.id){
            R.id.layoutBidState -> {
                filterParams?.state?.clear()
                biddingStateBeans.forEach {
                    if (it.select){
                        filterParams?.state?.add(it)
                    }
                }
            }
            R.id.layoutServiceModule -> {
                filterParams?.serviceModules?.clear()
                serviceModuleBeans.forEach {
                    if (it.select){
                        filterParams?.serviceModules?.add(it)
                    }
                }
            }
            R.id.layoutBranch -> {
                filterParams?.vehicleBrands?.clear()
                // Selected branch names are joined with commas for the branch value label; for
                // example, A then B gives "A,B". With nothing selected the label becomes empty.
                var branchStr = ""
                branches.forEach {
                    if (it.select){
                        filterParams?.vehicleBrands?.add(it)
                        if (branchStr.isEmpty()) {
                            branchStr = it.name
                        }else{
                            branchStr += ","+it.name
                        }
                    }
                }
                tvBranchValue.text = branchStr
            }
            R.id.layoutServiceMode -> {
                filterParams?.serviceModes?.clear()
                serviceModeBeans.forEach {
                    if (it.select){
                        filterParams?.serviceModes?.add(it)
                    }
                }
            }
        }

        // view also serves as the open-tab marker here, so even when the drawer callback calls
        // this, the named tab gets the up arrow.
        var textTabLabel = tvBidState
        var ivTabLabel = ivBidState
        var layoutTabLabel = layoutBidState
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.state.isNotEmpty(),view.id == R.id.layoutBidState)
        textTabLabel = tvServiceModule
        ivTabLabel = ivServiceModule
        layoutTabLabel = layoutServiceModule
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.serviceModules.isNotEmpty(),view.id == R.id.layoutServiceModule)
        textTabLabel = tvBranch
        ivTabLabel = ivBranch
        layoutTabLabel = layoutBranch
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.vehicleBrands.isNotEmpty(),view.id == R.id.layoutBranch)
        textTabLabel = tvServiceMode
        ivTabLabel = ivServiceMode
        layoutTabLabel = layoutServiceMode
        resetTabColorState(textTabLabel,ivTabLabel,layoutTabLabel,filterParams!!.serviceModes.isNotEmpty(),view.id == R.id.layoutServiceMode)

        // The multi-pick label is bold with the selected icon when any of the four lists is
        // non-empty; distance and createTime are not counted.
        with(filterParams!!){
            if (state.isEmpty() && serviceModules.isEmpty() && vehicleBrands.isEmpty() && serviceModes.isEmpty()){
                tvMultiPick.paint.isFakeBoldText = false
                tvMultiPick.drawableRight(if (isPlat()) R.drawable.ims_qd_ic_v5_filter_multi_def else R.drawable.qd_ic_v5_filter_multi_def)
            }else{
                tvMultiPick.paint.isFakeBoldText = true
                tvMultiPick.drawableRight(if (isPlat()) R.drawable.ims_qd_ic_v5_filter_multi_select else R.drawable.qd_ic_v5_filter_multi_select)
            }
        }
        // With updateOutSide false the caller batches several calls and fires filterParamsChange
        // once itself.
        if (!updateOutSide){return}
        filterParams?.let {
            // Placeholder shown until setTotalDataCount supplies the new count.
            tvTotalOrderCount.text = "(● ● ●)"
            this.filterParamsChange?.invoke(it)
        }
    }


    /**
     * Opens the vehicle picker preselected with the current brands. Each brand is mapped to a
     * VehicleBean carrying the FilterBean's name and code, with selection set to true.
     */
    private fun onBranchPick(){
        val v = VehiclePickerFragmentV5()
        val list:MutableList<VehicleBean> = mutableListOf()
        filterParams?.vehicleBrands?.forEach {
            list.add(VehicleBean("",it.name,"",it.code, true))
        }
        v.initSelectData = list
        // On pick, the result replaces vehicleBrands as a new list of selected FilterBeans and is
        // saved to history. The branch chips are then rebuilt from history with those brands
        // passed in, and the change flows through onFilterItemChange. A null number or name
        // becomes an empty string.
        v.onPicker = {
            val list :MutableList<FilterBean> = mutableListOf()
            it.forEach { it2->
                list.add(FilterBean(it2.number?:"",it2.name?:"",true))
            }
            filterParams?.vehicleBrands = list
            saveHistoryBranches(list)
            branches.clear()
            branches.addAll(getHistoryBranches(filterParams?.vehicleBrands))
            branchAdapter?.notifyDataSetChanged()
            onFilterItemChange(layoutBranch)
        }
        // The picker is started only when a proxy fragment was supplied.
        proxyFragment?.apply {
            startWithRoot(v)
        }
    }

    /**
     * Once the dialog is confirmed, clears the branch history and rebuilds the branch chips with
     * nothing preselected. filterParams.vehicleBrands is left unchanged.
     */
    private fun onBranchHistoryDelete(){
        CommonDialogHelper.builder()
                .withContext(context).withContentWords("是否要删除品牌历史数据")
                .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        clearHistoryBranchs()
                        branches.clear()
                        branches.addAll(getHistoryBranches(null))
                        branchAdapter?.notifyDataSetChanged()
                        showToast("数据已删除")
                    }
                }).build().showAuthDialog()
    }


    /**
     * While the drop-down is open, this button only closes it. Otherwise it opens the drawer with
     * the same FilterParams reference and the last count kept in the label's tag, or 0 if none was
     * set.
     */
    private fun onMultiPick(){
        if (isShowing){
            hide()
            return
        }
        isMultiPickShowing = true
        val frag = DrawerFilterFrag()
        frag.filterParams = filterParams
        // The tag holds the value given to setTotalDataCount; safeInt converts its text form.
        frag.initCount = if (tvTotalOrderCount.tag==null) 0 else tvTotalOrderCount.tag.toString().safeInt()
        frag.popListener = {
            isMultiPickShowing = false
        }
        // Drawer changes are copied back. Chip select flags are synced from the drawer's lists and
        // distance and createTime are copied. Each tab is then rebuilt with updateOutSide false,
        // and filterParamsChange fires once at the end.
        frag.filterParamsChange = {
            //刷新, 业务类型 服务模式 服务品牌的状态
            biddingStateBeans.updateFilterListSelectState(it.state)
            serviceModuleBeans.updateFilterListSelectState(it.serviceModules)
            serviceModeBeans.updateFilterListSelectState(it.serviceModes)
            branches.updateBranchListSelect(it.vehicleBrands)
            biddingStateAdapter?.notifyDataSetChanged()
            serviceModuleAdapter?.notifyDataSetChanged()
            serviceModeAdapter?.notifyDataSetChanged()
            branchAdapter?.notifyDataSetChanged()

            filterParams?.distance = it.distance
            filterParams?.createTime = it.createTime
            onFilterItemChange(layoutBidState,false)
            onFilterItemChange(layoutServiceModule,false)
            onFilterItemChange(layoutServiceMode,false)
            onFilterItemChange(layoutBranch,false)

            filterParams?.let {
                tvTotalOrderCount.text = "(● ● ●)"
                this.filterParamsChange?.invoke(it)
            }
        }
        // The drawer is hosted by DialogWhiteActivity, not by this view's proxy fragment.
        DialogWhiteActivity.start(frag)
    }

    /**
     * Clears the first tab, checked in header order, whose sub-panel is visible. Its chips are
     * deselected, its FilterParams list is emptied, and onFilterItemChange reports the change to
     * the host.
     */
    private fun onFilterReset(){
        if (layoutFilterBidingState.visibility == View.VISIBLE){
            biddingStateBeans.forEach {
                it.select = false
            }
            biddingStateAdapter?.notifyDataSetChanged()
            filterParams?.state?.clear()
            onFilterItemChange(layoutBidState)
            return
        }
        if (layoutFilterBidingServiceModule.visibility == View.VISIBLE){
            serviceModuleBeans.forEach {
                it.select = false
            }
            serviceModuleAdapter?.notifyDataSetChanged()
            filterParams?.serviceModules?.clear()
            onFilterItemChange(layoutServiceModule)
            return
        }
        if (layoutFilterBidingBranch.visibility == View.VISIBLE){
            branches.forEach {
                it.select = false
            }
            branchAdapter?.notifyDataSetChanged()
            filterParams?.vehicleBrands?.clear()
            onFilterItemChange(layoutBranch)
            return
        }
        if (layoutFilterBidingServiceMode.visibility == View.VISIBLE){
            serviceModeBeans.forEach {
                it.select = false
            }
            serviceModeAdapter?.notifyDataSetChanged()
            filterParams?.serviceModes?.clear()
            onFilterItemChange(layoutServiceMode)
            return
        }
    }
    


    /**
     * Joins the code of every selected item in each list and drops the trailing comma. For example, codes a
     * and b give "a,b," and then "a,b". An empty list gives "". The dropdown is closed afterwards.
     */
    private fun onFilterSubmit(){
        //业务模块 服务模式 品牌
        val serviceModules = StringBuilder()
        serviceModuleBeans.forEach {
            if (it.select) serviceModules.append(it.code).append(",")
        }
        val serviceMode = StringBuilder()
        serviceModeBeans.forEach {
            if (it.select) serviceMode.append(it.code).append(",")
        }
        val  brands = StringBuilder()
        branches.forEach {
            if (it.select) brands.append(it.code).append(",")
        }
        var strServiceModules = serviceModules.toString()
        var strServiceMode    = serviceMode.toString()
        var strBrands         = brands.toString()
        strServiceModules = if (strServiceModules.isNotEmpty()) strServiceModules.substring(0,strServiceModules.length -1) else strServiceModules
        strServiceMode    = if (strServiceMode.isNotEmpty()) strServiceMode.substring(0,strServiceMode.length -1) else strServiceMode
        strBrands         = if (strBrands.isNotEmpty()) strBrands.substring(0,strBrands.length -1) else strBrands
        // Bidding state selections are not sent here; they reach the host only through
        // filterParamsChange.
        this.onFilterViewSubmit?.invoke(strServiceModules,strServiceMode,strBrands)
        hide()
    }



    /**
     * True while either the drop-down panel or the drawer is up.
     */
    fun isOpen()= isShowing || isMultiPickShowing
    /**
     * Undoes the EventBus registration made in initFilterParams.
     */
    fun onDestroy(){
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the branch list and adapter can be changed directly. Only
     * the bidBranchesClear tag is handled: it rebuilds the branch chips from history with nothing
     * preselected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccess(event: EvenTag) {
        when(event.tag){
            "bidBranchesClear"  -> {
                branches.clear()
                branches.addAll(getHistoryBranches(null))
                branchAdapter?.notifyDataSetChanged()
            }
        }
    }



    /**
     * Grid adapter over a FilterBean list it shares with the view; it changes the beans' select
     * flags directly.
     */
    class FilterAdapter(data:MutableList<FilterBean>): BaseQuickAdapter<FilterBean, BaseViewHolder>(R.layout.qd_v5_item_bidding_filter,data){

        /**
         * Called after a chip's select flag flips and before the grid redraws, so the listener
         * sees the new state.
         */
        var onPickChange:(()->Unit)?=null

        override fun convert(helper: BaseViewHolder, item: FilterBean) {
            helper.setText(R.id.tvItem,item.name)
                    .setTextColor(R.id.tvItem,ContextCompat.getColor(context,if (item.select) R.color.qd_companyOrange else R.color.qd_text_22))
                    .setBackgroundResource(R.id.tvItem,if (item.select) R.drawable.qd_circle_edt_bidding_filter else R.drawable.qd_circle_gray_f0)
            // Each tap toggles the bean in place, so the shared list already holds the new state
            // when onPickChange runs onFilterItemChange.
            helper.getView<TextView>(R.id.tvItem).setThrottleOnClickListener {
                item.select = !item.select
                onPickChange?.invoke()
                notifyDataSetChanged()
            }
        }
    }

}
