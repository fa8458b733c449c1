/*
 * Shows a fragment where a quote for an insurance order is confirmed: it itemises the quote's
 * prices, lets the user apply either a fixed amount off or a discount rate, and submits the offer.
 * onViewCreated reads everything from the quotedInfo property, so that property must be set before
 * the view is created, or nothing is bound. Every change to the mode checkboxes or their two input
 * fields goes through calcPrice, which writes the chosen mode, value and resulting price back into
 * quotedInfo and into tvDiscountPrice. On submit, checkForm validates the active field, and a
 * confirmation dialog then posts the offer, builds its price from tvDiscountPrice's text, and
 * finishes the activity on success.
 */
package com.belvevia.formaintenance.module.insurance

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.post
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.drawableRight
import com.belvevia.formaintenance.module.common.kt.filterDecimal
import com.belvevia.formaintenance.module.common.kt.load
import com.belvevia.formaintenance.module.common.kt.simpleSubscribe
import com.belvevia.formaintenance.module.common.kt.strikethroughSpan
import com.belvevia.formaintenance.module.common.transferdata.InsuranceQuotedEvent
import com.belvevia.formaintenance.util.GuiHelper
import com.belvevia.formaintenance.util.NumberUtils
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.BiddingOfferResponse
import com.belvevia.formaintenance.v4.base.repository.service.bidservice.bean.params.InsuranceOfferInfo
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.ItemsBean
import com.belvevia.formaintenance.v4.base.repository.service.insurance.bean.QuotedInfo
import com.belvevia.formaintenance.v4.bid.order.event.QuoteSuccessEvent
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.getGson
import com.jallalor.framework.mvp.showToast
import kotlinx.android.synthetic.main.insturance_fragment_discount.*
import java.math.BigDecimal

/**
 * All UI state lives in the synthetic view references and the shared quotedInfo object; the nested
 * listeners capture that object as it and mutate it in place.
 */
@SuppressLint("SetTextI18n")
class InsturanceDiscountFragment():AppBaseFragment() {

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.insturance_fragment_discount, null, false);

    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBarConfig?.title = "确认报价"
        quotedInfo?.let {
            // Both fields get the same filter call; the amount field passes the original price (or
            // 0.0 when absent) where the rate field passes 10.0.
            etAmount.filterDecimal(0.01, it.originalPrice ?: 0.0, 2, false)
            etDiscount.filterDecimal(0.01, 10.0, 2, false)
            tvInsuranceName.text = it.insuranceCompany!!.name

            val image = it.insuranceCompany?.image
            image?.let { imgInsuranceLogo.load(image) }

            // price must already be non-null here; the !! throws otherwise.
            val bigPrice = BigDecimal(it.price!!)
            tvPrice.text = "￥" + NumberUtils.sacleNumber(bigPrice.toString())
            tvPrice.paint.flags = tvPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvTrafficPrice.text = "￥" + (it.getTrafficAccident()?.price ?: 0.0)
            tvVehicleTax.text = "￥" + (it.getVehicleTax()?.price ?: 0.0)
            val commercialAndAdditional = it.getCommercialAndAdditional()
            // Only a non-null empty list hides the commercial row; a null list falls to the else
            // branch and shows a total of 0.0 with no detail rows.
            if (commercialAndAdditional != null && commercialAndAdditional.isEmpty()) {
                rlBusinessInsurance.visibility = View.GONE
            } else {
                // Sums every item's price, commercial or not, e.g. items priced 100.5 and 20 give
                // 120.5, while the detail list below shows only TYPE_COMMERCIAL items.
                var _price = 0.0
                if (commercialAndAdditional != null) {
                    for (item in commercialAndAdditional) {
                        _price += item.price.toDouble()
                    }
                }

                val commercialAndAdditionalPrice = BigDecimal(_price)
                tvBusinessInsurance.text = "￥" + NumberUtils.sacleNumber(commercialAndAdditionalPrice.toString())

                //      构建详情列表
                llBusinessList.removeAllViews()
                if (commercialAndAdditional != null) {
                    for (item in commercialAndAdditional) {
                        if (item.type == ItemsBean.TYPE_COMMERCIAL) {
                            val itemView = layoutInflater.inflate(R.layout.insturance_view_busines_item, null);
                            itemView.findViewById<TextView>(R.id.tvName).text = item.insuranceItem
                            itemView.findViewById<TextView>(R.id.tvPrice).text = "￥${item.price}"
                            llBusinessList.addView(itemView)
                        }

                    }
                }

            }


            val additionalPriceList = it.getAdditional()
            //      构建不计免赔
            if (additionalPriceList != null) {
                val deductiblesDesc: StringBuilder = StringBuilder()
                // Joins entries with commas and no trailing separator, e.g. two items A at 10 and
                // B at 5 give "A不计免赔 (10元),B不计免赔 (5元)".
                for (i in 0 until additionalPriceList.size) {
                    deductiblesDesc.append(additionalPriceList[i].insuranceItem).append("不计免赔 (").append(additionalPriceList[i].price).append("元)")
                    if (i != additionalPriceList.size - 1) {
                        deductiblesDesc.append(",")
                    }
                }

                // The text can be empty only when the list is empty; when the list is null the
                // view's visibility is left as laid out.
                if (!TextUtils.isEmpty(deductiblesDesc.toString())) {
                    tvCommercialAndAdditionalDesc.visibility = View.VISIBLE
                    tvCommercialAndAdditionalDesc.text = deductiblesDesc.toString()
                } else {
                    tvCommercialAndAdditionalDesc.visibility = View.GONE
                }
            }

            tvTotalPrice.text = ("￥" + it.originalPrice).strikethroughSpan()
            tvNeedPrice.text = "￥" + it.price

            // Tapping the commercial row toggles its detail list, swapping the divider and the
            // arrow icon so they always reflect the current state.
            rlBusinessInsurance.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (llBusinessDetail.visibility == View.GONE) {
                        llBusinessDetail.visibility = View.VISIBLE
                        viewDivider.visibility = View.GONE
                        tvBusinessInsurance.drawableRight(R.drawable.ico_arrow_up)
                    } else {
                        llBusinessDetail.visibility = View.GONE
                        viewDivider.visibility = View.VISIBLE
                        tvBusinessInsurance.drawableRight(R.drawable.ico_arrow_down)

                    }
                }
            })

            // Restores a previously saved discount mode; this runs before the checkbox and text
            // listeners below are attached, so calcPrice is called directly instead of being
            // triggered by them.
            if (it.discountType == QuotedInfo.DISCOUNT_TYPE_AMOUNT) {
                cbAmount.isChecked = true
                etAmount.setText(it.discount?.toString())
                calcPrice(it, QuotedInfo.DISCOUNT_TYPE_AMOUNT, etAmount.text.toString().trim().toDoubleOrNull())
            } else if (it.discountType == QuotedInfo.DISCOUNT_TYPE_DISCOUNT) {
                cbDiscount.isChecked = true
                etDiscount.setText(it.discount?.toString())
                calcPrice(it, QuotedInfo.DISCOUNT_TYPE_DISCOUNT, etDiscount.text.toString().trim().toDoubleOrNull())
            } else {
                calcPrice(it, null, null)
            }


            // Touching the amount area selects amount mode and opens the keyboard; returning false
            // lets the touch continue to the views underneath.
            layoutDiscountPrice.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    cbAmount.isChecked = true
                    GuiHelper.showSoftInputFromWindow(activity as Activity, etAmount)
                    return false
                }
            })

            // Focusing a field also switches to its mode, which covers focus arriving without a
            // touch on the surrounding layout.
            etAmount.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, p1: Boolean) {
                    if (p1) {
                        cbAmount.isChecked = true
                    }
                }
            })

            etDiscount.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, p1: Boolean) {
                    if (p1) {
                        cbDiscount.isChecked = true
                    }
                }
            })
            layoutDiscountPercent.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    cbDiscount.isChecked = true
                    GuiHelper.showSoftInputFromWindow(activity as Activity, etDiscount)
                    return false
                }
            })
            // The two checkboxes act as a radio pair: checking one unchecks the other, whose
            // listener then disables its field, and the newly chosen mode is recalculated from its
            // current text.
            cbAmount.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                    if (p1) {
                        cbDiscount.isChecked = false
                        etAmount.isEnabled = true
                        etAmount.isFocusable = true
                        calcPrice(it, QuotedInfo.DISCOUNT_TYPE_AMOUNT, etAmount.text.toString().trim().toDoubleOrNull())
                    } else {
                        // Unchecking amount mode disables its field, so only the checked mode
                        // stays editable.
                        etAmount.isEnabled = false
                    }

                }

            })

            cbDiscount.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                    if (p1) {
                        cbAmount.isChecked = false
                        etDiscount.isEnabled = true
                        etDiscount.isFocusable = true
                        calcPrice(it, QuotedInfo.DISCOUNT_TYPE_DISCOUNT, etDiscount.text.toString().trim().toDoubleOrNull())
                    } else {
                        etDiscount.isEnabled = false
                    }

                }
            })

            // Recalculates on every edit, but only while this field's mode is active; text that
            // does not parse gives null, which makes calcPrice fall back to the original price.
            etAmount.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (cbAmount.isChecked) {
                        calcPrice(it, QuotedInfo.DISCOUNT_TYPE_AMOUNT, s.toString().trim().toDoubleOrNull())
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

            })

            etDiscount.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (cbDiscount.isChecked) {
                        calcPrice(it, QuotedInfo.DISCOUNT_TYPE_DISCOUNT, s.toString().trim().toDoubleOrNull())
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

            })

            tvDesc.setText(it.description)
            // Each edit copies the trimmed text into quotedInfo.description, while the counter
            // shows the untrimmed length against 250.
            tvDesc.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    it.description = s.toString().trim()
                    tvDescSize.text = ("${s.length}/250")
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

            })
            // isNew decides whether the button reads as a first quote or a requote.
            if (it.isNew()) {
                btSubmit.text = "确认报价"
            } else {
                btSubmit.text = "重新报价"
            }

            btSubmit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Validation runs before the dialog, so the request is only built after the
                    // user confirms a form that passed checkForm.
                    if (checkForm()) {
                        CommonDialogHelper.builder()
                            .withContext(activity)
                            .withTitleWords("提示")
                            .withContentWords("报价成功后，车主将对比多家报价后再进行选择，是否确认报价")
                            .withLeftWords("考虑一下")
                            .withRightWords("立即报价")
                            .withContentWordsInCenter(true)
                            .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                                override fun onRightClick() {
                                    showProgressDialog("报价中...")
                                    val orderId = it.orderNumber
                                    val infoDto = InsuranceOfferInfo()
                                    infoDto.insuranceNum = it.insuranceNum
                                    infoDto.originalPrice = it.originalPrice.toString()
                                    // The discount type and value sent are taken from whichever
                                    // checkbox is checked at confirm time, not from quotedInfo.
                                    if (cbAmount.isChecked) {
                                        infoDto.discountType = 1
                                        infoDto.discount = etAmount.text.toString().trim()
                                    } else {
                                        infoDto.discountType = 2
                                        infoDto.discount = etDiscount.text.toString().trim()
                                    }
                                    // The offered price is the displayed discounted price with its
                                    // currency sign stripped, so the server receives the value as
                                    // formatted by sacleNumber.
                                    var price = tvDiscountPrice.text.toString()
                                    price = price.replace("￥", "")
                                    infoDto.price = price
                                    infoDto.description = tvDesc.text.toString().trim()
                                    // Offer info and item prices are sent as JSON strings rather
                                    // than objects.
                                    val infoDtoStr = getGson().toJson(infoDto)
                                    val itemPriceStr = getGson().toJson(it.itemPrice)
                                    CustomProgress.show(activity, "", true, false, null)
                                    // orderNumber must be non-null; the !! throws before any
                                    // request is made otherwise.
                                    simpleSubscribe(getRepository().postBiddingOffer(orderNumber = orderId!!, offerInfo = infoDtoStr, items = itemPriceStr), this@InsturanceDiscountFragment, object : BaseObserver<BiddingOfferResponse>(this@InsturanceDiscountFragment, null, null, false) {
                                        // On success both events are posted before the activity
                                        // closes, passing the order number and the updated quote.
                                        override fun onNext(t: BiddingOfferResponse) {
                                            super.onNext(t)
                                            showToast(this@InsturanceDiscountFragment, "报价成功")
                                            CustomProgress.dismissDialog()
                                            QuoteSuccessEvent(orderId).post()
                                            InsuranceQuotedEvent(it).post()
                                            activity?.finish()
                                        }

                                        // On failure the progress dialog closes and the exception
                                        // message is shown; a null message appears as the text
                                        // "null".
                                        override fun onError(e: Throwable) {
                                            super.onError(e)
                                            CustomProgress.dismissDialog()
                                            showToast(this@InsturanceDiscountFragment, (e.message
                                                    + ""))
                                        }
                                    })

                                }

                            })
                            .build()
                            .showAuthDialog()

                    }
                }

            })
        }
    }

    /**
     * Computes the payable price for a mode and value and stores mode, value and price in
     * quotedInfo, so the last calculation is what a later restore sees. Amount mode subtracts,
     * e.g. original 1000 minus 150 gives 850; rate mode multiplies by rate/10, e.g. 1000 at 8.5
     * gives 1000 × 0.85 = 850. A null mode or value stores the null and resets price to the
     * original price.
     */
    fun calcPrice(quotedInfo: QuotedInfo, discountType: Int?, discount: Double?) {
        quotedInfo.discountType = discountType
        quotedInfo.discount = discount
        if (discountType != null && discount != null) {
            //        减法
            if (discountType == QuotedInfo.DISCOUNT_TYPE_AMOUNT) {
                quotedInfo.price = NumberUtils.subtract(quotedInfo.originalPrice ?: 0.0, discount)
            } else {
                //        乘法
                quotedInfo.price = NumberUtils.multiply(quotedInfo.originalPrice ?: 0.0, (discount / 10))
            }
        } else {
            quotedInfo.price = quotedInfo.originalPrice

        }
        // price must be non-null here, so with no discount applied originalPrice must be set; the
        // result is shown through sacleNumber.
        val bigPrice = BigDecimal(quotedInfo.price!!)
        tvDiscountPrice.text = "￥" + NumberUtils.sacleNumber(bigPrice.toString())
    }

    /**
     * Validates only the field of the checked mode and shows a toast for the first failure found;
     * with neither box checked it returns true.
     */
    fun checkForm(): Boolean {
        if (cbAmount.isChecked) {
            val amount = etAmount.text.toString().trim()
            // Only the exact text "0" is caught here; values such as "0.0" go on to the comparison
            // below.
            if ("0".equals(amount)) {
                showToast(this, "最低优惠不能为0")
                return false
            } else {
                //            费用输入值不能≥原价
                var amount = etAmount.text.toString().trim()
                if (TextUtils.isEmpty(amount)) {
                    amount = "0"
                }

                // Rejects any amount equal to or above the original price, e.g. original 1000 and
                // amount 1000 give a comparison of 0 and fail; originalPrice must be non-null.
                val temp = BigDecimal(amount).compareTo(BigDecimal(quotedInfo?.originalPrice!!))
                if (temp >= 0) {
                    showToast(this, "暂不支持0元订单")
                    return false
                }
            }
        }
        if (cbDiscount.isChecked) {
            val discount = etDiscount.text.toString().trim()
            // Only the exact strings "0" and "10" are rejected; other rate values pass this check
            // unchanged.
            if ("0".equals(discount)) {
                showToast(this, "折扣必须在大于0折")
                return false
            }
            if ("10".equals(discount)) {
                showToast(this, "折扣必须小于10折")
                return false
            }
        }
        return true


    }


    /**
     * Set from outside before the view is created; if it is still null when onViewCreated runs, no
     * views are bound and no listeners are attached.
     */
    var quotedInfo: QuotedInfo? = null


}
