/*
 * Lets the user choose how a home-visit service fee is priced: free, one flat price, or a
 * distance-based price made of a starting fee plus a per-kilometre rate. The route distance comes
 * from RoutePlantBiz, planned from the current or stored GPS position to the latEnd/lngEnd
 * destination. The three mutually exclusive check boxes and their input fields drive calcTotal,
 * which adds the fee to the parts total of either the repair items or the maintenance offer.
 * gotoNext validates the chosen mode, writes it into visitCost and hands it to onHomeDeliveryFill.
 * The fields set through create, or directly for actionCode and maintainOfferDto, must be assigned
 * before the view is created, because onViewCreated reads them.
 */
package com.belvevia.formaintenance.v4.repair.homedelivery

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.maintain.OfferMaintainQuoteDetailAdapter
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.constant.VisitType
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.tansToCategoryList
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buidEmptyVisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCostType
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.belvevia.formaintenance.module.common.kt.getValue
import com.baidusdk.LocationUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.selectionEnd
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.safeDoubleStr
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.isPrice
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.isEmpty
import com.jallalor.arch.common.extension.showSoftInput
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.delay
import com.jallalor.arch.framework.prestenter.IPresenter

import java.math.BigDecimal

import kotlinx.android.synthetic.main.v4_repair_fragment_homedelivery2.*
import kotlinx.android.synthetic.main.v4_repair_fragment_homedelivery2.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeDeliveryFragment : BaseFragmentV4<IPresenter>() {
    /**
     * Repair line items. In REPAIR mode they fill the bottom-sheet list, and their
     * allTotal().total is the base that calcTotal adds the fee to. When null, an empty list is
     * used.
     */
    var items: MutableList<RepairOfferItemDto>? = null
    /**
     * Receives the visit type value, the fee as a string and the filled visitCost once gotoNext
     * accepts the input.
     */
    var onHomeDeliveryFill: ((String, String, VisitCost?) -> Unit)? = null
    /**
     * Required for MAINTAIN mode. It supplies the saved visit settings, the category list for the
     * adapter and the base total through getTotalPrice.
     */
    var maintainOfferDto: MaintainPreciseItemDto? = null
    /**
     * Previously chosen fee settings. They are restored into the check boxes and fields once the
     * route distance arrives, and gotoNext overwrites them on submit.
     */
    var visitCost: VisitCost? = null
    var thePrice = ThePrice.BID
    /**
     * Chooses which adapter and which base total are used. Neither create overload sets it, so
     * callers must assign MAINTAIN themselves before the view is created.
     */
    var actionCode: ACTION_CODE = ACTION_CODE.REPAIR

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    private lateinit var offerDetailAdapter: RepairOfferDetailAdapter
    private lateinit var maintainOfferDetailAdapter: OfferMaintainQuoteDetailAdapter

    /**
     * Route destination. Both start non-null, so initUI's failure branch only runs if a caller
     * sets one of them to null.
     */
    var latEnd: Double? = 39.828845
    var lngEnd: Double? = 116.284964

    companion object {
        /**
         * Assigns only the items, the price mode and the callback. actionCode stays REPAIR.
         */
        fun create(
            thePrice: ThePrice,
            items: MutableList<RepairOfferItemDto>,
            onHomeDeliveryFill: ((String, String, VisitCost?) -> Unit)? = null
        ) =
            HomeDeliveryFragment().apply {
                this.items = items
                this.thePrice = thePrice
                this.onHomeDeliveryFill = onHomeDeliveryFill
            }

        fun create() = HomeDeliveryFragment()
    }


    enum class ACTION_CODE {
        REPAIR, MAINTAIN
    }

    /**
     * Created only after a start position is known, which may be asynchronous. That is why every
     * lifecycle hook checks it for null first.
     */
    private var mRoutePlantBiz: RoutePlantBiz? = null
    override fun initRootView(): Any {
        return R.layout.v4_repair_fragment_homedelivery2
    }

    override fun onPause() {
        if (null != mRoutePlantBiz) {
            mRoutePlantBiz!!.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (null != mRoutePlantBiz) {
            mRoutePlantBiz!!.onResume()
        }
        super.onResume()
    }

    /**
     * Releases the route helper and unregisters from EventBus. This mirrors the register call in
     * onViewCreated, so a recreated view does not register twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (null != mRoutePlantBiz) {
            mRoutePlantBiz!!.onDestroy()
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration happens before anything else, so the quote events below can close this
        // screen as soon as the view exists.
        EventBus.getDefault().register(this)
        super.onViewCreated(view, savedInstanceState)
        requireView().toolBar.title = "上门服务费"
        requireView().toolBar.setNavigationOnClickListener {
            pop()
        }



        // The bottom sheet must be set up before initUI, because distanceCall later collapses it
        // through bottomSheetBehavior.
        initBottomSheet()
        when (actionCode) {
            ACTION_CODE.REPAIR -> {
                //初始化 adapter

                offerDetailAdapter = RepairOfferDetailAdapter(requireContext())
                offerDetailAdapter.thePrice = thePrice

                requireView().recyclerItemBottom.layoutManager =
                    LinearLayoutManager(requireContext())
                requireView().recyclerItemBottom.adapter = offerDetailAdapter

                // Both mode branches put their adapter into the same recyclerItemBottom list
                // inside the bottom sheet.
                offerDetailAdapter.setData(items ?: ArrayList())

            }
            ACTION_CODE.MAINTAIN -> {
                // If maintainOfferDto is null, nothing in this branch runs, so no list adapter is
                // attached.
                maintainOfferDto?.apply {
                    // Rebuilds visitCost from the offer's saved visit info, taking its type and
                    // price from visitType and visitPrice. The restore in distanceCall then
                    // reflects the saved offer.
                    visitCost = offerInfo?.visitInfo
                    visitCost?.type = offerInfo?.visitType
                    visitCost?.price = offerInfo?.visitPrice

                    val dataSource = this.tansToCategoryList()

                    maintainOfferDetailAdapter = OfferMaintainQuoteDetailAdapter(dataSource)
                    requireView().recyclerItemBottom.layoutManager =
                        LinearLayoutManager(requireContext())
                    requireView().recyclerItemBottom.adapter = maintainOfferDetailAdapter

                }
            }
        }

        // initUI must run before setListener. The price filters and route callbacks are installed
        // before the text and check listeners start calling calcTotal.
        initUI()
        setListener()
    }

    private fun initUI() {

        var start_lat = 0.0
        var start_lng = 0.0
        var end_lat: Double? = null
        var end_lng: Double? = null

        end_lat = latEnd
        end_lng = lngEnd

        // On a missing destination, the method returns here, so no route is planned, no price
        // filters are applied and no initial total is calculated. setListener still runs
        // afterwards.
        if (end_lat == null || end_lng == null) {
            showToast("车主地址获取失败")
            requireView().layoutSmart.showErrorView()
            return
        }

        // Uses the position held in repository when one exists. Otherwise it asks LocationUtils
        // for a fix and plans the route inside its callback, so the route can start later than the
        // rest of initUI.
        if (repository.gpsLat.isEmpty()) {
            LocationUtils.builder().latLng {
                start_lat = it.lat
                start_lng = it.lng
                initRoutePlan(start_lat, start_lng, end_lat, end_lng)
            }.build(activity).startLocation()

        } else {
            start_lat = repository.gpsLat.safeDouble()
            start_lng = repository.gpsLng.safeDouble()
            initRoutePlan(start_lat, start_lng, end_lat, end_lng)
        }
        // The BigDecimal bounds are built from strings so that 0.01 stays exactly 0.01 and is not
        // the binary expansion of the double. The same bounds 0.01 and 10000, with 2 as the last
        // argument, are passed for all five price fields.
        etCommonPrice.filterPrice(
            BigDecimal(0.01.toString()),
            BigDecimal(10000.0.toString()),
            2
        )
        etMinKilometre.filterPrice(
            BigDecimal(0.01.toString()),
            BigDecimal(10000.0.toString()),
            2
        )
        etMinPrice.filterPrice(
            BigDecimal(0.01.toString()),
            BigDecimal(10000.0.toString()),
            2
        )
        etUnitPrice.filterPrice(
            BigDecimal(0.01.toString()),
            BigDecimal(10000.0.toString()),
            2
        )
        edtTotalPrice.filterPrice(
            BigDecimal(0.01.toString()),
            BigDecimal(10000.0.toString()),
            2
        )

        layoutDynamicTotal.visibility = View.VISIBLE
        // The first total is calculated through delay rather than inline. Until the route distance
        // arrives, the distance used is 0.00.
        delay {
            calcTotal()
        }

    }

    private fun initRoutePlan(
        start_lat: Double,
        start_lng: Double,
        end_lat: Double,
        end_lng: Double
    ) {
        mRoutePlantBiz = RoutePlantBiz.build()
            .onCreate(activity!!, baiduMapView, start_lat, start_lng, end_lat, end_lng)

        // If the route helper reports a location error, the whole content is replaced by the error
        // view of layoutSmart.
        mRoutePlantBiz?.onLocationError = {
            layoutSmart.showErrorView()

        }
        // Runs when the route distance is known. It shows the distance rounded to 2 decimals,
        // collapses the sheet and then restores any earlier fee choice. Because the restore
        // happens here, a restored dynamic price is calculated against the real distance rather
        // than 0.
        mRoutePlantBiz?.distanceCall = {
            bottomSheetBehavior?.let { it.state = BottomSheetBehavior.STATE_COLLAPSED }

            tvTotalKilometres.text = "${it?.scale(2)}公里"
            //回填数据
            visitCost?.run {
                // Each branch unchecks the other boxes before checking its own and then
                // recalculates. Setting the field texts also fires the text listeners from
                // setListener once those are installed.
                if (this.type == VisitCostType.FREE.value) {
                    cbFree.isChecked = true
                    calcTotal()
                } else if (this.type == VisitCostType.COMMON_PRICE.value) {
                    cbFree.isChecked = false
                    cbCommonFee.isChecked = true

                    // Setting this text also triggers the etCommonPrice text listener, which
                    // recalculates because cbCommonFee is already checked.
                    etCommonPrice.setText(this.price)

                    showCommonFreeState(true)
                    calcTotal()
                    etCommonPrice.requestFocus()
                    etCommonPrice.selectionEnd()
                } else if (this.type == VisitCostType.DYNAMIC_PRICE.value) {
                    cbFree.isChecked = false
                    cbCommonFee.isChecked = false
                    cbDynamicPrice.isChecked = true
                    showDynamicFeeState(true)

                    // Filling the three fields triggers calcTotal through their text listeners for
                    // each field, and the explicit calcTotal call below then uses all three
                    // values.
                    etMinKilometre.setText(this.startKm)
                    etMinPrice.setText(this.startPrice)
                    etUnitPrice.setText(this.everyKm)
                    calcTotal()

                }

                // Restoring requests focus on a field, so the keyboard is hidden again after the
                // restore.
                hideSoftInput()
            }
        }
    }

    private fun setListener() {
        // Each field recalculates only while its own mode is checked, so typing into a hidden or
        // disabled field does not change the total.
        etCommonPrice.setTextChangedListener { if (cbCommonFee.isChecked) calcTotal() }
        etMinKilometre.setTextChangedListener { if (cbDynamicPrice.isChecked) calcTotal() }//动态上门距离信息实时填充
        etMinPrice.setTextChangedListener { if (cbDynamicPrice.isChecked) calcTotal() }//动态上门距离信息实时填充
        etUnitPrice.setTextChangedListener { if (cbDynamicPrice.isChecked) calcTotal() }//动态上门距离信息实时填充

        // A checked box is disabled, so the user cannot uncheck it by tapping it again. It becomes
        // enabled once another box is checked and its listener gets isChecked false. Together, the
        // three listeners keep at most one mode checked.
        cbFree.setOnCheckedChangeListener { buttonView, isChecked ->
            cbFree.isEnabled = !isChecked
            if (isChecked) {
                cbCommonFee.isChecked = false
                cbDynamicPrice.isChecked = false
                calcTotal()
                hideSoftInput()
            }
        }

        // Enables and colours the flat-price row to match the check state. Only when the box is
        // checked does the listener clear the other modes, recalculate and put the keyboard on the
        // price field.
        cbCommonFee.setOnCheckedChangeListener { buttonView, isChecked ->
            cbCommonFee.isEnabled = !isChecked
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

        // Shows or hides the dynamic section. When the box is checked, the listener clears the
        // other modes, recalculates and focuses the starting-kilometre field.
        cbDynamicPrice.setOnCheckedChangeListener { buttonView, isChecked ->
            cbDynamicPrice.isEnabled = !isChecked
            showDynamicFeeState(isChecked)
            if (isChecked) {
                cbFree.isChecked = false
                cbCommonFee.isChecked = false
                calcTotal()
                etMinKilometre.requestFocus()

                etMinKilometre.showSoftInput()
                etMinKilometre.selectionEnd()
            }

        }

        // Tapping anywhere on the flat-price row selects that mode. The cbCommonFee listener does
        // the rest.
        layoutCommonFee.setOnClickListener {
            cbCommonFee.isChecked = true
        }


        btNext.setThrottleOnClickListener {
            gotoNext()
        }

    }

    /**
     * Only direct children of layoutCommonFee are changed. The check box is skipped so that it
     * stays usable while the row is disabled. Text children get the label colour when the row is
     * enabled and the dimmer label3 colour when it is not.
     */
    private fun showCommonFreeState(isCheck: Boolean) {
        for (x1 in 0 until layoutCommonFee.childCount) {
            val child = layoutCommonFee.getChildAt(x1)
            if (child != null && child.id != R.id.cbCommonFee) {
                child.isEnabled = isCheck

                if (child is TextView)
                    if (isCheck)
                        child.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.qd_text_label
                            )
                        )
                    else
                        child.setTextColor(
                            ContextCompat.getColor(
                                activity!!,
                                R.color.qd_text_label3
                            )
                        )
            }
        }


    }

    /**
     * Goes two levels deep: it changes the children of each ViewGroup inside layoutDynamic. Direct
     * children that are not groups are left untouched.
     */
    private fun showDynamicFeeState(isCheck: Boolean) {

        if (isCheck) layoutDynamic.visibility = View.VISIBLE else {
            layoutDynamic.visibility = View.GONE

        }

        for (x1 in 0 until layoutDynamic.childCount) {
            val child = layoutDynamic.getChildAt(x1)
            if (child != null) {
                if (child is ViewGroup)
                    for (x2 in 0 until child.childCount) {
                        val c2 = child.getChildAt(x2)
                        c2.isEnabled = isCheck
                        if (c2 is TextView)
                            if (isCheck)
                                c2.setTextColor(
                                    ContextCompat.getColor(
                                        activity!!,
                                        R.color.qd_text_label
                                    )
                                )
                            else
                                c2.setTextColor(
                                    ContextCompat.getColor(
                                        activity!!,
                                        R.color.qd_text_label3
                                    )
                                )
                    }
            }
        }
    }

    /**
     * Recalculates the fee for the current mode and shows the fee plus the base total. With no
     * mode checked, the fee is 0.00.
     */
    private fun calcTotal() {
        var total = BigDecimal("0.00")
        // Before a route exists, the distance counts as 0.00 kilometres.
        val distance = mRoutePlantBiz?.distance ?: BigDecimal("0.00")//总公里
        if (cbFree.isChecked) {
            total = BigDecimal("0.00")
        } else if (cbCommonFee.isChecked) {
            // The flat price is read as a string through safeDoubleStr and then turned into a
            // BigDecimal.
            total = BigDecimal(etCommonPrice.getValue().safeDoubleStr())

        } else if (cbDynamicPrice.isChecked) {
            val minKm = etMinKilometre.getValue().safeBigDecimal()
            val minPrice = etMinPrice.getValue().safeBigDecimal()
            val perKmPrice = etUnitPrice.getValue().safeBigDecimal()

            // The fee is the starting price plus the per-kilometre rate for each kilometre beyond
            // the starting distance. Example: a distance of 12.5 with 5 starting kilometres at 20
            // and 2 per km gives 12.5 − 5 = 7.5 and 7.5 × 2 = 15, so the fee is 35. For a distance
            // of 3, the difference is negative, so the fee stays at 20.
            val chalengKm = distance.subtract(minKm)
            var chalengPrice = BigDecimal("0.00")
            if (chalengKm >= BigDecimal("0.00")) {
                chalengPrice = chalengPrice.add(chalengKm.multiply(perKmPrice))
            }
            total = total.add(minPrice).add(chalengPrice)

            // Only the dynamic mode writes edtTotalPrice. gotoNext later submits this text as the
            // dynamic fee.
            edtTotalPrice.setText(total.scale(2).toString())
        }
        when (actionCode) {
            ACTION_CODE.REPAIR -> {
                // In REPAIR mode, the shown amount is the items' total plus the fee, formatted by
                // NumberUtils.sacleNumber.
                val allTotal = (items ?: ArrayList()).allTotal().total.add(total)
                tvTotalPrice.text = "¥${NumberUtils.sacleNumber(allTotal.toString())}"
                tvTotalDesc.text = "含材料费、工时费、上门服务费"
            }
            ACTION_CODE.MAINTAIN -> {
                // In MAINTAIN mode, the base is maintainOfferDto.getTotalPrice(), or 0.00 when the
                // offer is null.
                val allTotal =
                    (maintainOfferDto?.getTotalPrice() ?: BigDecimal("0.00")).add(total)
                tvTotalPrice.text = "¥${NumberUtils.sacleNumber(allTotal.toString())}"
                tvTotalDesc.text = "含材料费、工时费、上门服务费"

            }
        }
    }


    private fun initBottomSheet() {

        bottomSheetBehavior = BottomSheetBehavior.from(requireView().ll_content_bottom_sheet)
        // Keeps the arrow in step with drags. It points up, rotated −180°, only when the sheet is
        // expanded, and is reset for collapsed or hidden.
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                        ivArrowBottom.animate().setDuration(300).rotation(0f).start()

                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
                    }
                }
            }
        })


        // Tapping the dimmed area hides the sheet and then removes the touch area itself.
        touch_outside.setOnClickListener {
            bottomSheetBehavior?.let { sBheavior ->
                sBheavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            touch_outside.visibility = View.GONE
        }

        touch_outside.visibility = View.GONE
        // The sheet starts hidden, and distanceCall collapses it once the route is known.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

        // Each tap on rlBottom steps the sheet: hidden to collapsed, collapsed to expanded,
        // expanded to collapsed. Any other state, such as dragging or settling, goes to hidden.
        rlBottom.setOnClickListener {
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            } else if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                ivArrowBottom.animate().setDuration(300).rotation(-180f).start()
            } else if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            } else {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                ivArrowBottom.animate().setDuration(300).rotation(0f).start()
            }
        }
    }

    /**
     * 下一步
     */
    private fun gotoNext() {
        // Ensures visitCost is non-null, so the type and price writes below always have a target.
        if (visitCost == null) {
            visitCost = buidEmptyVisitCost()
        }
        // For the free mode, visitCost.price becomes "0.00" while the callback receives "0" as the
        // price string.
        if (cbFree.isChecked) {
            visitCost?.type = VisitCostType.FREE.value
            visitCost?.price = "0.00"

            onHomeDeliveryFill?.invoke(VisitType.Free.value, "0", visitCost)

        } else if (cbCommonFee.isChecked) {
            val commanPrice = etCommonPrice.textTrim()
            // The trimmed flat price is passed on only if isPrice accepts it. Otherwise a toast
            // asks for the flat fee and nothing is sent.
            if (commanPrice.isPrice()) {
                visitCost?.type = VisitCostType.COMMON_PRICE.value
                visitCost?.price = commanPrice

                onHomeDeliveryFill?.invoke(VisitType.Common.value, commanPrice, visitCost)

            } else {
                showToast("请输入通用上门服务费用")
            }

        } else if (cbDynamicPrice.isChecked) {
            // The three dynamic fields are checked in order: starting kilometres, starting price,
            // then unit price. The first empty one shows its toast and stops the submit.
            if (etMinKilometre.isEmpty()) {
                showToast("请输入起步价公里数")
                return
            } else if (etMinPrice.isEmpty()) {
                showToast("请输入起步价")
                return
            } else if (etUnitPrice.isEmpty()) {
                showToast("请输入计价单位")
                return
            }
            var total = BigDecimal("0.00")
            val minKm = etMinKilometre.getValue().safeBigDecimal()
            val minPrice = etMinPrice.getValue().safeBigDecimal()
            val perKmPrice = etUnitPrice.getValue().safeBigDecimal()
            val distance = mRoutePlantBiz?.distance ?: BigDecimal("0.00")//总公里

            val chalengKm = distance.subtract(minKm)
            var chalengPrice = BigDecimal("0.00")
            if (chalengKm >= BigDecimal("0.00")) {
                chalengPrice = chalengPrice.add(chalengKm.multiply(perKmPrice))
            }
            total = total.add(minPrice).add(chalengPrice)

            // The submitted dynamic fee is the text of edtTotalPrice, which calcTotal last wrote.
            // The three inputs are stored as entered.
            visitCost?.type = VisitCostType.DYNAMIC_PRICE.value
            visitCost?.price = edtTotalPrice.getValue()
            visitCost?.startKm = etMinKilometre.getValue()
            visitCost?.startPrice = etMinPrice.getValue()
            visitCost?.everyKm = etUnitPrice.getValue()

            onHomeDeliveryFill?.invoke(
                VisitType.Dynamic.value,
                edtTotalPrice.getValue(),
                visitCost
            )


        } else {
            // Reached when no mode is checked. This is possible only if visitCost was never
            // restored and the user has not picked a mode.
            showToast("请选择上门服务费方式")
        }
        return

    }


    /**
     * Either quote event closes this screen on the main thread. They are delivered only between
     * onViewCreated and onDestroyView, while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        pop()
    }


    /**
     * The fragment uses no presenter.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }
}
