/*
 * Edits a store profile. onViewCreated takes the current BusinessInfo from the repository, fills
 * the form and wires each row to a time picker, a radio dialog or a child screen, whose result
 * comes back through a callback or an EventBus event. The address is kept in four private fields,
 * separate from the displayed text; showShopInfo or onShopAddressChange sets them and saveShopInfo
 * reads them. saveShopInfo validates the form, turns the displayed labels into codes and submits
 * them through the repository; on success it pops and calls onShopInfoChange. The EventBus
 * registration at the end of onViewCreated is paired with the unregister in onDestroyView, and
 * onDestroy calls onShopInfoEmpty when the repository still holds no store info.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.qqtheme.framework.pickers.TimePicker
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.MeBrandKindActivity
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.dialog.StoreCategoryDialog
import com.belvevia.formaintenance.dialog.StoreLevelRadioDialog
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.model.StoreMessageInfo
import com.belvevia.formaintenance.module.common.kt.safeValue
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.framework.prestenter.IPresenter
import kotlinx.android.synthetic.main.qd_fragment_edit_store.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 对应资源 qd_fragment_edit_store 是给 型金粉店用的
 */
@Deprecated("replace to GoldStoreEditFragmentV4")
class GoldStoreEditFragment : BaseFragmentV4<IPresenter>() {

    /**
     * A snapshot of the repository value, taken once in onViewCreated; a successful save in this
     * class does not reassign it.
     */
    var shopInfo: BusinessInfo? = null
    /**当shopInfo改变时回调*/
    var onShopInfoChange: ((BusinessInfo)-> Unit)? = null
    /**页面销毁时仓库中店铺信息仍为空则回调*/
    var onShopInfoEmpty: (()-> Unit)? = null
    /**
     * Kept so that the click listener can dismiss the open dialog; each call to
     * showStoreCategoryDialog replaces the reference.
     */
    private var storeCategoryDialog: StoreCategoryDialog? = null
    /**
     * Kept for onStoreLevelClick to dismiss; each call to showStoreLevelDialog replaces the
     * reference.
     */
    private var storeLevelRadioDialog: StoreLevelRadioDialog? = null
    /**
     * The four address parts start as "", so saveShopInfo rejects the form until showShopInfo or
     * onShopAddressChange fills all of them.
     */
    private var province: String? = ""
    private var city: String? = ""
    private var region: String? = ""
    private var address: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.qd_fragment_edit_store, container, false)

    /**
     * The synthetic view ids are only usable after inflation, so all view setup and wiring happens
     * here rather than in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolBar.title = getString(R.string.qd_edit)
        toolBar.setNavigationOnClickListener {
            pop()
        }
        toolBar.inflateMenu(R.menu.menu_save)
        // Returning true from the listener consumes the click on the save item.
        toolBar.menu.findItem(R.id.menu_item_save)
            .setOnMenuItemClickListener {
                saveShopInfo()
                true
            }
        // A null value leaves every field empty, because showShopInfo returns early.
        shopInfo = getRepository().businessInfo().value as BusinessInfo?
        showShopInfo(shopInfo)
        llShopHours.setThrottleOnClickListener {
            onTimePicker()
        }

        // 地址不可在此修改, 点击不做处理
        llShopAddress.setThrottleOnClickListener {
        }

        // The chosen label text is what gets stored in tvLevelStr. saveShopInfo later compares
        // that text with the same string resources to find the level code, so the labels here and
        // there must match.
        llLevelStr.setThrottleOnClickListener {
            showStoreLevelDialog(
                R.string.store_level_title,
                R.string.store_level_1,
                R.string.store_level_2,
                R.string.store_level_3
            )
        }

        // As with the level row, only the label text reaches tvCategory, and saveShopInfo maps
        // that text back to a sheettype code.
        llCategory.setThrottleOnClickListener {
            showStoreCategoryDialog(
                R.string.store_level_title2,
                R.string.store_category_1,
                R.string.store_category_2,
                R.string.store_category_3,
                R.string.store_category_4,
                R.string.store_category_5,
                R.string.store_category_6,
                R.string.store_category_7,
                R.string.store_category_8
            )
        }

        llRepairMode.setThrottleOnClickListener {
            val serviceModeFragmentV4 = ServiceModeFragmentV4()
            // The current comma-separated text becomes the preselection. dropLastWhile removes
            // trailing empty pieces: "A,B," gives [A, B], and an empty text gives [""], which
            // becomes an empty array.
            val str: String = tvRepairMode.textTrim()
            serviceModeFragmentV4.setSelectedData(str.split(Regex(",")).dropLastWhile { it.isEmpty() }
                .toTypedArray())
            // The child screen reports its choice through this callback, which writes it straight
            // into tvRepairMode.
            serviceModeFragmentV4.setOnServiceModeChange { serviceMode, _ ->
                tvRepairMode.text = serviceMode
            }
            startWithRoot(serviceModeFragmentV4)
        }

        llBrand.setThrottleOnClickListener {
            val brandKindFragment = MeBrandKindActivity()
            val str: String = tvBrand.text.toString().trim()
            // Passes the flag "store" and the current brand text. tvBrand is also updated by
            // onStoreMessageEvent when a STORE_BRAND_KIND_CONFIRM event arrives.
            brandKindFragment.setBranchFlag("store", str)
            startWithRoot(brandKindFragment)

        }

        llScope.setThrottleOnClickListener {
            val storeScopeFragment = StoreScopeFragment()
            val scope: String = tvScope.text.toString()
            // The current scope is handed over by assignment. The new value comes back as a
            // StoreScopeChangeEvent, handled by onStoreScopeChange.
            storeScopeFragment.scope = scope
            startWithRoot(storeScopeFragment)
        }
        // Registered last, after all views are bound, so that events delivered on the main thread
        // can safely touch views.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this unregister, events would still reach the handlers after their synthetic
        // views are gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fills the form from dataBean and does nothing when it is null. The address parts go into the
     * fields through safeValue, while the displayed address is the plain concatenation of the four
     * parts. Level, category and repair mode are shown through the string helpers on BusinessInfo.
     * Focus ends on the license name field.
     */
    fun showShopInfo(dataBean: BusinessInfo?) {
        if (dataBean == null) {
            return
        }
        province = dataBean.province.safeValue()
        city = dataBean.city.safeValue()
        region = dataBean.region.safeValue()
        address = dataBean.address.safeValue()
        etLicenseName.setText(dataBean.company)
        etAbbreviation.setText(dataBean.abbreviation)
        tvShopHours.text = dataBean.shopHours
        etLinkMan.setText(dataBean.linkman)
        etShopPhone.setText(dataBean.tel)
        val s: String = dataBean.province + dataBean.city + dataBean.region + dataBean.address
        tvShopAddress.text = s
        tvLevelStr.text = dataBean.getlevelString()
        tvCategory.text = dataBean.getCategoryString()
        val countryMode: String = dataBean.getRepairModeString()
        tvRepairMode.text = countryMode
        tvBrand.text = dataBean.brand
        tvScope.text = dataBean.scope
        etLicenseName.isFocusable = true
        etLicenseName.isFocusableInTouchMode = true
        etLicenseName.requestFocus()
    }


    /**
     * Opens a half-hour picker preset from tvShopHours, which is expected in the form "H:M-H:M".
     * Minutes are rounded down to 00 or 30 so they match the picker's steps. For example,
     * "08:45-17:10" presets 08:30 to 17:00. Empty text presets 09:00 to 16:00. Text that does not
     * split into exactly two parts on "-" leaves the picker's own selection.
     */
    fun onTimePicker() {
        val picker = TimePicker(activity, 0)
        var str = tvShopHours?.text.toString().trim()
        if (!TextUtils.isEmpty(str)) {
            val strings = str.split("-")
            if (strings.isNotEmpty() && strings.size == 2) {
                val startHour = strings[0].split(":")[0]
                var startMinute = strings[0].split(":")[1]
                val endHour = strings[1].split(":")[0]
                var endMinute = strings[1].split(":")[1]
                startMinute = if (TextUtils.isEmpty(startMinute)
                    || Integer.parseInt(startMinute) < 30
                ) {
                    "00"
                } else {
                    "30"
                }
                endMinute = if (TextUtils.isEmpty(endMinute)
                    || Integer.parseInt(endMinute) < 30
                ) {
                    "00"
                } else {
                    "30"
                }
                if (!TextUtils.isEmpty(startHour) && !TextUtils.isEmpty(startMinute) && !TextUtils.isEmpty(
                        endHour
                    ) && !TextUtils.isEmpty(endMinute)
                ) {
                    picker.setSelectedItem(startHour, startMinute, endHour, endMinute)
                } else {
                    picker.setSelectedItem("09", "00", "16", "00")
                }
            }
        } else {
            picker.setSelectedItem("09", "00", "16", "00")
        }
        picker.setShowHalfHour(true)
        picker.setTopLineVisible(false)
        picker.setTitleText("开始时间", "结束时间")
        // Writes the pick back in the same "H:M-H:M" shape that the parser above reads, so the
        // next opening of the picker can preset it.
        picker.setOnTimePickListener { hour, minute, hour1, minute1 ->
            str = hour + ":" + minute + "-" + hour1 + ":" + minute1
            tvShopHours.text = str
        }
        picker.show()
    }

    /**
     * Only STORE_BRAND_KIND_CONFIRM is handled: its message text becomes the brand. Every other
     * event value, and a null event, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreMessageEvent(event: StoreMessage) {
        val storeMessage: StoreMessageInfo? = event.getMessage()
        if (event.event!=null) {
            when (event.event) {
                Event.STORE_BRAND_KIND_CONFIRM -> {
                    tvBrand.text = storeMessage!!.message
                }
                else -> {}
            }
        }
    }

    /**
     * Updates both the fields that saveShopInfo validates and the displayed address. Setting only
     * tvShopAddress would not pass validation.
     */
    fun onShopAddressChange(info: StoreMessageInfo) {
        val s: String = info.province + info.city + info.region + info.address
        province = info.province
        city = info.city
        region = info.region
        address = info.address
        tvShopAddress.text = s
    }

    /**
     * Builds a three-option dialog whose choices are handled by onStoreLevelClick, and keeps the
     * dialog in storeLevelRadioDialog so the listener can close it.
     */
    fun showStoreLevelDialog(
        title: Int, text1: Int, text2: Int, text3: Int
    ) {
        val builder: StoreLevelRadioDialog.Builder = StoreLevelRadioDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(text1, text2, text3)
        builder.updatePeriodDialogOnClickListener(onStoreLevelClick)
        storeLevelRadioDialog = builder.create()
        storeLevelRadioDialog?.setCancelable(false);
        storeLevelRadioDialog?.setCanceledOnTouchOutside(true)
        storeLevelRadioDialog?.show()
    }

    fun showStoreCategoryDialog(
        title: Int, text1: Int, text2: Int, text3: Int,
        text4: Int, text5: Int, text6: Int, text7: Int, text8: Int
    ) {
        val builder: StoreCategoryDialog.Builder = StoreCategoryDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(text1, text2, text3, text4, text5, text6, text7, text8)
        builder.updatePeriodDialogOnClickListener(onStoreCategoryClick)
        storeCategoryDialog = builder.create()
        storeCategoryDialog?.setCancelable(false);
        storeCategoryDialog?.setCanceledOnTouchOutside(true)
        storeCategoryDialog?.show()
    }

    /**
     * Maps radio ids 1 to 3 to the three level labels, closing the dialog before setting the text.
     * Any other id leaves both the dialog and tvLevelStr unchanged.
     */
    private val onStoreLevelClick: View.OnClickListener = View.OnClickListener {
        val i = it.id
        if (i == R.id.radio_linear1) {
            storeLevelRadioDialog?.dismiss()
            tvLevelStr.setText(R.string.store_level_1)
        } else if (i == R.id.radio_linear2) {
            storeLevelRadioDialog?.dismiss()
            tvLevelStr.setText(R.string.store_level_2)
        } else if (i == R.id.radio_linear3) {
            storeLevelRadioDialog?.dismiss()
            tvLevelStr.setText(R.string.store_level_3)
        }
    }

    /**
     * Handles the ids radio_linear1 to radio_linear8. Any other id leaves the dialog open and
     * tvCategory unchanged.
     */
    private val onStoreCategoryClick: View.OnClickListener = View.OnClickListener {
        val i = it.id
        if (i == R.id.radio_linear1) {
            storeCategoryDialog?.dismiss()
            tvCategory.setText(R.string.store_category_1)
        } else if (i == R.id.radio_linear2) {
            storeCategoryDialog?.dismiss()
            tvCategory.setText(R.string.store_category_2)
        } else if (i == R.id.radio_linear3) {
            storeCategoryDialog?.dismiss()
            tvCategory.setText(R.string.store_category_3)
        } else if (i == R.id.radio_linear4) {
            storeCategoryDialog?.dismiss()
            tvCategory.setText(R.string.store_category_4)
        } else if (i == R.id.radio_linear5) {
            storeCategoryDialog?.dismiss()
            tvCategory.setText(R.string.store_category_5)
        } else if (i == R.id.radio_linear6) {
            storeCategoryDialog?.dismiss()
            tvCategory.setText(R.string.store_category_6)
        } else if (i == R.id.radio_linear7) {
            storeCategoryDialog?.dismiss()
            tvCategory.setText(R.string.store_category_7)
        } else if (i == R.id.radio_linear8) {
            storeCategoryDialog?.dismiss()
            tvCategory.setText(R.string.store_category_8)
        }
    }

    /**
     * Reads every field and validates them in a fixed order. The first failing check shows its
     * toast and returns, so only one message appears per attempt. The label texts are then mapped
     * to codes and submitted.
     */
    private fun saveShopInfo() {
        val company: String = etLicenseName.text.toString()
        val abbreviation: String = etAbbreviation.text.toString()
        val shopHours: String = tvShopHours.text.toString()
        val linkman: String = etLinkMan.text.toString()
        val tel: String = etShopPhone.text.toString()
        val serviceLevel: String = tvLevelStr.text.toString()
        val serviceStoreKind: String = tvCategory.text.toString()
        val countryMode: String = tvRepairMode.text.toString()
        val brand: String = tvBrand.text.toString()
        val scope: String = tvScope.text.toString()
        if (company.isEmpty()) {
            toast(R.string.store_edit_username_hint)
            return
        }
        if (abbreviation.isEmpty()) {
            toast(R.string.store_edit_item1_hint)
            return
        }
        if (shopHours.isEmpty()) {
            toast(R.string.store_item2_toast)
            return
        }
        if (linkman.isEmpty()) {
            toast(R.string.store_edit_item3_hint)
            return
        }
        // The phone number must be exactly 11 characters long; its content is not checked.
        if (tel == "" || tel.length != 11) {
            toast(R.string.store_edit_item4_hint)
            return
        }
        // Checks the private address fields rather than the text of tvShopAddress.
        if (province.isNullOrEmpty() || city.isNullOrEmpty() || region.isNullOrEmpty() || address.isNullOrEmpty()) {
            toast(R.string.store_item5_toast)
            return
        }
        if (serviceLevel.isEmpty()) {
            toast(R.string.store_item6_toast)
            return
        }
        if (serviceStoreKind.isEmpty()) {
            toast(R.string.store_item6_toast)
            return
        }
        if (countryMode.isEmpty()) {
            toast(R.string.store_item8_toast)
            return
        }
        if (brand.isEmpty()) {
            toast(R.string.store_item9_toast)
            return
        }
        if (scope.isEmpty()) {
            toast(R.string.store_edit_item_hint)
            return
        }
        // If the fragment is detached, resources is null and every branch below compares against
        // null. No String matches, so sheettype falls to "6" and level falls to "0".
        val resources = activity?.resources
        // Category labels map to codes as follows: 1→"1", 2→"4", 3→"2", 4→"0", 5→"7", 6→"3". Any
        // other text, including categories 7 and 8, gives "6".
        val sheettype: String = when (serviceStoreKind) {
            resources?.getString(R.string.store_category_1) -> {
                "1"
            }
            resources?.getString(R.string.store_category_2) -> {
                "4"
            }
            resources?.getString(R.string.store_category_3) -> {
                "2"
            }
            resources?.getString(R.string.store_category_4) -> {
                "0"
            }
            resources?.getString(R.string.store_category_5) -> {
                "7"
            }
            resources?.getString(R.string.store_category_6) -> {
                "3"
            }
            else -> {
                "6"
            }
        }
        // Level labels 1 to 3 map to "0", "1" and "2". Unrecognised text also gives "0", the same
        // code as level 1.
        val level: String = when (serviceLevel) {
            resources?.getString(R.string.store_level_1) -> {
                "0"
            }
            resources?.getString(R.string.store_level_2) -> {
                "1"
            }
            resources?.getString(R.string.store_level_3) -> {
                "2"
            }
            else -> {
                "0"
            }
        }
        //0上门和到店都有 1上门服务 2到店服务
        val fashion = if ((countryMode.contains("上门服务") && countryMode.contains("到店服务"))
            || countryMode.contains("上门到店")
        ) {
            "0"
        } else if (countryMode.contains("上门服务")) {
            "1"
        } else if (countryMode.contains("到店服务")) {
            "2"
        } else {
            ""
        }
        // The arguments are positional Strings, so their order must match the repository method's
        // parameter list exactly.
        getRepository().submitShopInfoUpdateAndRefresh(
            abbreviation, shopHours, linkman,
            province, city, region, tel,
            address, address, level,
            brand, company, sheettype, fashion, scope
        ).subscribeLifecycle(
            bindLifecycle(),
            object : UiObserver<BusinessInfoResp>(this) {
                // On success, shows a toast, pops this screen and then passes the returned
                // BusinessInfo to onShopInfoChange. The callback therefore runs after the pop has
                // been requested.
                override fun onNext(t: BusinessInfoResp) {
                    super.onNext(t)
                    toast("金粉店资料保存成功")
                    pop()
                    onShopInfoChange?.invoke(t.businessInfo!!)
                }
            }
        )
    }

    /**
     * Lets the caller react when the user leaves without the repository ever getting store info.
     * The check runs on destroy, not on pop, so it sees the final repository state.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (getRepository().businessInfo().value == null) {
            onShopInfoEmpty?.invoke()
        }
    }

    override fun onBackPressedSupport(): Boolean {
        return super.onBackPressedSupport()
    }

    /**
     * No presenter is created for this screen.
     */
    override fun createPresenter(): IPresenter? {
        return null
    }

    /**
     * Delivered on the main thread, so the scope text can be written to the view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreScopeChange(event: StoreScopeChangeEvent)  {
        tvScope.text = event.storeScope
    }
}
