/*
 * Runs the screen where a store's business profile is filled in and saved, either for a new store
 * or for an existing one. Setup registers click and text listeners and subscribes to EventBus; in
 * edit mode the repository's businessInfo LiveData then fills the form through showShopInfo.
 * Pickers and child screens write their results back into the views and into the private location
 * fields, and any user change sets hasEdit, which makes leaving ask for confirmation. Saving
 * validates the form, uploads any locally picked style images and then sends one edit request. The
 * presenter's replies decide whether the saved store becomes the default before the screen closes.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Observer

import cn.qqtheme.framework.pickers.TimePicker

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.activity.MeBrandKindActivity
import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.dialog.StoreCategoryDialog
import com.belvevia.formaintenance.dialog.StoreLevelRadioDialog
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.transferdata.StoreScopeChangeEvent
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.util.StringUtils
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.getRepository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.SubmitBusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buildStyleImageList
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buildStyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.countStyleImages
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getCategoryInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getLevelInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getRePairModeInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopEnv
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopMain
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopRest
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopStation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopTitle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.toAuthPicInfo
import com.belvevia.formaintenance.v4.personal.stroe.scope.StoreScopeFragment
import com.belvevia.formaintenance.view.CustomProgress
import com.baidu.mapapi.model.LatLng
import com.jallalor.arch.common.extension.filterLength
import com.jallalor.arch.common.extension.isLocalFile
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.net.exception.ResultCodeException
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlinx.android.synthetic.main.qd_frag_goldstore_edit_old.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract View for EditStoreFragmentPresenter and as the IPicker host that
 * ImagePickerManager opens its picker from.
 */
class GoldStoreEditOldFragmentV4 : BaseFragmentV4<EditStoreFragmentContract.Presenter>(),
    EditStoreFragmentContract.View, IPicker {


    /**
     * Values for isEdit, sent to the server as strings; ACTION_CREATE also stops
     * onEnterAnimationEnd from loading the existing profile.
     */
    companion object {
        const val ACTION_CREATE = "0"
        const val ACTION_EDIT = "1"
    }

    override fun createPresenter(): EditStoreFragmentContract.Presenter {
        return EditStoreFragmentPresenter()
    }

    override fun initRootView(): Any? {
        return R.layout.qd_frag_goldstore_edit_old
    }

    /**
     * The toolbar's save entry, looked up after the menu is inflated; tapping it runs submit.
     */
    private var item: MenuItem? = null
    private var storeCategoryDialog: StoreCategoryDialog? = null
    private var storeLevelRadioDialog: StoreLevelRadioDialog? = null
    /**
     * Set by the field listeners, the header image click and the address picker, and cleared at
     * the end of showShopInfo; pop and onBackPressedSupport read it to decide whether to ask
     * before leaving.
     */
    var hasEdit = false
    /**
     * The location fields are not kept in any view: showShopInfo or onShopAddressChange fills
     * them, checkForm checks some of them and submit sends them as they are.
     */
    private var region: String? = null
    private var street: String? = null
    private var address: String? = null
    private var province: String? = null
    private var city: String? = null
    private var regionCode: String? = null
    /**
     * Kept as the text "latitude,longitude"; addressPicker splits it on the comma and
     * onShopAddressChange builds it in the same form.
     */
    private var gps: String? = null
    /**
     * These three fields have internal visibility, so other code in the same module can reach them
     * as well as this screen.
     */
    internal var headImage: String? = null
    /**
     * The five store style image slots; submit may swap local paths in it for uploaded urls before
     * it is serialised.
     */
    internal var businessStyle: StyleImageParams? = null
    /**
     * Not shown in any field; it is copied from the loaded profile and sent back unchanged on
     * save.
     */
    internal var visitCost: VisitCost? = null
    /**
     * Defaults to editing; whoever opens the screen sets ACTION_CREATE for a new store.
     */
    var isEdit: String = ACTION_EDIT
    /**
     * Run after a save once a non-null profile comes back through fetchBusinessInfoSuccss.
     */
    var onShopInfoChange: (() -> Unit)? = null
    /**
     * Run whenever the screen closes without a changed profile: after a discarded or unedited
     * exit, or when fetchBusinessInfoSuccss gets null.
     */
    var onShopInfoEmpty: (() -> Unit)? = null

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        toolBar?.setTitle("店铺资料编辑")
        toolBar?.setNavigationOnClickListener {
            pop()
        }
        // The menu must be inflated before findItem can return the save item.
        toolBar?.inflateMenu(R.menu.menu_save)

        item = toolBar?.getMenu()?.findItem(R.id.menu_item_save)

        item?.setOnMenuItemClickListener {
            submit()
            true
        }
        // Goes through the overridden pop, so the hardware back key also gets the discard check.
        setKeyBackListener {
            pop()
        }

        setListener()

        // Paired with the unregister in onDestroyView; the two @Subscribe handlers at the end
        // receive the brand and scope results.
        EventBus.getDefault().register(this)
    }

    /**
     * Loading waits until the enter animation ends; in create mode the form stays empty.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        if (isEdit == ACTION_CREATE) {
            return
        }
        // The fragment is the lifecycle owner, so each non-null emission while it is active
        // refills the form and clears hasEdit, including emissions after the user has typed.
        getRepository().businessInfo().observe(this@GoldStoreEditOldFragmentV4, Observer { t ->
            if (t == null) {
                return@Observer
            }
            showShopInfo(t)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun setListener() {

        // A new header image changes no text field, so the flag is set here by hand.
        layoutHeaderImage.setThrottleOnClickListener {
            hasEdit = true
            pickHeadImg()
        }

        edtShopHoursVal.setThrottleOnClickListener {
            onTimePicker()
        }

        edtShopStyleVal.setThrottleOnClickListener {
            ShopStyleClick(this).invoke(it)
        }

        edtAddressVal.setThrottleOnClickListener {
            addressPicker()
        }
        // Passes the dialog title and the eight category string resources, in the order the
        // dialog's radio rows are matched to them.
        edtCategoryVal.setThrottleOnClickListener {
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

        edtRepairModeVal.setThrottleOnClickListener {
            RepairModeClick(this).invoke(it)
        }

        // The brand screen is created as an object, given the flag "store" and the current brand
        // text, and pushed onto the stack; the brand field is written back in onStoreMessageEvent
        // when a STORE_BRAND_KIND_CONFIRM event arrives.
        edtBrandKeyVal.setThrottleOnClickListener {
            MeBrandKindActivity().apply {
                setBranchFlag("store", this@GoldStoreEditOldFragmentV4.edtBrandKeyVal.textTrim())
                this@GoldStoreEditOldFragmentV4.startWithRoot(this)
            }
        }

        edtFeature.setThrottleOnClickListener {
            FeatureClick(this).invoke(it)
        }

        // The scope screen starts from the current scope text; the field is updated in
        // onStoreScopeChange.
        edtScopeVal.setThrottleOnClickListener {
            StoreScopeFragment().run {
                scope = this@GoldStoreEditOldFragmentV4.edtScopeVal.textTrim()
                this@GoldStoreEditOldFragmentV4.startWithRoot(this)
            }
        }

        edtCompanyVal.filterLength(15)

        // Each text listener only sets hasEdit; edtShopHoursVal and edtLevelVal get no such
        // listener here.
        edtCompanyVal.setOnTextChangeListener {
            hasEdit = true
        }

        edtLinkmanVal.setOnTextChangeListener {
            hasEdit = true
        }

        edtTelKeyVal.setOnTextChangeListener {
            hasEdit = true
        }

        edtAddressVal.setOnTextChangeListener {
            hasEdit = true
        }

        edtCategoryVal.setOnTextChangeListener {
            hasEdit = true
        }

        edtRepairModeVal.setOnTextChangeListener {
            hasEdit = true
        }

        edtBrandKeyVal.setOnTextChangeListener {
            hasEdit = true
        }

        edtFeature.setOnTextChangeListener {
            hasEdit = true
        }

        edtScopeVal.setOnTextChangeListener {
            hasEdit = true
        }
    }

    /**
     * Copies a loaded profile into the views and into the fields that submit reads later.
     */
    private fun showShopInfo(businessInfo: BusinessInfo) {
        headImage = businessInfo.headerImage
        ImageLoader.build().load(headImage + "").context(activity).into(imgHeader)

        // The server's style list becomes a StyleImageParams; the field shows the countStyleImages
        // text, and the params object is kept for submit.
        businessInfo.styleList?.let { it.buildStyleImageParams() }?.let {
            edtShopStyleVal.text = it.countStyleImages()
            businessStyle = it
        }


        edtCompanyVal.setText(businessInfo.company)
        edtShopHoursVal.text = businessInfo.shopHours
        edtLinkmanVal.setText(businessInfo.linkman)
        edtTelKeyVal.setText(businessInfo.tel)

        province = businessInfo.province
        city = businessInfo.city
        region = businessInfo.region
        street = businessInfo.street
        address = businessInfo.address
        regionCode = businessInfo.regionCode
        gps = businessInfo.gps

        // The shown address joins province, city, region and address with no separators and leaves
        // the street out, the same form onShopAddressChange uses.
        edtAddressVal.setText(businessInfo.province + businessInfo.city + businessInfo.region + businessInfo.address)
        edtLevelVal.setCategoryData(businessInfo.level.safeInt())
        // The category and repair mode are shown as text; submit reads that text back and turns it
        // into numbers with getCategoryInt and getRePairModeInt.
        edtCategoryVal.setText(businessInfo.getCategoryString())
        edtRepairModeVal.setText(businessInfo.getRepairModeString())
        edtBrandKeyVal.setText(businessInfo.brand)
        edtFeature.setText(businessInfo.highlight)
        edtScopeVal.setText(businessInfo.scope)
        visitCost = businessInfo.visitCost
        // Filling the form is no edit of the user's.
        hasEdit = false
    }

    /**
     * Path of a save: checkForm, gather params, upload local style images, send the edit, then
     * editBusinessSuccess.
     */
    private fun submit() {
        if (!checkForm()) {
            return
        }

        // Mixes values read from the views now with the location, image and cost fields kept from
        // loading or from the address picker.
        val businessInfoParams =
            BusinessInfoParams(
                isEdit = this@GoldStoreEditOldFragmentV4.isEdit,
                headerImage = headImage,
                businessStyle = businessStyle,
                brand = edtBrandKeyVal.getValue(),
                category = edtCategoryVal.getValue(),
                province = province,
                city = city,
                region = region,
                street = street,
                address = address,
                regionCode = regionCode,
                company = edtCompanyVal.getValue(),
                level = edtLevelVal.getCategoryData().toString(),
                linkman = edtLinkmanVal.getValue(),
                repairMode = edtRepairModeVal.getValue(),
                scope = edtScopeVal.getValue(),
                shopHours = edtShopHoursVal.text.toString().trim(),
                tel = edtTelKeyVal.getValue(),
                highlight = edtFeature.getValue(),
                visitCost = visitCost,
                gps = gps
            )

        // A non-cancelable progress dialog; the success path dismisses it in onNext.
        CustomProgress.show(activity, "", false, false, null)

        // Splits the style params into a list and picks one AuthPicInfo per slot; the upload
        // callbacks below keep each one's path in step with its uploaded url.
        val styleList = businessInfoParams.businessStyle?.let { it.buildStyleImageList() }
        val mainStyle = styleList?.let { it.getShopMain() }.toAuthPicInfo()
        val titleStyle = styleList?.let { it.getShopTitle() }.toAuthPicInfo()
        val stationStyle = styleList?.let { it.getShopStation() }.toAuthPicInfo()
        val environmentStyle = styleList?.let { it.getShopEnv() }.toAuthPicInfo()
        val restStyle = styleList?.let { it.getShopRest() }.toAuthPicInfo()


        // local images are uploaded first and replaced by their remote urls
        val uploadList: MutableList<Observable<UploadImageResp>> = ArrayList()
        // Each slot is handled alike: a null slot is skipped through return@let, a remote url is
        // left as is, and only a local file gets an upload queued. For example, with a local
        // storeDisplay and a storeDoor that is already a url, uploadList ends up with one entry.
        businessInfoParams.businessStyle?.storeDisplay.let {
            it ?: return@let
            if (it.isLocalFile()) {
                uploadList.add(
                    uploadImage(it).flatMap(object : Function<UploadImageResp, Observable<UploadImageResp>> {
                        override fun apply(resp: UploadImageResp): Observable<UploadImageResp> {
                            return if (resp.isSuccess) {
                                businessInfoParams.businessStyle?.storeDisplay = resp.url
                                mainStyle.path = resp.url
                                Observable.just(resp)
                            } else {
                                Observable.error<UploadImageResp>(ResultCodeException((resp)))
                            }
                        }
                    })
                )
            }
        }
        // The same pattern for the remaining slots: storeDoor goes with titleStyle, workPosition
        // with stationStyle, storeEnvironment with environmentStyle and customerRestArea with
        // restStyle.
        businessInfoParams.businessStyle?.storeDoor.let {
            it ?: return@let
            if (it.isLocalFile()) {
                uploadList.add(
                    uploadImage(it).flatMap(object : Function<UploadImageResp, Observable<UploadImageResp>> {
                        override fun apply(resp: UploadImageResp): Observable<UploadImageResp> {
                            return if (resp.isSuccess) {
                                businessInfoParams.businessStyle?.storeDoor = resp.url
                                titleStyle.path = resp.url
                                Observable.just(resp)
                            } else {
                                Observable.error<UploadImageResp>(ResultCodeException((resp)))
                            }
                        }
                    })
                )
            }
        }
        businessInfoParams.businessStyle?.workPosition.let {
            it ?: return@let
            if (it.isLocalFile()) {
                uploadList.add(
                    uploadImage(it).flatMap(object : Function<UploadImageResp, Observable<UploadImageResp>> {
                        override fun apply(resp: UploadImageResp): Observable<UploadImageResp> {
                            return if (resp.isSuccess) {
                                businessInfoParams.businessStyle?.workPosition = resp.url
                                stationStyle.path = resp.url
                                Observable.just(resp)
                            } else {
                                Observable.error<UploadImageResp>(ResultCodeException((resp)))
                            }
                        }
                    })
                )
            }
        }
        businessInfoParams.businessStyle?.storeEnvironment.let {
            it ?: return@let
            if (it.isLocalFile()) {
                uploadList.add(
                    uploadImage(it).flatMap(object : Function<UploadImageResp, Observable<UploadImageResp>> {
                        override fun apply(resp: UploadImageResp): Observable<UploadImageResp> {
                            return if (resp.isSuccess) {
                                businessInfoParams.businessStyle?.storeEnvironment = resp.url
                                environmentStyle.path = resp.url
                                Observable.just(resp)
                            } else {
                                Observable.error<UploadImageResp>(ResultCodeException((resp)))
                            }
                        }
                    })
                )
            }
        }
        businessInfoParams.businessStyle?.customerRestArea.let {
            it ?: return@let
            if (it.isLocalFile()) {
                uploadList.add(
                    uploadImage(it).flatMap(object : Function<UploadImageResp, Observable<UploadImageResp>> {
                        override fun apply(resp: UploadImageResp): Observable<UploadImageResp> {
                            return if (resp.isSuccess) {
                                businessInfoParams.businessStyle?.customerRestArea = resp.url
                                restStyle.path = resp.url
                                Observable.just(resp)
                            } else {
                                Observable.error<UploadImageResp>(ResultCodeException((resp)))
                            }
                        }
                    })
                )
            }
        }

        // Observable.zip waits until every upload has emitted once and throws their values away;
        // businessStyle is serialised only inside flatMap, after the urls have been swapped in.
        // RxJava's zip over an empty list completes without emitting, so the edit request is
        // called directly when nothing is uploaded. Both calls pass the same arguments and must be
        // changed together; the non-null assertions on province, city and region rely on checkForm
        // having rejected empty values.
        val editObservable = if (uploadList.isNotEmpty()) Observable.zip(uploadList, Function<Array<Any>, Boolean> { true }).flatMap {
            getRepository().editBusinessInfoAgain(
                isEdit = businessInfoParams.isEdit, headerImage = businessInfoParams.headerImage,
                businessStyle = businessInfoParams.businessStyle?.toJson(),
                brand = businessInfoParams.brand, category = businessInfoParams.getCategoryInt(),
                province = businessInfoParams.province!!, city = businessInfoParams.city!!,
                region = businessInfoParams.region!!, street = businessInfoParams.street,
                address = businessInfoParams.address!!, regionCode = businessInfoParams.regionCode,
                gps = gps.toString(), company = businessInfoParams.company!!,
                level = businessInfoParams.getLevelInt(), linkman = businessInfoParams.linkman!!,
                repairMode = businessInfoParams.getRePairModeInt(),
                scope = businessInfoParams.scope!!, shopHours = businessInfoParams.shopHours!!,
                tel = businessInfoParams.tel, highlight = businessInfoParams.highlight,
                visitCost = businessInfoParams.visitCost?.toJson()
            )

        } else getRepository().editBusinessInfoAgain(
            isEdit = businessInfoParams.isEdit, headerImage = businessInfoParams.headerImage,
            businessStyle = businessInfoParams.businessStyle?.toJson(),
            brand = businessInfoParams.brand, category = businessInfoParams.getCategoryInt(),
            province = businessInfoParams.province!!, city = businessInfoParams.city!!,
            region = businessInfoParams.region!!, street = businessInfoParams.street,
            address = businessInfoParams.address!!, regionCode = businessInfoParams.regionCode,
            gps = gps.toString(), company = businessInfoParams.company!!,
            level = businessInfoParams.getLevelInt(), linkman = businessInfoParams.linkman!!,
            repairMode = businessInfoParams.getRePairModeInt(),
            scope = businessInfoParams.scope!!, shopHours = businessInfoParams.shopHours!!,
            tel = businessInfoParams.tel, highlight = businessInfoParams.highlight,
            visitCost = businessInfoParams.visitCost?.toJson()
        )

        //提交数据修改
        subscribeLifecycle(editObservable, bindLifecycle(), object : UiObserver<SubmitBusinessInfoResp>(this@GoldStoreEditOldFragmentV4){
            // The returned data is turned into text and used as the saved store's id; the progress
            // dialog is dismissed first.
            override fun onNext(resp: SubmitBusinessInfoResp) {
                super.onNext(resp)
                CustomProgress.dismissDialog()
                editBusinessSuccess(resp.data + "")
            }
        })
    }

    /**
     * Runs the checks in order and stops at the first one that fails, so only one message is shown
     * each time.
     */
    private fun checkForm(): Boolean {
        if (StringUtils.isTextViewEmpty(edtCompanyVal, "请输入店铺名称")) {
            return false
        }

        if (StringUtils.isTextViewEmpty(edtShopHoursVal, "请选择营业时间")) {
            return false
        }

        if (StringUtils.isTextViewEmpty(edtLinkmanVal, "请输入联系人")) {
            return false
        }

        if (StringUtils.isTextViewEmpty(edtTelKeyVal, "请输入店铺电话")) {
            return false
        }

        if (StringUtils.isTextViewEmpty(edtAddressVal, "请选择店铺地址")) {
            return false
        }

        // The address text can be filled while these stored parts are empty, for example a profile
        // loaded without them, so each one is checked and the user is asked to pick the address
        // again.
        if (TextUtils.isEmpty(province)) {
            showToast("省份不能为空，请重新选择地址")
            return false
        }

        if (TextUtils.isEmpty(city)) {
            showToast("城市不能为空，请重新选择地址")
            return false
        }

        if (TextUtils.isEmpty(region)) {
            showToast("地区不能为空，请重新选择地址")
            return false
        }

        // A non-empty gps is needed because addressPicker reads both sides of the comma from it.
        if (TextUtils.isEmpty(gps)) {
            showToast("店铺经纬度为空，请重新选择地址")
            return false
        }
        return true
    }

    /**
     * Three cases based on the repository's current profile: no current businessId switches
     * straight to the saved store; a different id asks whether to make the saved store the
     * default; the same id only reloads the profile through the presenter. For example, current id
     * 12 and saved id 15 lead to the dialog.
     */
    override fun editBusinessSuccess(businessId: String) {

        if (getRepository().businessInfo().value?.businessId == null) {
            //无默认
            mPresenter?.switchShop(businessId, 1)
            return

        }
        if (businessId != getRepository().businessInfo().value?.businessId) {
            //有默认但非此家
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("该金粉店未设置为默认，需要设置为默认吗？")
                .withLeftWords("以后再说")
                .withRightWords("确定")
                .withLeftClickListener {
                    // Declining keeps the current default and closes as if no profile came back,
                    // so onShopInfoEmpty runs.
                    fetchBusinessInfoSuccss(null)
                }
                .withRightClickListener {
                    mPresenter?.switchShop(businessId, 1)
                }
                .build().showAuthDialog()
            return
        }

        mPresenter?.fetchBusinessInfo()
    }

    /**
     * Ends every save path: announces the change, tells the caller which outcome happened, shows
     * the saved message and closes.
     */
    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo?) {
        // An EvenTag named "UpdateStore" with no payload, posted before the screen closes.
        EventBus.getDefault().post(EvenTag.build("UpdateStore", null))

        if (businessInfo != null) {
            onShopInfoChange?.invoke()
        } else {
            onShopInfoEmpty?.invoke()
        }
        toast("金粉店资料保存成功")
        // Skips the overridden pop below: the form is saved, so there is nothing to discard.
        super.pop()
    }

    /**
     * Forwards results to ImagePickerManager so the CallBack set in pickHeadImg gets the chosen
     * images.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The callback is set before the permission request, so it is already in place when the picker
     * returns.
     */
    private fun pickHeadImg() {
        ImagePickerManager.setCallBack(object : CallBack {
            override fun onSelected(images: ArrayList<ImageItem>?) {
                // Only the first chosen image is used; an empty or null selection does nothing and
                // shows no progress.
                if (images != null && images.size > 0) {
                    showProgress("")
                    val imgPath = images[0].path
                    uploadShopHeadImg(imgPath)
                }

            }

            override fun onPreviewed(images: ArrayList<ImageItem>?) {
            }
        })
        val permissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Camera and storage access are requested together; the picker opens only if they are
        // granted, and a refusal shows a message.
        JBTPermissionUtils.checkPermission(activity, permissions, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                ImagePickerManager.showDefalutPicker(this@GoldStoreEditOldFragmentV4)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                showToast("没有授权无法使用该功能")
            }
        })

    }

    /**
     * Reads the current hours in the form "HH:mm-HH:mm" and preselects them, with minutes rounded
     * down to 00 or 30 because the picker offers half hours. For example "08:45-17:10" preselects
     * 08:30 and 17:00. Empty text selects 09:00-18:00; non-empty text that does not split into two
     * parts on "-" sets no selection.
     */
    private fun onTimePicker() {
        val picker = TimePicker(activity, 0)
        val time = edtShopHoursVal?.text.toString().trim()
        if (!TextUtils.isEmpty(time)) {
            val times = time.split("-")
            if (times.isNotEmpty() && times.size == 2) {
                val startHour = times[0].split(":")[0]
                val startMin = times[0].split(":")[1]
                val endHour = times[1].split(":")[0]
                val endMin = times[1].split(":")[1]
                val start = if (TextUtils.isEmpty(startMin) || startMin.toInt() < 30) "00" else "30"
                val end = if (TextUtils.isEmpty(endMin) || endMin.toInt() < 30) "00" else "30"
                if (!TextUtils.isEmpty(startHour) && !TextUtils.isEmpty(start) && !TextUtils.isEmpty(endHour) && !TextUtils.isEmpty(end)) {
                    picker.setSelectedItem(startHour, start, endHour, end)
                } else {
                    picker.setSelectedItem("09", "00", "18", "00")
                }
            }
        } else {
            picker.setSelectedItem("09", "00", "18", "00")
        }
        picker.setShowHalfHour(true)
        picker.setTopLineVisible(false)
        picker.setTitleText("开始时间", "结束时间")
        // Writes the choice back in the same "hour:minute-hour:minute" form that is parsed above.
        picker.setOnTimePickListener { hour, minute, endHour, endMinute ->
            val shopHours = "$hour:$minute-$endHour:$endMinute"
            edtShopHoursVal?.text = shopHours
        }
        picker.show()
    }

    /**
     * Opens the service area screen seeded with the stored address parts and, when gps is set, a
     * LatLng parsed from it; the picked result goes through onShopAddressChange and marks the form
     * edited.
     */
    private fun addressPicker() {
        ServiceAreaFragment().run {
            val item = LocationAddress().apply {
                this.province = this@GoldStoreEditOldFragmentV4.province
                this.city = this@GoldStoreEditOldFragmentV4.city
                this.region = this@GoldStoreEditOldFragmentV4.region
                this.address = this@GoldStoreEditOldFragmentV4.address
                this.regionCode = this@GoldStoreEditOldFragmentV4.regionCode
                if (!TextUtils.isEmpty(this@GoldStoreEditOldFragmentV4.gps)) {
                    // gps is stored as "latitude,longitude"
                    this.latLng = LatLng(
                        this@GoldStoreEditOldFragmentV4.gps!!.split(",")[0].safeDouble(),
                        this@GoldStoreEditOldFragmentV4.gps!!.split(",")[1].safeDouble()
                    )
                }
            }
            setEditStoreMessageInfo(item)
            onServiceAreaDone = {
                onShopAddressChange(it)
                hasEdit = true
            }

            this@GoldStoreEditOldFragmentV4.startWithRoot(this)
        }
    }

    /**
     * A null result changes nothing. The street is stored for submit but left out of the shown
     * text, and gps is rebuilt as "latitude,longitude", for example "31.2,121.5".
     */
    fun onShopAddressChange(info: LocationAddress?) {
        if (info != null) {
            val location = info.province + info.city + info.region + info.address
            province = info.province
            city = info.city
            region = info.region
            street = info.street
            address = info.address
            gps = info.latLng.latitude.toString() + "," + info.latLng.longitude
            regionCode = info.regionCode

            edtAddressVal.setText(location)
        }

    }

    /**
     * Builds a single-choice dialog whose rows radio_linear1 to radio_linear8 put store_category_1
     * to store_category_8 into the category field.
     */
    private fun showStoreCategoryDialog(
        strLevel: Int,
        strCategory1: Int,
        strCategory2: Int,
        strCategory3: Int,
        strCategory4: Int,
        strCategory5: Int,
        strCategory6: Int,
        strCategory7: Int,
        strCategory8: Int
    ) {
        val builder = StoreCategoryDialog.Builder(context)
        builder.setTitle(strLevel)

        builder.setItems(
            strCategory1, strCategory2, strCategory3, strCategory4, strCategory5, strCategory6,
            strCategory7, strCategory8
        )
        // The listener is created before the dialog exists; it reads storeCategoryDialog when a
        // row is clicked, by which time the field has been set below.
        builder.updatePeriodDialogOnClickListener(View.OnClickListener {
            if (it.id == R.id.radio_linear1) {
                storeCategoryDialog?.dismiss()
                edtCategoryVal.setText(R.string.store_category_1)
            } else if (it.id == R.id.radio_linear2) {
                storeCategoryDialog?.dismiss()
                edtCategoryVal.setText(R.string.store_category_2)
            } else if (it.id == R.id.radio_linear3) {
                storeCategoryDialog?.dismiss()
                edtCategoryVal.setText(R.string.store_category_3)
            } else if (it.id == R.id.radio_linear4) {
                storeCategoryDialog?.dismiss()
                edtCategoryVal.setText(R.string.store_category_4)
            } else if (it.id == R.id.radio_linear5) {
                storeCategoryDialog?.dismiss()
                edtCategoryVal.setText(R.string.store_category_5)
            } else if (it.id == R.id.radio_linear6) {
                storeCategoryDialog?.dismiss()
                edtCategoryVal.setText(R.string.store_category_6)
            } else if (it.id == R.id.radio_linear7) {
                storeCategoryDialog?.dismiss()
                edtCategoryVal.setText(R.string.store_category_7)
            } else if (it.id == R.id.radio_linear8) {
                storeCategoryDialog?.dismiss()
                edtCategoryVal.setText(R.string.store_category_8)
            }
        })

        storeCategoryDialog = builder.create()
        storeCategoryDialog?.setCancelable(false)
        storeCategoryDialog?.setCanceledOnTouchOutside(true)
        storeCategoryDialog?.show()
    }

    /**
     * Asks the repository for a pre-upload with the GRAB_HEAD type; ShopHeadImgObserver gets the
     * response together with the local path.
     */
    fun uploadShopHeadImg(path: String) {
        val repository = AppProperty.repository
        val observable =
            repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_HEAD.name)
        subscribeLifecycle(observable, bindLifecycle(), ShopHeadImgObserver(this@GoldStoreEditOldFragmentV4, path))
    }

    /**
     * A cold Observable: ImageUploader runs only when something subscribes, which here is the zip
     * in submit.
     */
    fun uploadImage(filePath: String): Observable<UploadImageResp> =
        Observable.create(ImageUploader(this@GoldStoreEditOldFragmentV4, filePath))

    /**
     * With unsaved edits a confirm dialog is shown and the screen closes only if the user
     * confirms; the cancel button has no listener. Either way of leaving runs onShopInfoEmpty
     * first.
     */
    override fun pop() {
        if (hasEdit) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("是否放弃编辑")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener {
                    onShopInfoEmpty?.invoke()
                    super.pop()
                }
                .build().showAuthDialog()
            return
        }
        onShopInfoEmpty?.invoke()
        super.pop()
    }

    /**
     * Returns true while the discard dialog is showing so the back press is consumed; confirming
     * closes through super.pop, like pop does.
     */
    override fun onBackPressedSupport(): Boolean {
        if (hasEdit) {
            CommonDialogHelper.builder()
                .withContext(activity)
                .withTitleWords("提示")
                .withContentWords("是否放弃编辑")
                .withLeftWords("取消")
                .withRightWords("确定")
                .withRightClickListener {
                    onShopInfoEmpty?.invoke()
                    super.pop()
                }
                .build().showAuthDialog()
            return true
        }
        onShopInfoEmpty?.invoke()
        return super.onBackPressedSupport()
    }

    /**
     * Runs on the main thread; an event with no event type, or any type other than
     * STORE_BRAND_KIND_CONFIRM, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreMessageEvent(event: StoreMessage) {
        val message = event.message
        event.event?.let {
            when (it) {
                Event.STORE_BRAND_KIND_CONFIRM -> {
                    edtBrandKeyVal.setText(message!!.message)
                }
                else -> {}
            }
        }
    }

    /**
     * Called on the main thread with the scope chosen on the scope screen; the field's text
     * listener then sets hasEdit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreScopeChange(event: StoreScopeChangeEvent) {
        edtScopeVal.setText(event.storeScope)
    }
}
