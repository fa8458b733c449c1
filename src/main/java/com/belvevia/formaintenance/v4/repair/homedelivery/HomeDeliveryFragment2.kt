/*
 * Lets the user choose how a home-visit service fee is charged: free, one flat price, or a price
 * worked out from a starting distance, a starting price and a per-kilometre rate over the route
 * distance. The host sets the public fields, through create or directly, before the view is built,
 * because onViewCreated reads them once. onViewCreated then works out a first total, sets up the
 * bottom sheet and the detail list for the current actionCode, starts route planning, restores any
 * saved choice and attaches listeners. Any change to a checkbox or a price field calls calcTotal,
 * which adds the fee to the quote total. The Next button checks the input and passes the fee type
 * and amount to onHomeDeliveryFill, and either quote-success event closes the fragment.
 */
package com.belvevia.formaintenance.v4.repair.homedelivery

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.OfferMaintainQuoteDetailAdapter
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.constant.VisitType
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.tansToCategoryList
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCostType
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.isEmpty
import com.jallalor.arch.common.extension.isPrice
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safeDoubleStr
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.selectionEnd
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.showSoftInput
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.framework.prestenter.IPresenter
import java.math.BigDecimal
import kotlinx.android.synthetic.main.v4_repair_fragment_homedelivery.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc   : 计算上门服务费
 */
class HomeDeliveryFragment2 : BaseFragmentV4<IPresenter>() {

    /**
     * Read only in onViewCreated, where it is handed to RepairOfferDetailAdapter in REPAIR mode,
     * so changes made after the view exists have no effect.
     */
    var thePrice = ThePrice.BID //传给明细适配器的价格类型
    /**
     * Quote lines for REPAIR mode: they fill the detail list, and their allTotal() is the base
     * that the fee is added to. Null is treated as an empty list in both places.
     */
    var items: MutableList<RepairOfferItemDto>? = null
    /**
     * Created in initUI and fed the lifecycle calls below; its distance drives the dynamic fee and
     * is taken as zero while this is null or has no route yet.
     */
    private var mRoutePlantBiz: RoutePlantBiz? = null

    /**
     * Only created in REPAIR mode.
     */
    private var offerDetailAdapter: RepairOfferDetailAdapter? = null

    /**
     * MAINTAIN-mode source of both the detail categories and the base total. When it is null, no
     * list adapter is set and the base total is zero.
     */
    var maintainOfferDto: MaintainPreciseItemDto? = null
    /**
     * Only created in MAINTAIN mode, and only when maintainOfferDto is not null.
     */
    private var maintainOfferDetailAdapter: OfferMaintainQuoteDetailAdapter? = null

    //填写完成回调
    var onHomeDeliveryFill: ((type: String, price: String) -> Unit)? = null
    /**
     * Saved fee choice that initUI uses to set the checkboxes and fields; its type picks which of
     * the three modes is restored.
     */
    private var visitCost: VisitCost? = null

    /**
     * Picks the detail adapter and whether calcTotal takes its base from items or from
     * maintainOfferDto; it must be set before the view is created.
     */
    var actionCode: ACTION_CODE = ACTION_CODE.REPAIR

    enum class ACTION_CODE {
        REPAIR, MAINTAIN
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun initRootView(): Any {
        return R.layout.v4_repair_fragment_homedelivery
    }


    //路线终点坐标
    private var latEnd = 39.828845
    private var lngEnd = 116.284964

    /**
     * Forwards pause and resume to the route planner, which holds the map view.
     */
    override fun onPause() {
        mRoutePlantBiz?.onPause()
        super.onPause()
    }

    override fun onResume() {
        mRoutePlantBiz?.onResume()
        super.onResume()
    }

    /**
     * Unregistering here pairs with the register call in onViewCreated, so a view that is rebuilt
     * does not try to register the same subscriber twice, which EventBus refuses.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mRoutePlantBiz?.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        super.onViewCreated(view, savedInstanceState)

        toolBar.setTitle("上门服务费")
        toolBar.setNavigationOnClickListener {
            pop()
        }
        // Runs before initUI, so the route planner does not exist yet and the distance counts as
        // zero; this first pass shows the item total plus any fee from checkboxes already set.
        calcTotal()
        initBottomSheet()
        when (actionCode) {
            ACTION_CODE.REPAIR -> {
                offerDetailAdapter = RepairOfferDetailAdapter(requireContext())
                offerDetailAdapter!!.thePrice = thePrice
                recyclerItemBottom.layoutManager = LinearLayoutManager(context)
                recyclerItemBottom.adapter = offerDetailAdapter
                offerDetailAdapter?.setData(items ?: arrayListOf())
            }
            ACTION_CODE.MAINTAIN -> {
                if (maintainOfferDto != null) {
                    // Turns the maintenance quote into the category list that the maintenance
                    // adapter shows.
                    val tansToCategoryList = maintainOfferDto!!.tansToCategoryList()
                    maintainOfferDetailAdapter =
                        OfferMaintainQuoteDetailAdapter(tansToCategoryList)
                    recyclerItemBottom.layoutManager = LinearLayoutManager(context)
                    recyclerItemBottom.adapter = maintainOfferDetailAdapter
                }
            }
        }
        // initUI runs before setListener, so checkbox and text changes made while restoring
        // visitCost do not go through the listeners below.
        initUI()
        setListener()
    }

    private fun initUI() {
        // Plans a route from the stored GPS position to the fixed end coordinates; the distance it
        // reports feeds the dynamic fee.
        mRoutePlantBiz = RoutePlantBiz.build().onCreate(
            requireActivity(),
            baiduMapView,
            repository.gpsLat.toDouble(),
            repository.gpsLng.toDouble(),
            latEnd,
            lngEnd
        )
        // Each price field is limited to between 0.01 and 10000. The bounds are built from strings
        // because BigDecimal(0.01) would keep the binary expansion of the double.
        etCommonPrice.filterPrice(minValueBigDecimal = BigDecimal(0.01.toString()), maxValueBigDecimal = BigDecimal(10000.0.toString()) , 2)
        etMinKilometre.filterPrice(minValueBigDecimal = BigDecimal(0.01.toString()), maxValueBigDecimal = BigDecimal(10000.0.toString()) , 2)
        etMinPrice.filterPrice(minValueBigDecimal = BigDecimal(0.01.toString()), maxValueBigDecimal = BigDecimal(10000.0.toString()) , 2)
        etUnitPrice.filterPrice(minValueBigDecimal = BigDecimal(0.01.toString()), maxValueBigDecimal = BigDecimal(10000.0.toString()) , 2)
        // Only updates the distance label; the total picks up the new distance the next time
        // calcTotal runs.
        mRoutePlantBiz?.distanceCall = {
            tvTotalKilometres.text = "${it?.scale(2)}公里"
        }
        layoutDynamicTotal.visibility = View.VISIBLE
        // Restores one of the three modes from the saved type. A type matching none of them leaves
        // all checkboxes as they are.
        visitCost?.let {
            if (it.type == VisitCostType.FREE.value) {
                cbFree.isChecked = true
            } else if (it.type == VisitCostType.COMMON_PRICE.value) {
                cbFree.isChecked = false
                cbCommonFee.isChecked = true
                etCommonPrice.setText(it.price)
            }
            else if (it.type == VisitCostType.DYNAMIC_PRICE.value) {
                cbFree.isChecked = false
                cbCommonFee.isChecked = false
                cbDynamicPrice.isChecked = true
                etMinKilometre.setText(it.startKm)
                etMinPrice.setText(it.startPrice)
                etUnitPrice.setText(it.everyKm)
            }
        }
    }

    private fun setListener() {
        // Each field only recomputes the total while its own mode is selected, so typing in an
        // inactive field changes nothing.
        etCommonPrice.setTextChangedListener {
            if (cbCommonFee.isChecked)
                calcTotal()
        }
        etMinKilometre.setTextChangedListener {
            if (cbDynamicPrice.isChecked)
                calcTotal()
        }
        etMinPrice.setTextChangedListener {
            if (cbDynamicPrice.isChecked)
                calcTotal()
        }
        etUnitPrice.setTextChangedListener {
            if (cbDynamicPrice.isChecked)
                calcTotal()
        }
        // The three checkboxes act as one exclusive choice. Checking one unchecks the others, and
        // a checked box disables itself so a tap cannot clear it. It is enabled again when another
        // box unchecks it, so once a mode is chosen exactly one stays selected.
        cbFree.setOnCheckedChangeListener { buttonView, isChecked ->
            cbFree.isEnabled = !isChecked
            if (isChecked) {
                cbCommonFee.isChecked = false
                cbDynamicPrice.isChecked = false
                calcTotal()
                hideSoftInput()
            }
        }
        cbCommonFee.setOnCheckedChangeListener { buttonView, isChecked ->
            cbCommonFee.isEnabled = !isChecked
            // Greys out or enables the flat-price inputs to match the checkbox before the other
            // modes are cleared.
            showCommonFreeState(isChecked)
            if (isChecked) {
                cbFree.isChecked = false
                cbDynamicPrice.isChecked = false
                calcTotal()
                etCommonPrice.requestFocus()
                etCommonPrice.showSoftInput()
                etCommonPrice.selectionEnd()
            }
        }
        cbDynamicPrice.setOnCheckedChangeListener { buttonView, isChecked ->
            cbDynamicPrice.isEnabled = !isChecked
            // The dynamic input block is shown only while this mode is checked and is hidden again
            // as soon as another mode takes over.
            showDynamicFeeState(isChecked)
            if (isChecked) {
                cbFree.isChecked = false
                cbCommonFee.isChecked = false
                layoutDynamic.visibility = View.VISIBLE
                calcTotal()
                etMinKilometre.requestFocus()
                etMinKilometre.showSoftInput()
                etMinKilometre.selectionEnd()
            } else layoutDynamic.visibility = View.GONE
        }
        // Tapping anywhere on the flat-fee row selects that mode.
        layoutCommonFee.setOnClickListener {
            cbCommonFee.isChecked = true
        }
        // Throttled so quick repeat taps do not report the fee more than once.
        btNext.setThrottleOnClickListener {
            gotoNext()
        }
    }

    /**
     * Walks the direct children of the flat-fee row, skipping the checkbox itself. It toggles
     * enabled and swaps the text colour, and because an EditText is a TextView the input is greyed
     * as well.
     */
    private fun showCommonFreeState(isCheck: Boolean) {
        for (index in 0 until layoutCommonFee.childCount) {
            val childAt = layoutCommonFee.getChildAt(index)
            if (childAt.id != R.id.cbCommonFee) {
                childAt.isEnabled = isCheck
                if (childAt is TextView) {
                    if (isCheck) {
                        childAt.setTextColor(ContextCompat.getColor(requireActivity(),R.color.qd_text_label))
                    } else {
                        childAt.setTextColor(ContextCompat.getColor(requireActivity(),R.color.qd_text_label3))
                    }
                }
            }
        }
    }

    /**
     * Looks one level into each ViewGroup child of the dynamic block; direct children that are not
     * ViewGroups are left alone.
     */
    private fun showDynamicFeeState(isCheck: Boolean) {
        for (index in 0 until layoutDynamic.childCount) {
            val childAt = layoutDynamic.getChildAt(index)
            if (childAt is ViewGroup) {
                for (index in 0 until childAt.childCount) {
                    val childAtInner = childAt.getChildAt(index)
                    childAtInner.isEnabled = isCheck
                    if (childAtInner is TextView) {
                        if (isCheck) {
                            childAtInner.setTextColor(ContextCompat.getColor(requireActivity(),R.color.qd_text_label))
                        } else {
                            childAtInner.setTextColor(ContextCompat.getColor(requireActivity(),R.color.qd_text_label3))
                        }
                    }
                }
            }
        }
    }

    /**
     * Works out the fee for the selected mode and shows the item total plus that fee. Dynamic
     * example: distance 12.5, starting km 5, starting price 20, rate 3 gives 7.5 extra km, so 22.5
     * extra and a fee of 42.5. If the distance is below the starting km, the negative excess is
     * skipped and the fee is just the starting price. With no mode checked the fee is 0.
     */
    private fun calcTotal() {
        var dynamicPrice = BigDecimal("0.00")
        if (cbFree.isChecked) {
            dynamicPrice = BigDecimal("0.00")
        } else if (cbCommonFee.isChecked) {
            val str = etCommonPrice.getValue().safeDoubleStr()
            dynamicPrice = BigDecimal(str)
        } else if (cbDynamicPrice.isChecked) {
            val minKm = etMinKilometre.getValue().safeBigDecimal()
            val minPrice = etMinPrice.getValue().safeBigDecimal()
            val incrementPrice = etUnitPrice.getValue().safeBigDecimal()
            // Before a route is reported the distance is zero, so the dynamic fee is the starting
            // price.
            val kilometres = mRoutePlantBiz?.distance ?: BigDecimal("0.00")
            val exceedKilometres = kilometres.subtract(minKm)
            var exceedPrice = BigDecimal("0.00")
            if (exceedKilometres >= BigDecimal("0.00")) {
                exceedPrice = exceedPrice.add(exceedKilometres.multiply(incrementPrice))
            }
            dynamicPrice = dynamicPrice.add(minPrice).add(exceedPrice)
            // Only the dynamic mode writes edtTotalPrice, rounded to two places; the other modes
            // leave whatever it last showed.
            edtTotalPrice.setText(dynamicPrice.scale(2).toString())
        }
        when (actionCode) {
            ACTION_CODE.REPAIR -> {
                // REPAIR shows the BigDecimal sum as it is, while MAINTAIN passes it through
                // NumberUtils.sacleNumber before display.
                val quoteItem = (items ?: arrayListOf()).allTotal()
                val itemPriceTotal = quoteItem.total.add(dynamicPrice)
                tvTotalPrice.text = "¥$itemPriceTotal"
                tvTotalDesc.text = "含材料费、工时费、上门服务费"
            }
            ACTION_CODE.MAINTAIN -> {
                val itemPriceTotal = (maintainOfferDto?.getTotalPrice() ?: BigDecimal("0.00")).add(dynamicPrice)
                tvTotalPrice.text = "¥${NumberUtils.sacleNumber(itemPriceTotal.toString())}"
                tvTotalDesc.text = "含材料费、工时费、上门服务费"
            }
        }
    }

    /**
     * The sheet starts hidden with its overlay gone. Tapping rlBottom steps it hidden to collapsed
     * to expanded to collapsed, and any other state goes back to hidden. The arrow turns to -180
     * degrees only when the sheet is expanded.
     */
    private fun initBottomSheet() {
        var bottomSheetBehavior = BottomSheetBehavior.from<RelativeLayout>(ll_content_bottom_sheet)
        bottomSheetBehavior?.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                    }
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                    }
                    else -> {
                        // Any state other than expanded, collapsed or hidden, such as dragging or
                        // settling, also removes the overlay.
                        touch_outside.visibility = View.GONE
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        // Tapping the overlay outside the sheet hides the sheet and removes the overlay.
        touch_outside.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            touch_outside.visibility = View.GONE
        }
        touch_outside.visibility = View.GONE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        //抽屉是否弹起
        rlBottom.setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                touch_outside.visibility = View.VISIBLE
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
            } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
                touch_outside.visibility = View.GONE
            }
        }
    }

    /**
     * Free mode always reports "0". Flat mode reports the trimmed text only if isPrice accepts it.
     * Dynamic mode checks that each of its three fields is filled, then repeats the calcTotal
     * formula without rounding, so the string it sends may carry more decimals than edtTotalPrice
     * shows. This formula must stay in step with calcTotal.
     */
    private fun gotoNext() {
        if (cbFree.isChecked) {
            onHomeDeliveryFill?.invoke(VisitType.Free.value, "0")
        } else if (cbCommonFee.isChecked) {
            val commonPrice = etCommonPrice.textTrim()
            if (commonPrice.isPrice()) {
                onHomeDeliveryFill?.invoke(VisitType.Common.value, commonPrice)
            } else showToast("请输入通用上门服务费用")
        } else if (cbDynamicPrice.isChecked) {
            if (etMinKilometre.isEmpty()) {
                showToast("请输入起步价公里数")
                return
            }
            if (etMinPrice.isEmpty()) {
                showToast("请输入起步价")
                return
            }
            if (etUnitPrice.isEmpty()) {
                showToast("请输入计价单位")
                return
            }
            var dynamicPrice = BigDecimal("0.00")
            val minKm = etMinKilometre.getValue().safeBigDecimal()
            val minPrice = etMinPrice.getValue().safeBigDecimal()
            val incrementPrice = etUnitPrice.getValue().safeBigDecimal()
            val kilometres = mRoutePlantBiz?.distance ?: BigDecimal("0.00")
            val exceedKilometres = kilometres.subtract(minKm)
            var exceedPrice = BigDecimal("0.00")
            if (exceedKilometres >= BigDecimal("0.00")) {
                exceedPrice = exceedPrice.add(exceedKilometres.multiply(incrementPrice))
            }
            dynamicPrice = dynamicPrice.add(minPrice).add(exceedPrice)
            onHomeDeliveryFill?.invoke(VisitType.Dynamic.value, dynamicPrice.toString())
        } else showToast("请选择上门服务费方式")
    }

    /**
     * 重新报价成功，退出上门服务界面。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        // Runs on the main thread, since it changes the fragment stack.
        pop()
    }


    //竞价成功。
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        // Closes the screen once a first quote succeeds.
        pop()
    }

    companion object {
        /**
         * Sets the REPAIR inputs before the fragment is attached. actionCode keeps its REPAIR
         * default here.
         */
        fun create(thePrice: ThePrice,
                   items: MutableList<RepairOfferItemDto>,
                   onHomeDeliveryFill: ((type: String, price: String) -> Unit)? = null
        ): HomeDeliveryFragment2 {
            val fragment = HomeDeliveryFragment2()
            fragment.items = items
            fragment.thePrice = thePrice
            fragment.onHomeDeliveryFill  = onHomeDeliveryFill
            return fragment
        }

        /**
         * Bare instance; callers set actionCode, maintainOfferDto and the callback themselves
         * before it is shown.
         */
        fun create() = HomeDeliveryFragment2()
    }
}
