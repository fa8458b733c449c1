/*
 * Shows one discount service scheme and lets the user act on it according to its review state. On
 * lazy init the fragment either asks the presenter for the scheme by schemeNumber or renders a
 * bean handed in by the caller, and the presenter answers through getDiscountSchemeDetailSuccess
 * or getDiscountSchemeDetailError. The success path fills the status header, vehicle labels,
 * prices, validity, appointment type and a WebView description, then decides whether the toolbar's
 * right button stays visible. The right button opens the edit fragment or a cancel-review dialog
 * depending on state. The editor's update callback and a successful state change both start a
 * fresh detail load, so the rendering code has to cope with running repeatedly on the same views.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.interfaceclass.WordsClickSpan
import com.belvevia.formaintenance.model.appointmentTypeDescFormCode
import com.belvevia.formaintenance.module.common.kt.OtherWise
import com.belvevia.formaintenance.module.common.kt.WithData
import com.belvevia.formaintenance.module.common.kt.defaultSetting
import com.belvevia.formaintenance.module.common.kt.isPlat
import com.belvevia.formaintenance.module.common.kt.otherwise
import com.belvevia.formaintenance.util.DimenUtils
import com.belvevia.formaintenance.util.TimeUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.DiscountServiceStatus
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.getVehicleList
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.newUpdateTime
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.vipColor
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.vipPriceDesc
import com.belvevia.formaintenance.v4.discountservice.presenter.DiscountServiceDetailPresenter
import com.belvevia.formaintenance.widget.JbtActionBar
import com.belvevia.formaintenance.widget.NoPaddingTextView
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.common.extension.call

import org.greenrobot.eventbus.EventBus

class DiscountServiceDetailFragment : BaseFragmentV4<DiscountServiceDetailContract.Prsenter>(), DiscountServiceDetailContract.View {

    /**
     * Scheme currently on screen; each successful load replaces it, and when isDuplication is set
     * it holds the loaded scheme's duplication instead of the scheme itself. In non-editable mode
     * the caller must set it before lazy init, because it is dereferenced with !! there.
     */
    var discountServiceBean: DiscountServiceBean? = null
    /**
     * Key used for the initial load and for the reload after a state change; a null value is sent
     * as an empty string.
     */
    var schemeNumber: String? = null
    /**
     * When true the detail is fetched from the presenter and the right button can act; when false
     * the passed-in bean is rendered and the right button is always hidden after rendering.
     */
    var actionCodeEdit = true
    /**
     * Set to true once the editor reports an update, so later loads display the scheme's
     * duplication when one exists; it is also copied onto the bean handed to the editor.
     */
    var isDuplication = false

    override fun initRootView(): Any {
        return R.layout.qd_discount_service_detail
    }

    override fun createPresenter(): DiscountServiceDetailContract.Prsenter? {
        return DiscountServiceDetailPresenter()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The loading view stays up until the success or error callback replaces it with the
        // normal or error view.
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showLoadingView()
        view!!.findViewById<JbtActionBar>(R.id.toolBar).setTittle("优惠服务详情")
        // Hidden until data is rendered, so no action can start without a state to branch on.
        view!!.findViewById<JbtActionBar>(R.id.toolBar).rightView.visibility = View.INVISIBLE
        setListener()
        // Editable mode loads the detail from the server, otherwise the passed-in bean is shown
        (if (actionCodeEdit) WithData(mPresenter?.getDiscountSchemeDetail(schemeNumber.orEmpty())) else OtherWise).otherwise {
            getDiscountSchemeDetailSuccess(discountServiceBean!!)
        }
    }

    private fun setListener() {
        view!!.findViewById<JbtActionBar>(R.id.toolBar).setNavigationBack {
            pop()
        }
        view!!.findViewById<JbtActionBar>(R.id.toolBar).setOnRightClick {
            val state = discountServiceBean?.state
            // Approved schemes (online or offline) need a confirmation first, because editing
            // sends them back to review; the confirm button then opens the editor.
            if (state == DiscountServiceStatus.ON_LINE.value || state == DiscountServiceStatus.OFF_LINE.value) {//审核通过后的编辑
                CommonDialogHelper.builder().withContext(activity).withTitleWords("温馨提示").withContentWordsInCenter(true).withContentWords("该服务方案已审核通过,\n编辑服务方案需要重新审核后才生效").withLeftWords("取消").withRightWords("确定")
                        .withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                            override fun onRightClick() {
                                val fragment = DiscountServiceEditFragment()
                                discountServiceBean?.isDuplication = isDuplication
                                fragment.discountServiceBean = discountServiceBean
                                // When the editor invokes this callback, later loads switch to the
                                // duplication, and the detail is reloaded by the current bean's
                                // number rather than by schemeNumber.
                                fragment.update = {
                                    isDuplication = true
                                    mPresenter?.getDiscountSchemeDetail(discountServiceBean?.number.toString())
                                }
                                startWithRoot(fragment)
                            }
                        }).build().showAuthDialog()
            } else if (state == DiscountServiceStatus.VERY.value) {//审核中的撤销审核
                CommonDialogHelper.builder().withContext(activity).withTitleWords("撤销审核").withContentWords("确定要撤销审核吗？").withLeftWords("取消").withRightWords("确定").withRightClickListener(object : CommonDialogHelper.OnRightClickListener {
                    override fun onRightClick() {
                        // Sends the scheme number with a fixed state code; on success the
                        // presenter reports back through setDiscountServiceSateSuccess.
                        mPresenter?.setDiscountServiceSate(discountServiceBean!!.number, "3")
                    }
                }).build().showAuthDialog()
            } else if (state == DiscountServiceStatus.SAVE_LINE.value || state == DiscountServiceStatus.VERY_FAILED.value) {//待提交和审核失败的继续编辑
                discountServiceBean?.isDuplication = isDuplication
                val fragment = DiscountServiceEditFragment()
                fragment.discountServiceBean = discountServiceBean
                fragment.update = {
                    isDuplication = true
                    mPresenter?.getDiscountSchemeDetail(discountServiceBean?.number.toString())
                }
                startWithRoot(fragment)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getDiscountSchemeDetailSuccess(data: DiscountServiceBean) {
        // With isDuplication set but no duplication on the data, the loaded scheme itself is
        // shown.
        discountServiceBean = if (isDuplication && data.duplication != null) {
            data.duplication
        } else {
            data
        }
        // Made visible here and possibly hidden again at the end of rendering, once the mode and
        // the duplication are known.
        view!!.findViewById<JbtActionBar>(R.id.toolBar).rightView.visibility = View.VISIBLE
        val state = discountServiceBean!!.state
        // Each branch styles the status label and seal, and its result decides whether the
        // description is replaced by the review-time notice. Unsubmitted and under-review schemes
        // yield true; approved, rejected and unknown states yield false and keep whatever
        // description the branch set.
        var isShowFailDesc = if (state == DiscountServiceStatus.SAVE_LINE.value) {
            view!!.findViewById<TextView>(R.id.tvState).text = "未提交审核"
            view!!.findViewById<TextView>(R.id.tvState).setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_22))
            view!!.findViewById<ImageView>(R.id.ivStateSeal).visibility = View.INVISIBLE
            true
        } else if (state == DiscountServiceStatus.ON_LINE.value) {
            view!!.findViewById<TextView>(R.id.tvState).text = "审核成功"
            view!!.findViewById<TextView>(R.id.tvState).setTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
            view!!.findViewById<ImageView>(R.id.ivStateSeal).setImageResource(if (isPlat()) R.drawable.qd_ic_case_seal_on else R.drawable.qd_ic_case_seal_on)
            view!!.findViewById<ImageView>(R.id.ivStateSeal).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvStateDesc).text = "恭喜您，审核通过！优质的服务可以提升店铺的客流量哦"
            false
        } else if (state == DiscountServiceStatus.OFF_LINE.value) {
            view!!.findViewById<TextView>(R.id.tvState).text = "审核成功"
            view!!.findViewById<TextView>(R.id.tvState).setTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
            view!!.findViewById<ImageView>(R.id.ivStateSeal).setImageResource(if (isPlat()) R.drawable.ims_qd_ic_case_seal else R.drawable.qd_ic_case_seal_off)
            view!!.findViewById<ImageView>(R.id.ivStateSeal).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvStateDesc).text = "恭喜您，审核通过！优质的服务可以提升店铺的客流量哦"
            false
        } else if (state == DiscountServiceStatus.VERY.value) {
            // Only under review does the right button get relabelled as the cancel action; other
            // states keep the existing label.
            if (actionCodeEdit) view!!.findViewById<JbtActionBar>(R.id.toolBar).rightView.text = "撤销"
            view!!.findViewById<TextView>(R.id.tvState).text = "待审核"
            view!!.findViewById<TextView>(R.id.tvState).setTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
            view!!.findViewById<ImageView>(R.id.ivStateSeal).visibility = View.INVISIBLE
            true
        } else if (state == DiscountServiceStatus.VERY_FAILED.value) {
            view!!.findViewById<TextView>(R.id.tvState).text = "审核失败"
            view!!.findViewById<TextView>(R.id.tvState).setTextColor(ContextCompat.getColor(activity!!, R.color.qd_red))
            view!!.findViewById<ImageView>(R.id.ivStateSeal).visibility = View.INVISIBLE
            // Shows the review result after a coloured prefix, built from HTML font tags.
            view!!.findViewById<TextView>(R.id.tvStateDesc).text = Html.fromHtml("<font color=\"#ED6D00\">备注：</font><font color=\"#222222\">${discountServiceBean!!.auditResult}")
            false
        } else false
        // The notice is the gray lead-in text followed by a tappable phone number whose click span
        // dials through the call extension.
        if (isShowFailDesc) {
            val spannableStringBuilder = SpannableStringBuilder("为了打造良好的业务平台，审核周期一般为1小时左右，敬请谅解！如有问题，请致电：")
            val spannableString = SpannableStringBuilder("400-000-0000")
            val clickLicense = object : WordsClickSpan() {
                override fun onClick(widget: View) {
                    "4000000000".call(activity!!)
                }
            }
            val oranageSpan = ForegroundColorSpan(Color.parseColor("#888888"))
            // The click span covers the whole number, from 0 to its length.
            spannableString.setSpan(clickLicense, 0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(oranageSpan, 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is what routes taps on a TextView to click spans; without it the
            // number would not respond.
            view!!.findViewById<TextView>(R.id.tvStateDesc).movementMethod = LinkMovementMethod.getInstance()
            // Cleared first because the text is appended; without this, repeated loads would stack
            // the notice several times.
            view!!.findViewById<TextView>(R.id.tvStateDesc).text = ""
            view!!.findViewById<TextView>(R.id.tvStateDesc).append(spannableStringBuilder)
            view!!.findViewById<TextView>(R.id.tvStateDesc).append(spannableString)
        }
        // The formatted update time from newUpdateTime is shown first and is overwritten whenever
        // the bean carries a raw updateTime.
        view!!.findViewById<TextView>(R.id.tvCreateTime).text = discountServiceBean?.newUpdateTime(-1)
        discountServiceBean?.updateTime?.let {
            view!!.findViewById<TextView>(R.id.tvCreateTime).text = TimeUtils.longToTime(it, -1)
        }
        view!!.findViewById<TextView>(R.id.tvProjectName).text = discountServiceBean?.name
        view!!.findViewById<TextView>(R.id.tvProjectSubName).text = discountServiceBean?.subTitle
        // The subtitle row collapses when the subtitle is null or empty.
        if (discountServiceBean?.subTitle.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvProjectSubName).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tvProjectSubName).visibility = View.VISIBLE
        }
        view!!.findViewById<TextView>(R.id.tvCategoryValue).text = discountServiceBean?.typeName
        view!!.findViewById<TextView>(R.id.ivProjectValue).text = discountServiceBean!!.itemTypeName
        // Both the key and the value of the item type row hide together when the name is null or
        // empty.
        if (discountServiceBean?.itemTypeName.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.ivProjectKey).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.ivProjectValue).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.ivProjectKey).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.ivProjectValue).visibility = View.VISIBLE
        }
        // Cleared so that a reload does not add a second set of vehicle labels.
        view!!.findViewById<LinearLayout>(R.id.layoutVehicle).removeAllViews()
        val vehicleList = discountServiceBean!!.getVehicleList()
        for (j in vehicleList.indices) {
            // Inflated against the container with attachToRoot false so it gets
            // LinearLayout.LayoutParams, which the cast below depends on.
            val carLable = LayoutInflater.from(activity).inflate(R.layout.item_discount_service_carlable, view!!.findViewById<LinearLayout>(R.id.layoutVehicle), false) as NoPaddingTextView
            carLable.text = vehicleList[j]
            val params = carLable.layoutParams as LinearLayout.LayoutParams
            // Only labels after the first get an 8dp left margin; for three vehicles the margins
            // are 0, 8 and 8 dp.
            if (j != 0) params.setMargins(DimenUtils.dip2px(activity, 8f), 0, 0, 0)
            carLable.layoutParams = params
            carLable.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
            carLable.setBackgroundResource(R.drawable.qd_rect_edt_yellow)
            view!!.findViewById<LinearLayout>(R.id.layoutVehicle).addView(carLable)
        }
        view!!.findViewById<TextView>(R.id.tvOriginalPriceValue).text = discountServiceBean?.originalPrice
        view!!.findViewById<TextView>(R.id.tvMemberPriceValue).text = discountServiceBean?.price
        view!!.findViewById<TextView>(R.id.tvVIPPriceValue).text = discountServiceBean?.run { vipPriceDesc() }
        view!!.findViewById<TextView>(R.id.tvVIPPriceValue).setTextColor(discountServiceBean!!.vipColor(activity!!))
        // The VIP price is bold only when a VIP price is present; otherwise the description text
        // keeps a normal weight.
        if (discountServiceBean!!.vipPrice.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvVIPPriceValue).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        } else {
            view!!.findViewById<TextView>(R.id.tvVIPPriceValue).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        // A missing validity period is passed as "0" to the description helper.
        view!!.findViewById<TextView>(R.id.tvValidate).text = discountServiceIndateDesc(discountServiceBean!!.indate ?: "0")
        view!!.findViewById<TextView>(R.id.tvAppointmentTimeType).text = discountServiceBean!!.appointmentType.appointmentTypeDescFormCode()
        // The choice between the WebView and the empty placeholder is based on richJson, while the
        // content loaded is richText; a null richText falls back to the placeholder.
        if (discountServiceBean!!.richJson.isNullOrEmpty()) {
            view!!.findViewById<WebView>(R.id.webViewDescription)?.visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tvEmptyDescription).visibility = View.VISIBLE
        } else {
            view!!.findViewById<WebView>(R.id.webViewDescription)?.visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tvEmptyDescription).visibility = View.GONE
            // defaultSetting is applied before loading so the WebView is configured for the
            // content.
            view!!.findViewById<WebView>(R.id.webViewDescription).defaultSetting()
            try {
                val richText = discountServiceBean!!.richText
                if (richText != null) {
                    // Loaded with an explicit encoding so the HTML is not treated as URL-encoded
                    // text.
                    view!!.findViewById<WebView>(R.id.webViewDescription).loadDataWithBaseURL(null, richText, "text/html", "UTF-8", null)
                } else {
                    view!!.findViewById<WebView>(R.id.webViewDescription)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tvEmptyDescription).visibility = View.VISIBLE
                }
            } catch (e: Exception) {
            }
        }
        // In editable mode the button is hidden only when the bean has a duplication; in
        // non-editable mode it is always hidden.
        if (actionCodeEdit) if (discountServiceBean?.duplication != null) view!!.findViewById<JbtActionBar>(R.id.toolBar).rightView.visibility = View.INVISIBLE else Unit else view!!.findViewById<JbtActionBar>(R.id.toolBar).rightView.visibility = View.INVISIBLE
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showNormal()
        // Posted so the scroll to the top runs after the new content has been laid out.
        view!!.findViewById<ScrollView>(R.id.svMain).post {
            view!!.findViewById<ScrollView>(R.id.svMain).fullScroll(ScrollView.FOCUS_UP)
        }
    }

    /**
     * The error view replaces the content, and the right button is hidden so no action can run
     * without data.
     */
    override fun getDiscountSchemeDetailError() {
        view!!.findViewById<SmartLayout>(R.id.layoutSmart).showErrorView()
        view!!.findViewById<JbtActionBar>(R.id.toolBar).rightView.visibility = View.INVISIBLE
    }

    override fun setDiscountServiceSateSuccess(message: String) {
        // After the cancel succeeds, the button label is reset from the cancel text to the edit
        // label.
        view!!.findViewById<JbtActionBar>(R.id.toolBar).rightView.text = "编辑"
        // Notifies subscribers of this tag so the scheme list can refresh, then reloads this
        // detail to show the new state.
        EventBus.getDefault().post(EvenTag.build("discountServiceListUpdate", null))
        mPresenter?.getDiscountSchemeDetail(schemeNumber.orEmpty())
    }

    /**
     * The fragment serves as its own progress view.
     */
    override fun getProgressView(): ProgressView {
        return this
    }
}
