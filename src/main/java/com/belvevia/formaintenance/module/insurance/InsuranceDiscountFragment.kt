/*
 * Shows a confirmation screen for an insurance quote held in quotedInfo, lets the user apply
 * either a fixed amount off or a discount on a ten-point scale, and submits the result as a
 * bidding offer. quotedInfo must be set through quotedInfo() before the view is created.
 * onViewCreated fills the price breakdown from it and wires listeners that call calcPrice.
 * calcPrice writes the chosen discount and resulting price back into the same QuotedInfo and
 * refreshes the discounted price label. On submit, checkForm validates the active field and a
 * confirmation dialog is shown. Its confirm action sends the offer and item list as JSON through
 * the repository, then, on success, posts events and pops the fragment.
 */
package com.belvevia.formaintenance.module.insurance

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.filterDecimal
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.load
import com.belvevia.formaintenance.module.common.kt.safeDouble
import com.belvevia.formaintenance.module.common.kt.strikethroughSpan
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.module.common.transferdata.MessageReadedEvent
import com.belvevia.formaintenance.persenter.BasePresenterV4
import com.belvevia.formaintenance.persenter.BaseViewV4
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.InsuranceOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.getGson
import com.jallalor.arch.common.extension.safePrice
import com.jallalor.arch.common.extension.scale
import com.jallalor.arch.ui.widget.CenterToolBar

import java.math.BigDecimal

class InsuranceDiscountFragment : BaseFragmentV4<BaseViewV4.Presenter>() {

    /**
     * Shared, mutable quote model. The listeners and calcPrice change its discountType, discount,
     * price and description in place, and the same object is sent in InsuranceQuotedEvent after a
     * successful submit.
     */
    var quotedInfo: QuotedInfo? = null

    /**
     * Hands the quote in. It has to run before onViewCreated, because the view is only populated
     * when quotedInfo is non-null at that moment.
     */
    fun quotedInfo(quotedInfo: QuotedInfo?) {
        this.quotedInfo = quotedInfo
    }

    override fun createPresenter(): BaseViewV4.Presenter {
        return BasePresenterV4()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.insturance_fragment_discount, null, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("确认报价")

        // Back navigation pops without submitting; changes already written into quotedInfo by
        // calcPrice and the description watcher stay on the object.
        requireView().findViewById<CenterToolBar>(R.id.toolBar).setNavigationOnClickListener {
            pop()
        }

        // Everything below runs only when a quote was supplied; with a null quotedInfo only the
        // toolbar is set up. Both input fields get filterDecimal with 0.01 and two decimal places.
        // The amount field's upper argument is originalPrice (0.0 when null) and the discount
        // field's is 10.0, matching the ten-point scale used in calcPrice.
        quotedInfo?.also { quotedInfo ->

            requireView().findViewById<EditText>(R.id.etAmount).filterDecimal(0.01, quotedInfo.originalPrice
                    ?: .0, 2, false)
            requireView().findViewById<EditText>(R.id.etDiscount).filterDecimal(0.01, 10.0, 2, false)


            // insuranceCompany is dereferenced with !!, so a quote without a company throws here;
            // the logo is loaded only when an image is present.
            requireView().findViewById<TextView>(R.id.tvInsuranceName).text = quotedInfo.insuranceCompany!!.name
            quotedInfo.insuranceCompany?.image?.also {
                requireView().findViewById<ImageView>(R.id.imgInsuranceLogo).load(it)
            }

            // price must be non-null here. BigDecimal(Double) keeps the exact binary value, so the
            // string handed to sacleNumber can carry many digits (for 0.1 it starts
            // 0.1000000000000000055511...).
            BigDecimal(quotedInfo.price!!).also { iprice ->
                requireView().findViewById<TextView>(R.id.tvPrice).text =
                        "¥${NumberUtils.sacleNumber("$iprice")}"
                // The list price is struck through by setting STRIKE_THRU_TEXT_FLAG on the view's
                // Paint, while tvTotalPrice further down uses a span instead.
                requireView().findViewById<TextView>(R.id.tvPrice).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
            }

            // When no item is found, the fallback is the Double 0.00, which Kotlin prints as
            // "0.0", so the label reads "¥0.0"; the vehicle tax line below behaves the same way.
            requireView().findViewById<TextView>(R.id.tvTrafficPrice).text = "¥${quotedInfo.getTrafficAccident()?.price
                    ?: 0.00}"

            requireView().findViewById<TextView>(R.id.tvVehicleTax).text = "¥${quotedInfo.getVehicleTax()?.price
                    ?: 0.00}"

            // Commercial and additional items feed the collapsible business section. The total
            // covers all of them, while the detail rows list only TYPE_COMMERCIAL items.
            val businessList = quotedInfo.getCommercialAndAdditional()

            // 商业险 业务数量 必须大于0
            if (businessList?.size == 0) {
                // Only an empty, non-null list hides the row. A null list compares unequal to 0
                // and falls into the else branch, which then shows a zero total and no detail
                // rows.
                requireView().findViewById<RelativeLayout>(R.id.rlBusinessInsurance)?.visibility = View.GONE
            } else {
                // The sum is kept in Double, e.g. items of 1200.5 and 300 give 1500.5, and is
                // wrapped in BigDecimal only for formatting.
                var businessTotalPrice = 0.0
                businessList?.forEach { carInsuranceItem ->
                    businessTotalPrice += carInsuranceItem.price.toDouble()
                }
                BigDecimal(businessTotalPrice).also { price ->
                    requireView().findViewById<TextView>(R.id.tvBusinessInsurance).text =
                            "¥${NumberUtils.sacleNumber("$price")}"
                }
                // Rows are rebuilt from scratch each time this runs, so the list only holds
                // entries from the current quote.
                requireView().findViewById<LinearLayout>(R.id.llBusinessList).removeAllViews()

                businessList?.forEach { carInsuranceItem ->

                    if (carInsuranceItem.type == ItemsBean.TYPE_COMMERCIAL) {
                        val businessView = layoutInflater.inflate(R.layout.insturance_view_busines_item, null)
                        businessView.findViewById<TextView>(R.id.tvName).text = carInsuranceItem.insuranceItem
                        businessView.findViewById<TextView>(R.id.tvPrice).text = "¥${carInsuranceItem.price}"
                        requireView().findViewById<LinearLayout>(R.id.llBusinessList).addView(businessView)
                    }
                }
            }

            // Additional items become one line such as "A不计免赔 (50元),B不计免赔 (30元)", with commas only
            // between entries. An empty list yields an empty string and hides the view; a null
            // list leaves its visibility as the layout defines it.
            val additionalList = quotedInfo.getAdditional()
            additionalList?.also { additionalList ->
                val strBuilder = StringBuilder()
                for (index in additionalList.indices) {
                    strBuilder.append(additionalList[index].insuranceItem)
                    strBuilder.append("不计免赔 (${additionalList[index].price}元)")
                    if (index != additionalList.size - 1) {
                        strBuilder.append(",")
                    }
                }

                if (!TextUtils.isEmpty(strBuilder.toString())) {
                    requireView().findViewById<TextView>(R.id.tvCommercialAndAdditionalDesc).also {
                        it.visibility = View.VISIBLE
                        it.text = strBuilder.toString()
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.tvCommercialAndAdditionalDesc).also {
                        it.visibility = View.GONE
                    }
                }
            }

            // tvNeedPrice shows price as it stood when the screen opened; only tvDiscountPrice
            // follows later edits through calcPrice.
            requireView().findViewById<TextView>(R.id.tvTotalPrice).text = "¥${quotedInfo.originalPrice}".strikethroughSpan()
            requireView().findViewById<TextView>(R.id.tvNeedPrice).text = "¥${quotedInfo.price}"

            // Tapping the business row toggles its detail list. The divider shows only while the
            // list is collapsed, and the arrow points up when expanded.
            requireView().findViewById<RelativeLayout>(R.id.rlBusinessInsurance).setOnClickListener {
                if (requireView().findViewById<LinearLayout>(R.id.llBusinessDetail).visibility == View.GONE) {
                    requireView().findViewById<LinearLayout>(R.id.llBusinessDetail).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.viewDivider).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvBusinessInsurance).drawableRight(R.drawable.ico_arrow_up)
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llBusinessDetail).visibility = View.GONE
                    requireView().findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusinessInsurance).drawableRight(R.drawable.ico_arrow_down)
                }
            }

            // Restores a previously saved discount. The check and text listeners are attached
            // further down, so setting isChecked and the text here fires none of them, and
            // calcPrice is called explicitly. The value is written back with Double.toString, so
            // 50 shows as "50.0".
            if (quotedInfo.discountType != null && quotedInfo.discountType == QuotedInfo.DISCOUNT_TYPE_AMOUNT) {
                requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked = true
                requireView().findViewById<EditText>(R.id.etAmount).setText(quotedInfo.discount?.toString())
                calcPrice(quotedInfo, QuotedInfo.DISCOUNT_TYPE_AMOUNT, requireView().findViewById<EditText>(R.id.etAmount).text.toString().trim().toDoubleOrNull())
            }
            //折扣
            else if (quotedInfo.discountType != null && quotedInfo.discountType == QuotedInfo.DISCOUNT_TYPE_DISCOUNT) {
                requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked = true
                requireView().findViewById<EditText>(R.id.etDiscount).setText(quotedInfo.discount?.toString())
                calcPrice(quotedInfo, QuotedInfo.DISCOUNT_TYPE_DISCOUNT, requireView().findViewById<EditText>(R.id.etDiscount).text.toString().trim().toDoubleOrNull())
            } else {
                // With no saved type, calcPrice with nulls resets price to originalPrice and shows
                // it as the discounted price.
                calcPrice(quotedInfo, null, null)
            }

            // Touching the amount area selects amount mode and opens the keyboard on its field.
            // Returning false leaves the touch unconsumed, so child views still receive it.
            requireView().findViewById<RelativeLayout>(R.id.layoutDiscountPrice).setOnTouchListener { _, _ ->
                requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked = true
                GuiHelper.showSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etAmount))
                false
            }

            // Focusing a field also selects its mode. Setting isChecked to the value it already
            // has does not fire the change listener, so calcPrice only runs on a real switch.
            requireView().findViewById<EditText>(R.id.etAmount).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked = true
                }
            }
            requireView().findViewById<EditText>(R.id.etDiscount).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked = true
                }
            }

            requireView().findViewById<RelativeLayout>(R.id.layoutDiscountPercent).setOnTouchListener { _, _ ->
                requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked = true
                GuiHelper.showSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etDiscount))
                false
            }

            // The two boxes act as a pair: checking one unchecks the other, and a field is
            // disabled when its box is cleared.
            requireView().findViewById<CheckBox>(R.id.cbAmount).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    // Unchecking cbDiscount fires its own listener, which disables etDiscount,
                    // before this field is enabled.
                    requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked = false
                    requireView().findViewById<EditText>(R.id.etAmount).isEnabled = true
                    requireView().findViewById<EditText>(R.id.etAmount).isFocusable = true
                    showSoftInput(requireView().findViewById(R.id.etAmount))
                    // Recalculating from the field's current text makes the price follow the newly
                    // selected mode at once. Empty or non-numeric text parses to null and resets
                    // the price to originalPrice.
                    calcPrice(quotedInfo, QuotedInfo.DISCOUNT_TYPE_AMOUNT, requireView().findViewById<EditText>(R.id.etAmount).text.toString().trim().toDoubleOrNull())
                } else {
                    requireView().findViewById<EditText>(R.id.etAmount).isEnabled = false
                }
            }

            requireView().findViewById<CheckBox>(R.id.cbDiscount).setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked = false
                    requireView().findViewById<EditText>(R.id.etDiscount).isEnabled = true
                    requireView().findViewById<EditText>(R.id.etDiscount).isFocusable = true
                    showSoftInput(requireView().findViewById(R.id.etDiscount))
                    calcPrice(quotedInfo, QuotedInfo.DISCOUNT_TYPE_DISCOUNT, requireView().findViewById<EditText>(R.id.etDiscount).text.toString().trim().toDoubleOrNull())
                } else {
                    requireView().findViewById<EditText>(R.id.etDiscount).isEnabled = false
                }
            }

            requireView().findViewById<EditText>(R.id.etAmount).addTextChangedListener(object : TextWatcher {
                // Edits recalculate only while the matching box is checked, so text left in the
                // inactive field never changes the price.
                override fun afterTextChanged(s: Editable) {
                    if (requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked)
                        calcPrice(quotedInfo, QuotedInfo.DISCOUNT_TYPE_AMOUNT, s.toString().trim().toDoubleOrNull())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

            requireView().findViewById<EditText>(R.id.etDiscount).addTextChangedListener(object : TextWatcher {
                // Same rule for the discount field: typing 8.5 with an originalPrice of 1000 leads
                // calcPrice to a price of 850.
                override fun afterTextChanged(s: Editable) {
                    if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked)
                        calcPrice(quotedInfo, QuotedInfo.DISCOUNT_TYPE_DISCOUNT, s.toString().trim().toDoubleOrNull())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

            requireView().findViewById<EditText>(R.id.tvDesc).setText(quotedInfo.description)
            requireView().findViewById<EditText>(R.id.tvDesc).addTextChangedListener(object : TextWatcher {
                // The description is copied back trimmed into quotedInfo on every edit, while the
                // counter shows the untrimmed length against 250.
                override fun afterTextChanged(s: Editable) {
                    quotedInfo.description = s.toString().trim()
                    requireView().findViewById<TextView>(R.id.tvDescSize).text = "${s.length}/250"
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })

            // isNew picks between the confirm-quote and re-quote button labels.
            if (quotedInfo.isNew()) {
                requireView().findViewById<Button>(R.id.btSubmit).text = "确认报价"
            } else {
                requireView().findViewById<Button>(R.id.btSubmit).text = "重新报价"
            }

            requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {

                // checkForm runs before the dialog, so invalid input only shows a toast and
                // nothing is sent.
                if (checkForm()) {

                    CommonDialogHelper.builder()
                            .withContext(this@InsuranceDiscountFragment.activity)
                            .withTitleWords("提示")
                            .withContentWords("报价成功后，车主将对比多家报价后再进行选择，是否确认报价")
                            .withLeftWords("考虑一下")
                            .withRightWords("立即报价")
                            .withContentWordsInCenter(true)
                            .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                                // Runs only when the dialog's right-hand confirm button is
                                // pressed.
                                override fun onRightClick() {


                                    CustomProgress.show(context, "报价中...", false, false, null)

                                    val orderNumber = quotedInfo.orderNumber

                                    // The offer codes the discount as 1 for amount, 2 for discount
                                    // and 0 for none.
                                    val insuranceOfferInfo = InsuranceOfferInfo()
                                    insuranceOfferInfo.insuranceNum = quotedInfo.insuranceNum
                                    insuranceOfferInfo.originalPrice = "${quotedInfo.originalPrice}"

                                    // If either field has text, cbAmount decides the branch. This
                                    // includes text only in etAmount with cbAmount unchecked,
                                    // where the discount branch runs and reads etDiscount. With
                                    // both fields empty, no discount is sent.
                                    if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etAmount).getValue())
                                            || !TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etDiscount).getValue())) {
                                        //少
                                        if (requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked) {
                                            insuranceOfferInfo.discountType = 1

                                            // The amount text goes through safePrice and
                                            // BigDecimal to give the string sent as discount.
                                            val discountAmount = requireView().findViewById<EditText>(R.id.etAmount).text.toString().safePrice()

                                            insuranceOfferInfo.discount = discountAmount.toBigDecimal().toString()

                                        }
                                        //打折
                                        else {
                                            // A discount value of 0 is sent as no discount.
                                            // Otherwise the ten-point value is divided by 10, e.g.
                                            // 8.5 becomes 0.85, before sacleNumber formats it.
                                            if (requireView().findViewById<EditText>(R.id.etDiscount).text.toString().safeDouble() == .0) {
                                                insuranceOfferInfo.discountType = 0
                                                insuranceOfferInfo.discount = "0.00"
                                            } else {
                                                insuranceOfferInfo.discountType = 2
                                                insuranceOfferInfo.discount = NumberUtils.sacleNumber("${requireView().findViewById<EditText>(R.id.etDiscount).text.toString().safeDouble() / 10}")
                                            }
                                        }

                                    } else {
                                        insuranceOfferInfo.discountType = 0
                                        insuranceOfferInfo.discount = "0.00"
                                    }

                                    // The offered price is read back from the tvDiscountPrice
                                    // label with the currency sign removed, so it depends on
                                    // calcPrice having rendered the current input.
                                    val discountPrice = requireView().findViewById<TextView>(R.id.tvDiscountPrice).text.toString().replace("¥", "").safePrice()
                                    insuranceOfferInfo.price = discountPrice.toBigDecimal().toString()

                                    insuranceOfferInfo.description = requireView().findViewById<EditText>(R.id.tvDesc).text.toString().trim()

                                    // Each item price is normalised in place through safePrice and
                                    // BigDecimal, which changes quotedInfo.itemPrice itself. Every
                                    // item's price must be non-null because of the !!.
                                    quotedInfo.itemPrice?.forEach {
                                        val pPrice = it.price!!.safePrice()
                                        it.price = pPrice.toBigDecimal().toString()
                                    }

                                    // Both payloads travel as JSON strings built with the shared
                                    // Gson instance.
                                    val insuranceOfferInfoJson = getGson().toJson(insuranceOfferInfo)
                                    val publishServiceItemListJson = getGson().toJson(quotedInfo.itemPrice)

                                    CustomProgress.show(activity, "", true, false, null)

                                    getRepository().run {
                                        // orderNumber must be non-null, otherwise !! throws here.
                                        postBiddingOffer(orderNumber = orderNumber!!,
                                                offerInfo = insuranceOfferInfoJson,
                                                items = publishServiceItemListJson)
                                    }.run {
                                        // The response is handled through a BaseObserver
                                        // subscribed with this fragment's bindLifecycle().
                                        subscribeLifecycle(bindLifecycle(),
                                                object : BaseObserver<BiddingOfferResponse>() {
                                                    // On success the events are posted before pop.
                                                    // InsuranceQuotedEvent carries the same quotedInfo
                                                    // this screen has modified.
                                                    override fun onNext(t: BiddingOfferResponse) {
                                                        super.onNext(t)
                                                        CustomProgress.dismissDialog()
                                                        showToast("报价成功")
                                                        MessageReadedEvent("").post()
                                                        QuoteSuccessEvent(orderNumber!!).post()
                                                        InsuranceQuotedEvent(quotedInfo).post()
                                                        pop()
                                                    }

                                                    // On failure the screen stays open and the exception
                                                    // message is shown as a toast; a null message is
                                                    // shown as the text "null".
                                                    override fun onError(e: Throwable) {
                                                        super.onError(e)
                                                        CustomProgress.dismissDialog()
                                                        showToast("${e.message}")
                                                    }
                                                })
                                    }
                                }
                            })
                            .build().showAuthDialog()
                }
            }
        }


    }


    /**
     * Applies one discount mode to quotedInfo and shows the result in tvDiscountPrice. It stores
     * discountType and discount first, even when they are null, so onViewCreated can restore the
     * last choice from the same object. Amount mode subtracts: originalPrice 1000 with 50 gives
     * 950. Discount mode multiplies by a tenth of the value: 1000 with 8.5 gives 850. If either
     * argument is null, price falls back to originalPrice.
     */
    fun calcPrice(quotedInfo: QuotedInfo, discountType: Int?, discount: Double?) {

        quotedInfo.discountType = discountType
        quotedInfo.discount = discount

        if (discountType != null && discount != null) {

            if (discountType == QuotedInfo.DISCOUNT_TYPE_AMOUNT) {
                quotedInfo.price = NumberUtils.subtract(quotedInfo?.originalPrice
                        ?: .0, discount)

            } else {
                quotedInfo.price = NumberUtils.multiply(quotedInfo?.originalPrice ?: .0,
                        discount / 10)
            }

        } else {
            quotedInfo.price = quotedInfo.originalPrice
        }

        // price must be non-null here, so a null originalPrice in the fallback branch makes
        // BigDecimal(price!!) throw.
        requireView().findViewById<TextView>(R.id.tvDiscountPrice).text = "¥${NumberUtils.sacleNumber(BigDecimal(quotedInfo.price!!).toString())}"
    }

    /**
     * Validates only the field whose box is checked and reports the first problem as a toast.
     * Returns true when neither box is checked.
     */
    internal fun checkForm(): Boolean {

        // 少少
        if (requireView().findViewById<CheckBox>(R.id.cbAmount).isChecked) {

            val disCount = requireView().findViewById<EditText>(R.id.etAmount).text.toString().trim()
            // The text is compared as a string, so only exactly "0" is rejected here, and an empty
            // field is then treated as 0.
            if ("0" == disCount) {
                showToast("最低优惠不能为0")
                return false
            }
            val tempDisCount = if (!TextUtils.isEmpty(disCount)) {
                disCount
            } else {
                "0"
            }


            val minPrice = BigDecimal(quotedInfo?.originalPrice!!).scale(2)

            val disCountPrice = tempDisCount.toBigDecimal().scale(2)




            // originalPrice must be non-null. Amounts equal to or above it are refused as a
            // zero-yuan order: with originalPrice 300, entering 300 is rejected while 299.99
            // passes.
            if (disCountPrice >= minPrice) {
                showToast("暂不支持0元订单")
                return false
            }
        }
        // 打折
        if (requireView().findViewById<CheckBox>(R.id.cbDiscount).isChecked) {
            val discount = requireView().findViewById<EditText>(R.id.etDiscount).text.toString().trim()
            // As with the amount, the checks are on the trimmed text, so only the exact strings
            // "0" and "10" are rejected here.
            if ("0" == discount) {
                showToast("折扣必须在大于0折")
                return false
            }
            if ("10" == discount) {
                showToast("折扣必须小于10折")
                return false
            }
        }


        return true
    }
}
