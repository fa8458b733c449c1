/*
 * Lets the user take either a fixed amount or a rate discount off a repair quote, shows the
 * resulting price, and submits it. onViewCreated reads the items and offer info set by create,
 * derives the material, labour and visit-fee totals, limits the amount and rate inputs, and wires
 * the two option rows, the bottom sheet and the submit button. The two options exclude each other:
 * checking one through checkMoney or checkDiscount clears the other, and calcTotal reads whichever
 * checkbox is set. fillDone writes the final price, discount type and description into the offer
 * info and passes it to onOfferInfoFill, and the fragment pops itself when a quote or requote
 * success event arrives on EventBus.
 */
package com.belvevia.formaintenance.v4.repair.discount

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.constant.ThePrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairOfferItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.RepairQuoteOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.allTotal
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buidEmptyVisitCost
import com.belvevia.formaintenance.v4.base.widget.EnabledEditText
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.v4.repair.offerdetails.RepairOfferDetailAdapter
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.MultiEditInputView
import com.belvevia.formaintenance.module.common.kt.value
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.styleSpan
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.absoluteSizeSpan
import com.jallalor.arch.common.extension.strikethroughSpan
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.selectionEnd
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.showSoftInput
import com.jallalor.arch.common.extension.hideSoftInput
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.NoPaddingTextView
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RepairDiscountFragment : BaseFragmentV4<IPresenter>() {
    /**
     * Receives the filled offer info and item list from fillDone; when it is null, submitting
     * still shows the progress dialog but hands nothing on.
     */
    var onOfferInfoFill: ((RepairQuoteOfferInfo, List<RepairOfferItemDto>) -> Unit)? = null

    /**
     * items and offerInfo are assigned by create before the view exists. A null items list counts
     * as empty everywhere, while a null offerInfo stops onViewCreated once the toolbar is set up.
     */
    var items: List<RepairOfferItemDto>? = null
    var offerInfo: RepairQuoteOfferInfo? = null
    /**
     * Passed on to the bottom-sheet adapter in initBottomSheet.
     */
    var thePrice: ThePrice = ThePrice.BID

    /**
     * Compared with ServiceMode.HomeDelivery.value in calcTotal to choose whether the total's
     * caption mentions the visit fee.
     */
    var serviceMode: String? = null


    /**
     * Assigned in initBottomSheet, so nothing may touch it before that call in onViewCreated.
     */
    lateinit var offerDetailAdapter: RepairOfferDetailAdapter

    override fun createPresenter(): IPresenter? {
        return null
    }

    companion object {
        /**
         * Fields are set directly on the new instance rather than through an arguments bundle.
         */
        fun create(
            thePrice: ThePrice,
            serviceMode: String,
            items: List<RepairOfferItemDto>,
            offerInfo: RepairQuoteOfferInfo
        ): RepairDiscountFragment {
            val f = RepairDiscountFragment()
            f.serviceMode = serviceMode
            f.thePrice = thePrice
            f.items = items
            f.offerInfo = offerInfo
            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.v4_repair_fragment_discount, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setTitle("确认报价")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)
            .setNavigationOnClickListener { pop() }
        val items = items ?: listOf()
        // Returning here skips all later setup, including the submit button and the bottom sheet.
        val offerInfo = offerInfo ?: return
        val allTotal = items.allTotal()
        requireView().findViewById<NoPaddingTextView>(R.id.tvMaterialTotal).text =
            "¥" + allTotal.materialTotal.scale(2)
        requireView().findViewById<NoPaddingTextView>(R.id.tvHourTotal).text =
            "¥" + allTotal.workTotal.scale(2)
        //上门服务费
        val visitPriceDecimal = BigDecimal(offerInfo.visitPrice
            ?: "0.00").scale(2)
        requireView().findViewById<NoPaddingTextView>(R.id.tvServiceFee).text =
            "¥" + visitPriceDecimal


        //不能再优惠的标准
        val totalPrice = allTotal.total.add(visitPriceDecimal)
        // Largest amount the user may take off while still leaving 0.01 to pay; for a 100.00 total
        // the field accepts 0.00 to 99.99.
        val maxMoneyStr = totalPrice.subtract(BigDecimal("0.01"))
        // Below a 0.02 total the cap drops under 0.01 (0.01 gives 0.00), and tapping the amount
        // row then only shows a toast.
        val moneyCanMax = if (maxMoneyStr < BigDecimal("0.01")) {
            false
        } else {
            true
        }
        requireView()
            .findViewById<EnabledEditText>(R.id.etMoney)
            .filterPrice(
                BigDecimal("0.00"),
                maxMoneyStr,
                2
            )
        // Recalculates live only while the amount option is selected, so typing in an inactive
        // field leaves the displayed total alone.
        requireView()
            .findViewById<EnabledEditText>(R.id.etMoney)
            .setTextChangedListener {
                if (requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked) {
                    calcTotal()
                }
            }
        // Cleared below when the rate floor would exceed the 9.9 ceiling, which blocks the rate
        // row.
        var moneyCanDiscount = true

        //带入优惠折扣
        val totalCents = totalPrice.divide(BigDecimal("0.01"), 2, RoundingMode.HALF_UP)
        // Floor for the rate field, taken as one cent's share of the total. A zero total would
        // divide by zero, so it falls back to 1.00. For 100.00 the total is 10000 cents, and
        // 1/10000 at two decimals is 0.00.
        val discountDecimal = if (totalCents.signum() == 0) {
            BigDecimal("1.00")
        } else {
            (BigDecimal("1.00"))
                .divide(
                    totalCents,
                    2,
                    RoundingMode.HALF_UP
                )
        }
        // Moves the share onto the ten-based rate scale. In the 100.00 example 0.00 × 10 is below
        // 0.1 and is raised to 0.1; for a zero total 1.00 × 10 gives 10.0, above 9.9, so the rate
        // option is disabled.
        var discountStr = discountDecimal.multiply(BigDecimal("10.0"))
        var discountMin = BigDecimal("0.1")
        var discountMax = BigDecimal("9.9")
        if (discountStr < discountMin) {
            discountStr = discountMin
        } else if (discountStr > discountMax) {
            moneyCanDiscount = false
        }
        // The rate input takes one decimal, between the derived floor and 9.9.
        requireView().findViewById<EnabledEditText>(R.id.etDiscount)
            .filterPrice(discountStr, BigDecimal("9.9"), 1)

        requireView().findViewById<EnabledEditText>(R.id.etDiscount).setTextChangedListener {
            if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked) {
                calcTotal()
            }
        }
        // Tapping the row toggles the amount option and refreshes the total; checking it unchecks
        // the rate option through checkMoney.
        requireView()
            .findViewById<RelativeLayout>(R.id.rlMoneyDiscount)
            .setOnClickListener {
                if (!moneyCanMax) {
                    toast("已经不能再优惠")
                } else {
                    checkMoney(!requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked)
                    calcTotal()
                }
            }
        requireView()
            .findViewById<RelativeLayout>(R.id.rlDiscount)
            .setOnClickListener {
                if (!moneyCanDiscount) {
                    toast("已经不能再打折了")
                } else {
                    checkDiscount(!requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked)
                    calcTotal()
                }
            }
        // Must come before setData because it creates offerDetailAdapter.
        initBottomSheet()
        offerDetailAdapter.setData(items)



        requireView().findViewById<Button>(R.id.btNext).setThrottleOnClickListener {
            fillDone()
        }
        // Starts with neither option selected and the undiscounted total shown.
        checkMoney(false)
        checkDiscount(false)
        calcTotal()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the success handlers below can pop
        // this fragment while its view exists.
        EventBus.getDefault().register(this)


    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }

    /**
     * Enables the amount row's children only while it is selected. Checking it calls
     * checkDiscount(false), which does not call back because it only calls checkMoney when its own
     * argument is true, so at most one option stays checked.
     */
    fun checkMoney(isCheck: Boolean) {
        for (index in 0 until requireView().findViewById<RelativeLayout>(R.id.rlMoneyDiscount).childCount) {
            val v = requireView().findViewById<RelativeLayout>(R.id.rlMoneyDiscount).getChildAt(index)
            v.isEnabled = isCheck
            v.isClickable = isCheck
        }
        // The checkbox itself stays disabled, so its state changes only through this method,
        // driven by the row click.
        requireView().findViewById<CheckBox>(R.id.cbMoney).isEnabled = false
        requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked = isCheck
        // When selected, focuses the amount field, opens the keyboard and puts the cursor after
        // the existing text; otherwise hides the keyboard.
        if (isCheck) {
            checkDiscount(false)
            requireView().findViewById<EnabledEditText>(R.id.etMoney).requestFocus()
            requireView().findViewById<EnabledEditText>(R.id.etMoney).showSoftInput()
            requireView().findViewById<EnabledEditText>(R.id.etMoney).selectionEnd()
        } else {
            requireView().findViewById<EnabledEditText>(R.id.etMoney).hideSoftInput()
        }
    }

    /**
     * Mirrors checkMoney for the rate row; checking it clears the amount option.
     */
    fun checkDiscount(isCheck: Boolean) {
        println("checkDiscount:${isCheck}")
        for (index in 0 until requireView().findViewById<RelativeLayout>(R.id.rlDiscount).childCount) {
            val v = requireView().findViewById<RelativeLayout>(R.id.rlDiscount).getChildAt(index)
            v.isEnabled = isCheck
            v.isClickable = isCheck
        }
        requireView().findViewById<CheckBox>(R.id.cbDiscount).isEnabled = false
        requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked = isCheck
        if (isCheck) {
            checkMoney(false)
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).requestFocus()
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).showSoftInput()
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).selectionEnd()
        } else {
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).hideSoftInput()
        }
    }

    /**
     * Recomputes the displayed price from the current inputs. The base total is items plus visit
     * fee; the amount option subtracts the typed value, and the rate option multiplies by rate/10.
     * Example: a 200.00 base with rate 8.5 gives 0.85 and a total of 170.00. needDiscount is
     * computed but not shown.
     */
    fun calcTotal() {
        val items = items ?: listOf()
        val allTotal = items.allTotal()
        val visitPrice = offerInfo?.visitPrice.safeBigDecimal().scale(2)
        val thePriceTotal = allTotal.total.add(visitPrice)
        val materialTotal = allTotal.materialTotal
        val workTotal = allTotal.workTotal
        val needDiscount: BigDecimal
        var total = thePriceTotal
        // With no option checked the base total is shown unchanged.
        if (requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked) {
            total = thePriceTotal.subtract(requireView().findViewById<EnabledEditText>(R.id.etMoney).textTrim().safeBigDecimal())
        } else if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked) {
            // An empty or unparseable rate falls back to 10.0, which leaves the total unchanged.
            val discount = requireView().findViewById<EnabledEditText>(R.id.etDiscount)
                .textTrim().toBigDecimalOrNull()
                ?: BigDecimal("10.0")
            val needDiscountDouble = discount.divide(BigDecimal("10.0"), 2, RoundingMode.HALF_UP)
            total = thePriceTotal.multiply(needDiscountDouble).scale(2)
            needDiscount = thePriceTotal.subtract(total)
        } else {
            needDiscount = BigDecimal("0.00")
        }

        // Shows the payable total, then the base total struck through in a smaller, grey,
        // normal-weight span.
        val totalSpannable = SpannableStringBuilder(
            "¥" + total.scale(2) + " "
        ).append(
            ("¥" + thePriceTotal.scale(2))
                .strikethroughSpan()
                .absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_24))
                .foregroundColorSpan(getColor(R.color.qd_text_99))
                .styleSpan(Typeface.NORMAL)
        )
        requireView().findViewById<NoPaddingTextView>(R.id.tvTotalPrice).text = totalSpannable
        // Only home delivery lists the visit fee in the caption.
        if (serviceMode == ServiceMode.HomeDelivery.value) {
            requireView().findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text =
                "含材料费、工时费、上门服务费"
        } else {
            requireView().findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text =
                "含材料费、工时费"
        }
    }

    /**
     * Builds the final quote. The type is "0" for none, "1" for an amount off and "2" for a rate.
     * discount holds the amount, or the rate as a fraction of one (8.5 becomes 0.85). A toast
     * stops submission when the payable total is under 0.01 or the description is blank.
     */
    fun fillDone() {
        val items = items ?: listOf()
        val allTotal = items.allTotal()
        val visitPrice = offerInfo?.visitPrice.safeBigDecimal()
        val thePriceTotal = allTotal.total.add(visitPrice)
        val materialTotal = allTotal.materialTotal
        val workTotal = allTotal.workTotal
        var needDiscountType = "0"
        var needDiscountDouble: BigDecimal = BigDecimal("0.00")
        var total = thePriceTotal
        // Discount handling runs only when at least one field has text; otherwise the base total
        // is submitted with type "0" and discount 0.00.
        if (!TextUtils.isEmpty(requireView().findViewById<EnabledEditText>(R.id.etMoney)
                .value)
            || !TextUtils.isEmpty(requireView().findViewById<EnabledEditText>(R.id.etDiscount)
                .value)
        ) {
            if (requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked) {
                needDiscountType = "1"
                needDiscountDouble =
                    requireView().findViewById<EnabledEditText>(R.id.etMoney).textTrim()
                        .safeBigDecimal()

                total = thePriceTotal.subtract(needDiscountDouble)
            } else if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked) {
                // A rate of zero counts as no discount: the total stays at the base and the type
                // remains "0".
                if (requireView().findViewById<EnabledEditText>(R.id.etDiscount)
                        .text.toString().safeDouble() != 0.00
                ) {
                    val discount = requireView().findViewById<EnabledEditText>(R.id.etDiscount)
                        .textTrim().toBigDecimalOrNull()
                        ?: BigDecimal("10.0")
                    needDiscountDouble = discount.divide(BigDecimal("10.0"))

                    total =
                        thePriceTotal
                            .multiply(needDiscountDouble)
                            .scale(2)
                    needDiscountType = "2"
                } else {
                    total = thePriceTotal
                }
            }
        }
        // Blocks submission when, for example, a 50.00 total minus a 50.00 amount leaves 0.00 to
        // pay.
        if (total < BigDecimal("0.01")) {
            showToast("实收金额最小¥0.01")
            return
        }
        // The description comes from the trimmed text of the multi-line input; blank text returns
        // early.
        var description = ""
        requireView().findViewById<MultiEditInputView>(R.id.multiEditBidding)
            .contentText
            .trim()
            .let {
                if (it.isEmpty()) {
                    showToast("请输入项目描述")
                    return
                }
                description = it
            }
        (this.offerInfo ?: RepairQuoteOfferInfo(
            "",
            null,
            null,
            buidEmptyVisitCost(),
            "",
            "",
            "",
            ""
        )).run {
            // When offerInfo is null, a blank RepairQuoteOfferInfo with an empty visit cost is
            // filled instead.
            originalPrice = thePriceTotal.toString()
            discountType = needDiscountType
            discount = needDiscountDouble.toString()
            price = total.toString()
            this.description = description
            onOfferInfoFill?.invoke(this, items)
        }
        // The progress dialog appears after the callback; this screen closes only when one of the
        // success events below arrives.
        CustomProgress.show(requireContext(), "", false, false, null)
    }


    /**
     * Sets up the collapsible item list. The touch_outside overlay's visibility serves as the open
     * flag: visible means the sheet is collapsed-open and the arrow is turned -180 degrees.
     */
    fun initBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from(
            requireView().findViewById<RelativeLayout>(R.id.ll_content_bottom_sheet)
        ).apply {
            setBottomSheetCallback(object :
                BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Handles any move to hidden by resetting the arrow and removing the overlay.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        requireView().findViewById<ImageView>(R.id.ivArrowBottom).animate()
                            .setDuration(300)
                            .rotation(0f)
                            .start()
                        requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
        // Tapping the overlay closes the sheet.
        requireView().findViewById<View>(R.id.touch_outside)
            .setOnClickListener {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
            }
        // The sheet starts hidden.
        requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The bottom bar switches the sheet between collapsed and hidden, reading the overlay's
        // visibility to decide which.
        requireView().findViewById<RelativeLayout>(R.id.rlBottom).setOnClickListener {
            if (requireView().findViewById<View>(R.id.touch_outside).visibility != View.VISIBLE) {
                requireView().findViewById<View>(R.id.touch_outside).visibility = View.VISIBLE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                requireView().findViewById<ImageView>(R.id.ivArrowBottom)
                    .animate()
                    .setDuration(300)
                    .rotation(-180f)
                    .start()
            } else {
                requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                requireView().findViewById<ImageView>(R.id.ivArrowBottom)
                    .animate()
                    .setDuration(300)
                    .rotation(0f)
                    .start()

            }

        }
        // The adapter is created here and filled later in onViewCreated.
        offerDetailAdapter = RepairOfferDetailAdapter(requireContext())
        offerDetailAdapter.thePrice = thePrice
        requireView().findViewById<RecyclerView>(R.id.recyclerItemBottom).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerItemBottom).adapter =
            offerDetailAdapter
    }

    /**
     * Both handlers run on the main thread and close this screen after a successful quote or
     * requote.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        pop()

    }
    
}
