/*
 * Shows a confirmation screen for a write-off of either a coupon or a shop order described by
 * hxInfoResult. When isCanUse is false it instead shows a notice with message and one button that
 * leaves. Callers must set isCanUse, message and hxInfoResult before the view is created, because
 * onViewCreated reads them only once. Confirming calls gotoConfirmHx, which shows a progress
 * dialog and asks the presenter to confirm. The presenter answers through one of three callbacks,
 * and each closes the dialog, pops this fragment and starts ResultHxFragment with the outcome and
 * the same hxInfoResult.
 */
package com.belvevia.formaintenance.v4.hxrecord

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.UserAgreementDialog
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxInfoBean
import com.belvevia.formaintenance.v4.base.repository.service.hxrecord.HxRecordDetailBean
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import kotlinx.android.synthetic.main.qd_frag_hx_sure.*

class SureHxFragment : BaseFragmentV4<IHxRecordContract.Presenter>(), IHxRecordContract.View {
    var isCanUse = true//当前用户是否可用
    // Replaces the notice text only when non-empty; otherwise the layout's own text stays.
    var message = ""
    // If this is null or its hxType matches neither known type, no detail panel is filled and the
    // confirm button does nothing.
    var hxInfoResult: HxInfoBean? = null
    override fun createPresenter(): IHxRecordContract.Presenter {
        return HxRecordPresenter()
    }

    override fun initRootView(): Any {
        return R.layout.qd_frag_hx_sure
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label set on tvSureToHx in each branch also serves as the mode flag that the click
        // handler compares against.
        if (isCanUse) {
            linearHxNoUser.visibility = View.GONE
            tvSureCancleHx.visibility = View.VISIBLE
            tvSureToHx.text = "确认核销"
            when (hxInfoResult?.hxType) {
                HxInfoBean.HX_CODE -> {//卡券核销
                    rlHxSureInfo.visibility = View.VISIBLE
                    tvSureHxCodeValue.text = hxInfoResult?.couponNumber
                    tvSureHxIdValue.text = "${hxInfoResult?.passportSequence}"
                    tvSureHxNameValue.text = hxInfoResult?.couponName
                    tvSureHxPriceValue.text = "¥" + CommonUtils.feeToYuan(hxInfoResult?.couponPrice)
                    // couponRule holds HTML line breaks, and replacing them with newlines lets the
                    // plain TextView show separate lines.
                    tvSureHxUserValue.text = "${hxInfoResult?.couponRule}".replace("<br/>", "\n")
                    // The agreement row is prepared only for the two known types, so other types
                    // leave it in its layout state.
                    initAgreement()
                }
                HxInfoBean.HX_SHOP -> {
                    rlHxShopSureInfo.visibility = View.VISIBLE
                    tvSureShopHxCodeValue.text = hxInfoResult?.wirteOffCode
                    tvSureShopHxIdValue.text = hxInfoResult?.userId
                    tvSureShopHxNameValue.text = hxInfoResult?.commodityName
                    tvSureShopHxCountValue.text = "${hxInfoResult?.commodityCount}"
                    tvSureShopHxPriceValue.text = "¥" + CommonUtils.feeToYuan(hxInfoResult?.commodityPrice)
                    tvSureShopHxOrderNumberValue.text = hxInfoResult?.orderNumber
                    tvSureShopHxOrderTimeValue.text = hxInfoResult?.createOrderTime
                    tvSureShopHxOrderContactValue.text = hxInfoResult?.contacts
                    initAgreement()
                }
                else -> {

                }
            }
        } else {
            rlHxSureInfo.visibility = View.GONE
            rlHxShopSureInfo.visibility = View.GONE
            linearHxNoUser.visibility = View.VISIBLE
            tvSureCancleHx.visibility = View.GONE
            if (message.isNotEmpty()) {
                tvHxSureInfoNoContent.text = message
            }
            tvSureToHx.text = "返回首页"
        }
        toolBar?.setTitle("确定核销")
        toolBar?.setNavigationOnClickListener {
            pop()
        }

        tvSureCancleHx?.setThrottleOnClickListener {
            //取消确认
            pop()
        }
        tvSureToHx?.setThrottleOnClickListener {
            // This label is assigned only in the unusable-user branch, so matching it means there
            // is nothing to confirm and the screen just closes.
            if (tvSureToHx.text == "返回首页") {
                pop()
                return@setThrottleOnClickListener
            }
            // Without an agreement URL, initAgreement hides the checkbox row, so confirmation goes
            // ahead directly.
            if (hxInfoResult?.agreementUrl.isNullOrBlank()) {
                gotoConfirmHx()
                return@setThrottleOnClickListener
            }
            if (cbAgreement.isChecked) {
                gotoConfirmHx()
            } else {
                showToast("请同意合作协议")
            }
        }
    }

    // Both branches send ciphertext to the presenter. The progress dialog shown first is dismissed
    // only by the three result callbacks.
    fun gotoConfirmHx() {
        when (hxInfoResult?.hxType) {
            HxInfoBean.HX_CODE -> {//卡券核销
                //优惠券核销
                CustomProgress.show(activity, "", true, true, null)
                mPresenter?.getHxInfoSure("${hxInfoResult?.ciphertext}")
            }
            HxInfoBean.HX_SHOP -> {//商品核销
                CustomProgress.show(activity, "", true, true, null)
                mPresenter?.getHxShopInfoSure("${hxInfoResult?.ciphertext}")
            }
            else -> {

            }
        }
    }

    // Builds the prompt followed by the bracketed agreement name, where only the name is tappable
    // and opens UserAgreementDialog.
    fun initAgreement() {
        if (!hxInfoResult?.agreementUrl.isNullOrBlank()) {
            linearHxAgreement.visibility = View.VISIBLE
            // The fallback applies only to the displayed text; the dialog still receives the raw
            // agreementName, which may be null.
            val agName = hxInfoResult?.agreementName ?: "合作协议"
            val name = "《$agName》"
            val span = SpannableString("请同意")
            val span1 = SpannableString(name)
            span1.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (activity != null) {
                        UserAgreementDialog.showDialog(activity, hxInfoResult?.agreementUrl, hxInfoResult?.agreementName)
                    }
                }

                // Draws the link without underline or shadow, tinting it companyOrange only while
                // the fragment has an activity.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    if (activity != null) {
                        ds.color = activity!!.resources.getColor(R.color.companyOrange)
                    }
                    ds.clearShadowLayer()
                }
            }, 0, span1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvAgreementUser.append(span)
            tvAgreementUser.append(span1)
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            tvAgreementUser.movementMethod = LinkMovementMethod.getInstance()
        } else {
            linearHxAgreement.visibility = View.GONE
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
    }

    override fun onRefreshData(data: MutableList<HxRecordDetailBean>?) {

    }

    override fun onLoadMoreData(data: MutableList<HxRecordDetailBean>?) {

    }

    // Treats any presenter error as a failed write-off: it shows the message, then does the same
    // teardown as onSureHxResultError.
    override fun onErrorResult(data: String) {
        showToast(data)
        CustomProgress.dismissDialog()
        pop()
        // hxResult = false tells the result screen the write-off failed, and the shared
        // hxInfoResult lets it show what was attempted.
        startWithRoot(ResultHxFragment().apply {
            this.hxResult = false
            this.hxInfoResult = this@SureHxFragment.hxInfoResult
        })
    }

    // Success path: it passes hxResult = true along with the same info.
    override fun onSureHxResultSuccess() {
        CustomProgress.dismissDialog()
        pop()
        startWithRoot(ResultHxFragment().apply {
            this.hxResult = true
            this.hxInfoResult = this@SureHxFragment.hxInfoResult
        })
    }

    override fun onSureHxResultError() {
        CustomProgress.dismissDialog()
        pop()
        startWithRoot(ResultHxFragment().apply {
            this.hxResult = false
            this.hxInfoResult = this@SureHxFragment.hxInfoResult
        })
    }
}
