/*
 * Shows a shop's profile page. Once the enter animation ends, it observes the repository's
 * business info, caches the latest non-null value in businessInfo and fills the banner, header,
 * counters, membership tier and text fields through showShopInfo. A null value raises a completion
 * prompt, and the page pops if the prompt emits false. Toolbar items open the employee and edit
 * screens. The advert, style, QR code and verification fields open their screens only while
 * businessInfo is non-null; otherwise they show a "complete shop info" dialog. The presenter's
 * success, empty and error callbacks also update the page.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.NoticeDialogHelper
import com.belvevia.formaintenance.module.common.kt.toChinese
import com.belvevia.formaintenance.util.ClickState
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopLevel
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.isManager
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImage
import com.belvevia.formaintenance.v4.base.widget.ShopCompleteDialog
import com.belvevia.formaintenance.v4.personal.employee.EmployeeQRcoderFragment
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreListManagerFragment
import com.belvevia.formaintenance.widget.BannerImageLoader
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import kotlinx.android.synthetic.main.qd_frag_store_v4.*

/**
 * 金粉店资料
 */
class GoldStoreFragmentV4 : BaseFragmentV4<GoldStoreContract.Presenter>(), GoldStoreContract.View {

    // Latest non-null info from the observer. The edit menu uses null to pick the create screen,
    // and four field click handlers use it to decide between navigating and showing the dialog.
    // fetchBusinessInfoEmpty sets it back to null.
    var businessInfo: BusinessInfo? = null

    override fun createPresenter(): GoldStoreContract.Presenter = GoldStorePresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.qd_frag_store_v4, null, false)

    // The menu is inflated before setListener runs, because setListener finds its items by id;
    // with no menu, those lookups return null and no item listener would be attached.
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        toolBar?.apply {
            title = "金粉店资料"
        }
        toolBar?.inflateMenu(R.menu.menu_store_home)
        setListener()
    }

    private fun setListener() {
        toolBar?.setNavigationOnClickListener {
            pop()
        }

        // businessEmpty is read at click time, so it reflects whether info had loaded by the
        // moment of the tap.
        toolBar?.menu?.findItem(R.id.menu_item_employee_manager)?.setOnMenuItemClickListener {
            startWithRoot(GoldStoreListManagerFragment().also {
                it.businessEmpty = businessInfo == null
                it.style { style = R.style.AppThemeV4_Light }
            })
            true
        }

        toolBar?.menu?.findItem(R.id.menu_item_edit)?.setOnMenuItemClickListener {
            // The screen opens only when ClickState.clickState(toolBar, 2000L) returns
            // SINGLE_CLICK. The listener returns true in every case, so the item click is always
            // consumed.
            if (ClickState.clickState(toolBar, 2000L) == ClickState.SINGLE_CLICK) {
                // With no info loaded, the create screen opens with isEdit "0". Once info exists,
                // the older edit screen opens with isEdit "1".
                if (businessInfo == null) {
                    startWithRoot(GoldStoreEditFragmentV4().also {
                        it.isEdit = "0"
                        it.style { style = R.style.AppThemeV4_Light }
                    })
                } else {
                    startWithRoot(GoldStoreEditOldFragmentV4().also {
                        it.isEdit = "1"
                        it.style { style = R.style.AppThemeV4_Light }
                    })
                }
            }
            true
        }

        // This is the only one of the four guarded targets opened with start rather than
        // startWithRoot. It is given commitInfo = 0.
        edtADVal.setThrottleOnClickListener {
            if (businessInfo != null) {
                start(ShopBannerFragment().also {
                    it.commitInfo = 0
                    it.style { style = R.style.AppThemeV4_Light }
                })
            } else {
                NoticeDialogHelper.getInstance().showBusinessDialog(context, "请完善店铺信息")
            }
        }

        edtShopStyleVal.setThrottleOnClickListener {
            if (businessInfo != null) {
                startWithRoot(ShopMineFragment().also {
                    it.isEditBusinessInfo = true
                })
            } else {
                NoticeDialogHelper.getInstance().showBusinessDialog(context, "请完善店铺信息")
            }
        }

        tvQRCoder.setThrottleOnClickListener {
            if (businessInfo != null) {
                startWithRoot(EmployeeQRcoderFragment().also {
                    it.titleStr = "金粉店二维码"
                    it.style { style = R.style.AppThemeV4_Light }
                })
            } else {
                NoticeDialogHelper.getInstance().showBusinessDialog(context, "请完善店铺信息")
            }
        }

        edtVerifyStateVal.setThrottleOnClickListener {
            if (businessInfo != null) {
                startWithRoot(ShopAuthFragment().also {
                    it.style { style = R.style.AppThemeV4_Light }
                })
            } else {
                NoticeDialogHelper.getInstance().showBusinessDialog(context, "请完善店铺信息")
            }
        }
    }

    // Binding waits for the transition to finish and is tied to this fragment as lifecycle owner.
    // Each non-null emission re-caches and re-renders the page. A null emission leaves the cached
    // businessInfo unchanged.
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        repository.businessInfo().observe(this, Observer {
            if (it != null) {
                businessInfo = it
                showShopInfo(it)
            } else {
                // 返回 false 时退出本页
                ShopCompleteDialog.tipCompleteInfo()
                    .subscribe { jump ->
                        if (!jump) {
                            pop()
                        }
                    }
            }
        })
    }

    // This only renders the page; it does not assign the businessInfo field, so the click guards
    // depend on the observer path. The edit item is visible only when isManager() is true.
    fun showShopInfo(businessInfo: BusinessInfo) {
        layoutRefresh.showNormal()
        toolBar?.menu?.findItem(R.id.menu_item_edit)?.isVisible = businessInfo.isManager()

        // A null styleList leaves the banner as it was; it is not cleared.
        businessInfo.styleList?.let {
            banner.setImageLoader(BannerImageLoader())
            banner.update(it)
        }

        businessInfo.headerImage?.let {
            ImageLoader.build()
                .load(it)
                .placeholder(R.drawable.img_ad_banner_def)
                .error(R.drawable.img_ad_banner_def)
                .context(activity)
                .into(imgHeader)
        }

        tvCompanyName.text = businessInfo.company
        // The rating bar parses the string, for example "4.5" gives 4.5f, while a null or
        // non-numeric value gives 0f. The text view beside it shows the raw string unchanged.
        rbCompanyStarLevel.rating = businessInfo.evaluateLevel?.toFloatOrNull() ?: 0f
        tvCompanyStarLevel.text = businessInfo.evaluateLevel
        tvIntegral.text = businessInfo.integral
        tvFraction.text = businessInfo.fraction
        tvDiagnosisCount.text = businessInfo.diagnosisCount
        tvCount.text = businessInfo.count

        // Only "0" to "3" are mapped to an icon and label. Any other value, or null, leaves the
        // previous icon and label in place.
        businessInfo.membershipLevel?.let {
            when (it) {
                "0" -> {
                    imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_1)
                    tvMemberVal.text = "普通会员"
                }
                "1" -> {
                    imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_2)
                    tvMemberVal.text = "黄金会员"
                }
                "2" -> {
                    imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_3)
                    tvMemberVal.text = "铂金会员"
                }
                "3" -> {
                    imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_4)
                    tvMemberVal.text = "砖石会员"
                }
            }
        }

        tvConsumeVal.text = businessInfo.consumptionLevel
        // The same getShopLevel() value appears twice: as digits in tvRankVal, and converted by
        // toChinese with the "级亲善" suffix in tvRank.
        tvRankVal.text = businessInfo.getShopLevel().toString()
        tvRank.text = "${(businessInfo.getShopLevel()).toChinese()}级亲善"
        tvAgeVal.text = "${businessInfo.fansAge}岁"
        edtShopHoursVal.setText(businessInfo.shopHours)
        // The style field shows the image count, for example 3 images gives "3张图片". When styleList
        // is null, the field keeps its earlier text.
        if (businessInfo.styleList != null) {
            edtShopStyleVal.setText("${businessInfo.styleList?.size}张图片")
        }
        edtLinkmanVal.setText(businessInfo.linkman)
        edtTelKeyVal.setText(businessInfo.tel)
        // Province, city, region and address are joined with no separator between them.
        edtAddressVal.setText("${businessInfo.province}${businessInfo.city}${businessInfo.region}${businessInfo.address}")
        edtLevelVal.setText(businessInfo.getlevelString())
        edtCategoryVal.setText(businessInfo.getCategoryString())
        edtRepairModeVal.setText(businessInfo.getRepairModeString())
        edtBrandKeyVal.setText(businessInfo.brand)
        edtScopeVal.setText(businessInfo.scope)
        tvFeatureVal.text = businessInfo.highlight
        edtVerifyStateVal.setText(businessInfo.getCertifiedStateString())

        // The verification, advert and QR code rows are shown only to managers and hidden (GONE)
        // for everyone else. The field click handlers on these rows still check businessInfo.
        if (businessInfo.isManager()) {
            layoutVerifyStateKey.visibility = View.VISIBLE
            layoutADKey.visibility = View.VISIBLE
            layoutRQCoderKey.visibility = View.VISIBLE
        } else {
            layoutVerifyStateKey.visibility = View.GONE
            layoutADKey.visibility = View.GONE
            layoutRQCoderKey.visibility = View.GONE
        }
    }

    // This renders the page only. Unlike the observer, it does not store the value in
    // businessInfo.
    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo) {
        showShopInfo(businessInfo)
    }

    @Deprecated("不再展示空页面，跳转到新增页面")
    override fun fetchBusinessInfoEmpty() {
        // Resets every bound view to default placeholders and clears the cached info. After this,
        // the guarded fields show the dialog and the edit item opens the create screen. The edit
        // item is forced visible, with no manager check.
        layoutRefresh.showNormal()
        this.businessInfo = null
        toolBar?.menu?.findItem(R.id.menu_item_edit)?.isVisible = true
        // The banner gets a single placeholder StyleImage, so it has one page to show, and is then
        // started explicitly.
        banner.setImages(
            arrayListOf(
                StyleImage(
                    0,
                    "",
                    0,
                    "",
                    0,
                    0,
                    0
                )
            )
        )
        banner.start()
        imgHeader.setImageResource(R.drawable.img_ad_banner_def)

        tvCompanyName.text = "公司名称"
        rbCompanyStarLevel.rating = 0f
        tvCompanyStarLevel.text = "0"
        tvIntegral.text = "0"
        tvFraction.text = "0"
        tvDiagnosisCount.text = "0"
        tvCount.text = "0"

        imgMemberVal.setImageResource(R.drawable.qd_icon_store_menber_1)
        tvMemberVal.text = "普通会员"

        tvConsumeVal.text = "1"
        tvRankVal.text = "1"
        tvRank.text = "1级亲善"
        tvAgeVal.text = "0岁"
        edtShopHoursVal.setText("")
        edtShopStyleVal.setText("")
        edtLinkmanVal.setText("")
        edtTelKeyVal.setText("")
        edtAddressVal.setText("")
        edtLevelVal.setText("")
        edtCategoryVal.setText("")
        edtRepairModeVal.setText("")
        edtBrandKeyVal.setText("")
        edtScopeVal.setText("")
        tvFeatureVal.text = ""
        edtVerifyStateVal.setText("")
    }

    @Deprecated("不再展示空页面，跳转到新增页面")
    override fun fetchBusinessInfoError(message: String) {
        // The error view appears only when nothing has been cached. If data is already showing, a
        // later error leaves the page as it is.
        if (businessInfo == null) {
            layoutRefresh.showErrorView()
        }
    }
}
