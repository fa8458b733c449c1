/*
 * Shows a business's profile so the user can join it as a store, then submits that choice. Lazy
 * init shows a loading state and calls loadData with the caller-set qrcode and businessId. The
 * presenter answers with getBusnissInfoSuccess, which fills the banner, header, counts and level
 * widgets, or getBusnissInfoError, which shows the error view, or checkQRcodeVerifyCodeError,
 * which leaves the screen. Confirm reads the switch and calls switchShop behind a progress dialog,
 * which fetchBusinessInfoSuccss or switchShopError then dismisses.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.enumdef.MemberShipLevel
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.BannerImageLoader
import com.belvevia.formaintenance.widget.CircleImageView
import com.belvevia.formaintenance.widget.IosSwitch
import com.belvevia.formaintenance.widget.NoPaddingTextView
import com.belvevia.formaintenance.widget.SmartLayout
import com.jallalor.arch.ui.widget.CenterToolBar
import com.youth.banner.Banner
import com.youth.banner.Transformer
import org.greenrobot.eventbus.EventBus

/**
 * 加入金粉店
 */
class GoldStoreComeInFragment : BaseFragmentV4<GoldStoreComeInContract.Presenter>(), GoldStoreComeInContract.View {

    /**
     * Set by whoever opens this fragment, before lazy init. submitForm dereferences it with !!, so
     * it must be non-null by the time confirm is tapped, and the template passed to loadData turns
     * a null into the text "null".
     */
    var businessId: String? = null
    var qrcode: String? = null

    override fun createPresenter(): GoldStoreComeInContract.Presenter {
        return GoldStoreComeInPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.qd_frag_store_add, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("加入金粉店")

        // The loading view stays until the presenter's reply swaps it for the normal view or the
        // error view.
        view!!.findViewById<SmartLayout>(R.id.layoutRefresh).showLoadingView()

        setListener()

        mPresenter?.loadData(qrcode, "$businessId")
    }

    private fun setListener() {

        view!!.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        view!!.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            submitForm()
        }
    }

    /**
     * An expired QR code shows a toast and closes the screen instead of showing the form.
     */
    override fun checkQRcodeVerifyCodeError() {
        showToast("商家二维码已过期")

        pop()
    }

    override fun getBusnissInfoError(message: String) {
        view!!.findViewById<SmartLayout>(R.id.layoutRefresh).showErrorView()
    }

    override fun getBusnissInfoSuccess(data: BusinessInfo) {
        view!!.findViewById<SmartLayout>(R.id.layoutRefresh).showNormal()

        // The banner is set up and started only when styleList has entries; otherwise it is left
        // untouched.
        if (!data.styleList.isNullOrEmpty()) {
            view!!.findViewById<Banner>(R.id.banner).run {
                setImageLoader(BannerImageLoader())
                setImages(data.styleList)
                setBannerAnimation(Transformer.DepthPage)

                start()
            }
        }

        ImageLoader.build().load("${data.headerImage}").context(activity).placeholder(R.drawable.img_ad_banner_def).error(R.drawable.img_ad_banner_def).into(view!!.findViewById<CircleImageView>(R.id.imgHeader))


        view!!.findViewById<TextView>(R.id.tvCompanyName).apply {
            text = data.company
        }


        // The rating bar and its label are set only when evaluateLevel is a number.
        data.evaluateLevel?.toFloatOrNull()?.let {
            view!!.findViewById<RatingBar>(R.id.rbCompanyStarLevel).apply {

                rating = it
            }


            view!!.findViewById<TextView>(R.id.tvCompanyStarLevel).apply {

                text = "$it"
            }
        }

        view!!.findViewById<TextView>(R.id.tvIntegral).apply {
            text = data.integral
        }

        view!!.findViewById<TextView>(R.id.tvFraction).apply {
            text = data.fraction
        }

        view!!.findViewById<TextView>(R.id.tvDiagnosisCount).apply {
            text = data.diagnosisCount
        }

        view!!.findViewById<TextView>(R.id.tvCount).apply {
            text = data.count
        }

        // A linear search for the level whose values field equals membershipLevel. With no match
        // it stays null, so tvMemberVal gets null text and the icon keeps whatever image it had
        // before.
        var mMemberShipLevel: MemberShipLevel? = null
        for (n in MemberShipLevel.values()) {
            if (n.values == data.membershipLevel) {
                mMemberShipLevel = n
                break
            }
        }

        view!!.findViewById<TextView>(R.id.tvMemberVal).apply {
            text = mMemberShipLevel?.desc
        }

        mMemberShipLevel?.apply {

            when (this) {
                MemberShipLevel.MEMBER_NORMAL -> {
                    view!!.findViewById<ImageView>(R.id.imgMemberVal).setImageResource(R.drawable.qd_icon_store_menber_1)
                }
                MemberShipLevel.MEMBER_GOLD -> {
                    view!!.findViewById<ImageView>(R.id.imgMemberVal).setImageResource(R.drawable.qd_icon_store_menber_2)
                }
                MemberShipLevel.MEMBER_PT -> {
                    view!!.findViewById<ImageView>(R.id.imgMemberVal).setImageResource(R.drawable.qd_icon_store_menber_3)
                }
                MemberShipLevel.MEMBER_DM -> {
                    view!!.findViewById<ImageView>(R.id.imgMemberVal).setImageResource(R.drawable.qd_icon_store_menber_4)
                }
            }
        }

        view!!.findViewById<NoPaddingTextView>(R.id.tvConsumeVal).apply {
            text = data.consumptionLevel
        }

        // The derived level number is shown as digits here and, below, converted by toChinese into
        // the rank label.
        val sh = getShopsCategoryStateGoldShops(data.shopLevel)
        view!!.findViewById<NoPaddingTextView>(R.id.tvRankVal).apply {
            text = "$sh"
        }

        view!!.findViewById<TextView>(R.id.tvRank).apply {
            text =java.lang.String.format("%s级亲善", sh.toChinese())
        }

        view!!.findViewById<TextView>(R.id.tvAgeVal).apply {
            text = "${data.fansAge}岁"
        }
    }

    /**
     * After a successful join the progress dialog closes, an UpdateStore event is posted on the
     * default EventBus, a toast confirms, and the screen pops.
     */
    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo) {
        CustomProgress.dismissDialog()

        EventBus.getDefault().post(EvenTag.build("UpdateStore", null))

        showToast("加入金粉店成功")

        pop()
    }

    override fun switchShopError(message: String) {
        CustomProgress.dismissDialog()

        showToast(message)
    }

    /**
     * Maps a shop category string to a 1-based level. When category/20 is 0 or less it uses the
     * remainder by 10, otherwise the remainder by 20, and then adds 1. For example "7" gives 7/20
     * = 0 and 7 % 10 = 7, so the result is 8; "25" gives 25/20 = 1 and 25 % 20 = 5, so the result
     * is 6. Null or empty input returns the default 1, and so does non-numeric input, where toInt
     * throws and the exception is caught.
     */
    fun getShopsCategoryStateGoldShops(category: String?): Int {
        var shopState = 1
        if (category != "" && category != null) {
            try {
                val shopCategory = category.toInt()
                val typeNum = shopCategory / 20
                shopState = if (typeNum <= 0) {
                    shopCategory % 10
                } else {
                    shopCategory % 20
                }
                shopState += 1
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return shopState
    }

    private fun submitForm() {


        // 是否成为金粉店
        val managerType = if (view!!.findViewById<IosSwitch>(R.id.swithReceiveState).isChecked) {
            1
        } else {
            0
        }

        // The dialog is shown before the request, and fetchBusinessInfoSuccss or switchShopError
        // dismisses it.
        CustomProgress.show(activity, "", false, false, null)
        mPresenter?.switchShop(businessId!!, managerType)
    }
}
