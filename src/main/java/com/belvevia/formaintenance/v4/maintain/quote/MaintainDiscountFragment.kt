/*
 * Lets the user pick one optional reduction on a maintenance quote, either a fixed amount off or a
 * rate in tenths, and confirm it with a required description. onViewCreated works out the allowed
 * ranges from the quote's totals, wires both input rows, and shows the undiscounted price.
 * checkMoney and checkDiscount keep at most one of the two checkboxes ticked, and calcTotal
 * redraws the price from whichever is ticked. fillDone checks the final price and description,
 * writes the choice into quoteDto.offerInfo and hands the quote to onOfferInfoFill. The fragment
 * closes itself when a quote or requote success event arrives.
 */
package com.belvevia.formaintenance.v4.maintain.quote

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
import com.belvevia.formaintenance.adapter.maintain.OfferMaintainQuoteDetailAdapter
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.ServiceMode
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.MaintainPreciseItemDto
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getMaterialTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getOfferOriginalTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getOfferTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.getWorkTotalPrice
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.tansToCategoryList
import com.belvevia.formaintenance.v4.base.widget.EnabledEditText
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.v4.bid.order.event.RequoteSuccessEvent
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.MultiEditInputView
import com.belvevia.formaintenance.module.common.kt.getValue
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jallalor.arch.common.extension.absoluteSizeSpan
import com.jallalor.arch.common.extension.foregroundColorSpan
import com.jallalor.arch.common.extension.strikethroughSpan
import com.jallalor.arch.common.extension.styleSpan
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.selectionEnd
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.common.extension.getDimensionPixelSize
import com.jallalor.arch.common.extension.getColor
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.showSoftInput
import com.jallalor.arch.common.extension.hideSoftInput
import com.jallalor.arch.common.extension.safeBigDecimal
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.NoPaddingTextView
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MaintainDiscountFragment : BaseFragmentV4<IPresenter>() {

    companion object {
        /**
         * Puts the item straight on the new instance. It is not saved to the arguments Bundle, so
         * it is only there for the lifetime of this object.
         */
        fun create(quoteDto: MaintainPreciseItemDto): MaintainDiscountFragment {
            return MaintainDiscountFragment().apply {
                this.quoteDto = quoteDto
            }
        }
    }

    /**
     * The quote being discounted. calcTotal and fillDone read its original total, and fillDone
     * writes the chosen reduction back into its offerInfo.
     */
    var quoteDto: MaintainPreciseItemDto? = null

    /**
     * Compared with ServiceMode.HomeDelivery.value in calcTotal to choose which fee description
     * goes under the total; null falls to the shorter text.
     */
    var serviceMode: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.v4_repair_fragment_discount, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("确认报价")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        // Without a quote, only the toolbar is set up. No amounts are shown, no listeners are
        // attached, and the bottom sheet is not initialised.
        quoteDto ?: return
        requireView().findViewById<NoPaddingTextView>(R.id.tvMaterialTotal).text =
                "¥" + quoteDto?.let { it.getMaterialTotalPrice()?.scale(2) }
        requireView().findViewById<NoPaddingTextView>(R.id.tvHourTotal).text =
                "¥" + quoteDto?.let { it.getWorkTotalPrice()?.scale(2) }
        // A missing visit price counts as zero, so the service fee line reads ¥0.00.
        val visitPrice = quoteDto?.offerInfo?.visitPrice ?: "0.00"
        val visitPriceDec = visitPrice.toBigDecimal().scale(2)
        requireView().findViewById<NoPaddingTextView>(R.id.tvServiceFee).text = "¥${visitPriceDec}"
        // The fallback total is just the visit price, used only when getOfferOriginalTotalPrice()
        // returns null. calcTotal and fillDone use a plain zero in that case.
        val mTotalPrice = quoteDto?.let { it.getOfferOriginalTotalPrice() }
                ?: "0.00".toBigDecimal().add(visitPriceDec)
        // The largest amount that can come off while still leaving one cent. A total of 100.00
        // allows up to 99.99 off, and a total of 0.01 gives 0.00, which turns the amount row off
        // just below.
        val moneyDiscount: BigDecimal = mTotalPrice.subtract(BigDecimal("0.01"))
        var moneyDiscountEnabled = true// 金额优惠可以使用
        if (moneyDiscount.compareTo(BigDecimal("0.01")) < 0) {//最小只能优惠0.01
            moneyDiscountEnabled = false// 金额优惠禁止使用
        }
        // The field is bounded from 0.00 up to moneyDiscount, with 2 as the last argument.
        requireView().findViewById<EnabledEditText>(R.id.etMoney).filterPrice(BigDecimal("0.00"), moneyDiscount, 2)
        // Typing only updates the shown price while the amount checkbox is ticked. Text left in
        // the untick row is ignored by calcTotal.
        requireView().findViewById<EnabledEditText>(R.id.etMoney).setTextChangedListener {
            if (requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked) {
                calcTotal()
            }
        }

        var discountEnabled = true // 打折优惠可以使用
        // Finds the rate, in tenths (折), that would leave exactly one cent: 1 divided by the total
        // in cents, times 10. For 0.50 that is 50 cents, 0.02, so 0.2. For 100.00 that is 10000
        // cents, which rounds to 0.00 and gives 0.0.
        // A total of zero cents leaves no rate to apply, so it is treated as 10.0.
        val totalCents = mTotalPrice.divide(BigDecimal("0.01"), 2, RoundingMode.HALF_UP)
        // The branches work out in order as follows. A total of 0.05 is 5 cents, giving 0.20 times
        // 10, or 2.0. A total of 0.01 is 1 cent, giving 10.0. A zero total also gives 10.0 from
        // the first branch.
        var discount = if (totalCents.signum() == 0) BigDecimal("10.0") else BigDecimal("1.00")
                .divide(
                        totalCents,
                        2,
                        RoundingMode.HALF_UP
                ).multiply(BigDecimal("10.0"))
        // A rate below 0.1 is raised to 0.1. Above 9.9, no allowed rate could leave at least one
        // cent, so the rate row is turned off; for example, a total of 0.01 gives 10.0.
        if (discount.compareTo(BigDecimal("0.1")) < 0) {
            //最小只能打1折
            discount = BigDecimal("0.1")
        } else if (discount.compareTo(BigDecimal("9.9")) > 0) {
            //最多只能9.9折
            discountEnabled = false
        }
        // The rate field is bounded from the computed minimum up to 9.9, with 1 as the last
        // argument.
        requireView().findViewById<EnabledEditText>(R.id.etDiscount).filterPrice(discount, BigDecimal("9.9"), 1)
        requireView().findViewById<EnabledEditText>(R.id.etDiscount).setTextChangedListener {
            if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked) {
                calcTotal()
            }
        }

        // The row, not the checkbox, toggles the amount option. The checkbox itself is disabled in
        // checkMoney, so tapping the row is the only way to switch it.
        requireView().findViewById<RelativeLayout>(R.id.rlMoneyDiscount)
                .setOnClickListener {
                    if (!moneyDiscountEnabled) {
                        toast("已经不能再优惠")
                        return@setOnClickListener
                    }
                    // Flips the current state, then recalculates so the price reflects the new
                    // choice straight away.
                    checkMoney(!requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked)
                    calcTotal()
                }
        requireView().findViewById<RelativeLayout>(R.id.rlDiscount)
                .setOnClickListener {
                    if (!discountEnabled) {
                        toast("已经不能再打折了")
                        return@setOnClickListener
                    }
                    // Same toggle as the amount row. Ticking here unticks the amount option inside
                    // checkDiscount.
                    checkDiscount(!requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked)
                    calcTotal()
                }
        initBottomSheet()
        requireView().findViewById<Button>(R.id.btNext).setThrottleOnClickListener { fillDone() }


        // Starts with both options off. This disables the inputs in both rows and hides the
        // keyboard, and calcTotal then shows the full price.
        checkMoney(false)
        checkDiscount(false)
        calcTotal()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Registration happens on lazy init, and the matching unregister is in onDestroyView, so
        // events only close the fragment between those two points.
        EventBus.getDefault().register(this)
    }

    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequoteSuccess(event: RequoteSuccessEvent) {
        pop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuoteSuccessEvent(vent: QuoteSuccessEvent) {
        pop()
    }

    /**
     * Turns the amount option on or off. When turning it on, it calls checkDiscount(false), and
     * that call does not call back because its argument is false. So the two options can never
     * both be ticked, and the recursion stops after one level.
     */
    private fun checkMoney(isChecked: Boolean) {
        for (i in 0 until requireView().findViewById<RelativeLayout>(R.id.rlMoneyDiscount).childCount) {
            val childAt = requireView().findViewById<RelativeLayout>(R.id.rlMoneyDiscount).getChildAt(i)
            // Enables or disables every child of the row, including the input, while the row stays
            // clickable so its own listener can still toggle.
            childAt.isEnabled = isChecked
            childAt.isClickable = isChecked
        }
        requireView().findViewById<CheckBox>(R.id.cbMoney).isEnabled = false
        requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked = isChecked
        if (isChecked) {
            checkDiscount(false)
            // Focuses the field, opens the keyboard and moves the cursor to the end, so the user
            // can type an amount right away.
            requireView().findViewById<EnabledEditText>(R.id.etMoney).requestFocus()
            requireView().findViewById<EnabledEditText>(R.id.etMoney).showSoftInput()
            requireView().findViewById<EnabledEditText>(R.id.etMoney).selectionEnd()
        } else {
            requireView().findViewById<EnabledEditText>(R.id.etMoney).hideSoftInput()
        }
    }

    /**
     * Mirror of checkMoney for the rate row. Ticking it unticks the amount option, and unticking
     * it hides the keyboard.
     */
    private fun checkDiscount(isChecked: Boolean) {
        println("checkDiscount:" + isChecked)
        for (i in 0 until requireView().findViewById<RelativeLayout>(R.id.rlDiscount).childCount) {
            val childAt = requireView().findViewById<RelativeLayout>(R.id.rlDiscount).getChildAt(i)
            childAt.isEnabled = isChecked
            childAt.isClickable = isChecked
        }
        requireView().findViewById<CheckBox>(R.id.cbDiscount).isEnabled = false
        requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked = isChecked
        if (isChecked) {
            checkMoney(false)
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).requestFocus()
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).showSoftInput()
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).selectionEnd()
        } else {
            requireView().findViewById<EnabledEditText>(R.id.etDiscount).hideSoftInput()
        }
    }

    /**
     * Recomputes the shown price from the ticked option. It shows the new price, then the original
     * total struck through in a smaller grey style.
     */
    private fun calcTotal() {
        val mOriginalTotal = quoteDto?.let { it.getOfferOriginalTotalPrice() }
                ?: "0.00".toBigDecimal()
        var discountedPrice: BigDecimal
        if (requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked) {
            // 金额
            discountedPrice = mOriginalTotal.subtract(requireView().findViewById<EnabledEditText>(R.id.etMoney).textTrim().safeBigDecimal())
        } else if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked) {
            // 折扣
            val discount = requireView().findViewById<EnabledEditText>(R.id.etDiscount).textTrim().toBigDecimalOrNull()
                    ?: 10.0.toBigDecimal()
            // Turns tenths into a multiplier. With a rate of 8.5 on 100.00, this gives 0.85, then
            // 85.0000, which is rounded to 85.00.
            val newDiscount = discount.divide(BigDecimal("10.0"), 2, RoundingMode.HALF_UP)
            val newTotal = mOriginalTotal.multiply(newDiscount)
            discountedPrice = newTotal.setScale(2, RoundingMode.HALF_UP)
        } else {
            // 不折扣
            discountedPrice = mOriginalTotal
        }

        val builder = SpannableStringBuilder("¥${discountedPrice.scale(2)} ")
        builder.append(
                "¥${mOriginalTotal.scale(2)}"
                        .strikethroughSpan()
                        .absoluteSizeSpan(getDimensionPixelSize(R.dimen.qd_text_24))
                        .foregroundColorSpan(getColor(R.color.qd_text_99))
                        .styleSpan(0)
        )
        requireView().findViewById<NoPaddingTextView>(R.id.tvTotalPrice).text = builder
        // Chooses the wording under the total. Only the home delivery mode mentions the visit fee.
        if (serviceMode == ServiceMode.HomeDelivery.value) {
            requireView().findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text = "含材料费、工时费、上门服务费"
        } else {
            requireView().findViewById<NoPaddingTextView>(R.id.tvTotalDesc).text = "含材料费、工时费"
        }
    }

    /**
     * Runs when the next button is tapped. It chooses the reduction type from the two fields and
     * the ticked box, rejects a final price below 0.01 or an empty description, and otherwise
     * writes offerInfo and passes the quote on.
     */
    private fun fillDone() {
        val mOriginalTotal = quoteDto?.let { it.getOfferOriginalTotalPrice() }
                ?: "0.00".toBigDecimal()
        // 优惠类型 1金额 2折扣 0不优惠
        var type = "0"
        var discountedMoney = "0.00".toBigDecimal()
        var discountedPrice: BigDecimal
        // If both fields are empty, no reduction is applied, even if a checkbox is ticked.
        if (TextUtils.isEmpty(requireView().findViewById<EnabledEditText>(R.id.etMoney).getValue())
                && TextUtils.isEmpty(requireView().findViewById<EnabledEditText>(R.id.etDiscount).getValue())) {
            // 不折扣
            discountedPrice = mOriginalTotal
            discountedMoney = "0.00".toBigDecimal()
            type = "0"
        } else if (requireView().findViewById<CheckBox>(R.id.cbMoney).isChecked) {
            // 金额
            discountedMoney = requireView().findViewById<EnabledEditText>(R.id.etMoney).textTrim().safeBigDecimal()
            discountedPrice = mOriginalTotal.subtract(discountedMoney)
            type = "1"
        } else if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked) {
            // 折扣
            if (requireView().findViewById<EnabledEditText>(R.id.etDiscount).text.toString().safeDouble() == 0.0) {
                discountedPrice = mOriginalTotal
                discountedMoney = "0.00".toBigDecimal()
                type = "0"
            } else {
                val discount = requireView().findViewById<EnabledEditText>(R.id.etDiscount).textTrim().toBigDecimalOrNull()
                        ?: 10.0.toBigDecimal()
                val newDiscount = discount.divide(BigDecimal("10.0"), 2, RoundingMode.HALF_UP)
                discountedMoney = newDiscount
                val newTotal = mOriginalTotal.multiply(newDiscount)
                discountedPrice = newTotal.setScale(2, RoundingMode.HALF_UP)
                type = "2"
            }
        } else {
            discountedPrice = mOriginalTotal
            discountedMoney = "0.00".toBigDecimal()
            type = "0"
        }

        // This is checked after the type is chosen, so an amount equal to the whole total, which
        // would leave 0.00, stops here with a message and writes nothing.
        if (discountedPrice.compareTo(BigDecimal("0.01")) < 0) {
            showToast("实收金额最小¥0.01")
            return
        }

        // The description is trimmed, so input made only of spaces counts as empty and blocks
        // submission.
        val desc = requireView().findViewById<MultiEditInputView>(R.id.multiEditBidding).contentText.trim().toString()
        if (desc.isEmpty()) {
            showToast("请输入项目描述")
            return
        }

        // The type string turns into the integer code 0, 1 or 2 for offerInfo.
        quoteDto?.offerInfo?.discountType = type.safeInt()
        quoteDto?.offerInfo?.discount = discountedMoney.toString()
        // The original and final prices written back come from the quote's own
        // getOfferOriginalTotalPrice() and getOfferTotalPrice(), not from the local
        // discountedPrice. They are passed through NumberUtils.sacleNumber.
        quoteDto?.offerInfo?.originalPrice = NumberUtils.sacleNumber(quoteDto?.getOfferOriginalTotalPrice().toString())
        quoteDto?.offerInfo?.price = NumberUtils.sacleNumber(quoteDto?.getOfferTotalPrice().toString())
        quoteDto?.offerInfo?.description = desc

        // The caller receives the updated quote. The progress dialog is shown next and stays up
        // until other code acts; this fragment only pops itself on a success event.
        onOfferInfoFill?.invoke(quoteDto!!)

        CustomProgress.show(context!!, "", false, false, null)
    }

    /**
     * Set by whoever creates this fragment. If it is null, fillDone still updates quoteDto and
     * shows the progress dialog, but nothing is sent.
     */
    var onOfferInfoFill: ((quoteDto: MaintainPreciseItemDto) -> Unit)? = null

    /**
     * Sets up the bottom sheet that lists the quote's items. A touch_outside view acts as a
     * backdrop: it is visible exactly while the sheet is open, and tapping it closes the sheet.
     */
    private fun initBottomSheet() {
        val bottomSheetBehavior = BottomSheetBehavior.from<RelativeLayout>(requireView().findViewById(R.id.ll_content_bottom_sheet))
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            // When the sheet is swiped closed, the arrow and backdrop are reset too, keeping them
            // in line with the rlBottom toggle below.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    requireView().findViewById<ImageView>(R.id.ivArrowBottom).animate().setDuration(300).rotation(0f).start();
                    requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
                }
            }
        })
        requireView().findViewById<View>(R.id.touch_outside).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN;
            requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
        }
        requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
        // The sheet starts hidden with the backdrop gone, which matches the arrow at 0 degrees.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        requireView().findViewById<RelativeLayout>(R.id.rlBottom).setOnClickListener {
            // The backdrop's visibility serves as the open flag. When the sheet opens, the arrow
            // turns to -180 degrees, and it goes back to 0 when the sheet closes.
            if (requireView().findViewById<View>(R.id.touch_outside).visibility != View.VISIBLE) {
                requireView().findViewById<View>(R.id.touch_outside).visibility = View.VISIBLE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED;
                requireView().findViewById<ImageView>(R.id.ivArrowBottom).animate().setDuration(300).rotation(-180f).start();
            } else {
                requireView().findViewById<View>(R.id.touch_outside).visibility = View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN;
                requireView().findViewById<ImageView>(R.id.ivArrowBottom).animate().setDuration(300).rotation(0f).start();
            }
        }

        quoteDto?.let {
            val listCategory = it.tansToCategoryList()
            // The list is only attached when the quote converts to a non-null category list;
            // otherwise the RecyclerView keeps no adapter.
            if (listCategory != null) {
                offerDetailAdapter = OfferMaintainQuoteDetailAdapter(listCategory)
                requireView().findViewById<RecyclerView>(R.id.recyclerItemBottom).layoutManager = LinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recyclerItemBottom).adapter = offerDetailAdapter
            }
        }
    }

    /**
     * Only assigned inside initBottomSheet when a category list exists, and not read anywhere else
     * in this class.
     */
    private lateinit var offerDetailAdapter: OfferMaintainQuoteDetailAdapter
}
