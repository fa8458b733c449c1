/*
 * Runs the form for creating or editing a store profile: header image, two style photos, name,
 * hours, contact person, phone, address and category. When editing, it loads the current profile
 * from the repository and fills the form. Saving checks the form, then uploads any local images.
 * Only after every upload succeeds does it send the profile, with the returned URLs in place of
 * the local paths. It then either switches to the new store or asks whether to make it the
 * default, and tells the host through onShopInfoChange or onShopInfoEmpty. Leaving with unsaved
 * edits asks for confirmation first and saves a JSON draft of the form.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import cn.qqtheme.framework.pickers.TimePicker
import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.R
import com.jallalor.mds.im.activity.common.map.LocationAddress
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.dialog.StoreCategoryDialog
import com.belvevia.formaintenance.dialog.StoreLevelRadioDialog
import com.belvevia.formaintenance.model.StoreMessage
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.util.ClickState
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
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImage
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.SubmitBusinessInfoResp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.VisitCost
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buildStyleImageList
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buildStyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getCategoryInt
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopEnv
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopMain
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopRest
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopStation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopTitle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.toAuthPicInfo
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.widget.CircleImageView
import com.baidu.mapapi.model.LatLng
import com.jallalor.arch.common.extension.filterLength
import com.jallalor.arch.common.extension.isLocalFile
import com.jallalor.arch.common.extension.safeDouble
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.common.extension.toast
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.mds.im.IView.ImView
import com.jallalor.mds.im.presenter.ImPresenter
import com.jallalor.utils.gson.GsonUtils
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMUserFullInfo

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, as the image picker's host and as the IM view, so picker results
 * and IM callbacks come back into this fragment.
 */
@Suppress("CAST_NEVER_SUCCEEDS")
class GoldStoreEditFragmentV4 : BaseFragmentV4<EditStoreFragmentContract.Presenter>(), EditStoreFragmentContract.View, IPicker, ImView {

    /**
     * Never created or shown within this class.
     */
    private var storeLevelRadioDialog: StoreLevelRadioDialog? = null
    /**
     * Kept in a field so that the click listener built before the dialog exists can dismiss it;
     * the listener only runs after create() has assigned it.
     */
    private var storeCategoryDialog: StoreCategoryDialog? = null

    /**
     * The save menu item; it is also passed to ClickState so that repeated taps within 2000 ms can
     * be told apart.
     */
    private var item: MenuItem? = null
    companion object {
        /**
         * Values for isEdit, sent as the first field of BusinessInfoParams; only ACTION_CREATE
         * skips loading the existing profile.
         */
        const val ACTION_CREATE = "0"
        const val ACTION_EDIT = "1"
    }

    /**
     * Either a remote URL or a local file path picked by the user; submit uploads it when
     * isLocalFile() is true and then replaces it with the returned URL.
     */
    var headImage: String? = null
    /**
     * Set by showShopInfo from loaded data, but submit rebuilds it from the five AuthPicInfo paths
     * before sending.
     */
    private var businessStyle: StyleImageParams? = null
    /**
     * Set to true by text changes and address picks, and cleared only by a successful save; pop
     * and onBackPressedSupport use it to decide whether to ask before leaving.
     */
    var hasEdit = false
    /**
     * These address parts are held apart from the address EditText, which only shows them joined.
     * showShopInfo and onShopAddressChange fill them, and submit reads them.
     */
    private var province: String? = null
    private var city: String? = null
    private var region: String? = null
    private var street: String? = null
    private var address: String? = null
    private var regionCode: String? = null
    /**
     * Stored as "latitude,longitude", for example "31.2,121.5"; addressPicker splits it on the
     * comma to rebuild a LatLng.
     */
    private var gps: String? = null
    /**
     * Taken from the loaded profile and sent back unchanged; the form has no input for it.
     */
    private var visitCost: VisitCost? = null
    var isEdit = ACTION_EDIT

    /**
     * Host hooks: onShopInfoChange fires after a save that returns profile data; onShopInfoEmpty
     * fires on a save without data and on every exit path of pop and back.
     */
    var onShopInfoChange:(() -> Unit)? = null
    var onShopInfoEmpty:(() -> Unit)? = null

    /**
     * The last saved profile; getUsersInfoSuccess reads its header image and company name to
     * update the IM self profile.
     */
    var mBusinessInfo: BusinessInfo? = null

    var mBusinessEdit: BusinessInfo? = null

    override fun createPresenter(): EditStoreFragmentContract.Presenter = EditStoreFragmentPresenter()

    override fun initRootView(): Any? = R.layout.qd_frag_goldstore_edit

    @SuppressLint("CheckResult")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // The toolbar is looked up three times; each lookup is null-safe in case the layout has no
        // toolbar.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("店铺入驻申请")
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener { pop() }
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.inflateMenu(R.menu.menu_save)

        // The list starts empty, so all five AuthPicInfo objects are built with no image. The same
        // instances are captured by the save listener and read by every submit.
        val imgUrlList =  mutableListOf<StyleImage>()
        val headAuthInfo = imgUrlList.getShopTitle().toAuthPicInfo()
        val storeAuthInfo = imgUrlList.getShopEnv().toAuthPicInfo()
        val companyAuthInfo = imgUrlList.getShopMain().toAuthPicInfo()
        val groupAuthInfo = imgUrlList.getShopStation().toAuthPicInfo()
        val teamAuthInfo = imgUrlList.getShopRest().toAuthPicInfo()

        // Only the title and environment views are bound to picker slots. The company, group and
        // team infos are never shown, so their paths stay as built here.
        requireView().findViewById<PicAuthView>(R.id.pavTitle).setPicInfo(this, headAuthInfo, false)
        requireView().findViewById<PicAuthView>(R.id.pavTitle).isShowAuthed = false

        requireView().findViewById<PicAuthView>(R.id.pavEnv).setPicInfo(this, storeAuthInfo, false)
        requireView().findViewById<PicAuthView>(R.id.pavEnv).isShowAuthed = false

        item = requireView().findViewById<CenterToolBar>(R.id.toolBar)?.menu?.findItem(R.id.menu_item_save)
        // Only a SINGLE_CLICK result submits; any other result is ignored, and the listener still
        // returns true to consume the click.
        item?.setOnMenuItemClickListener {
            when (ClickState.clickState(item, 2000L)) {
                ClickState.SINGLE_CLICK -> {
                    submit(companyAuthInfo, headAuthInfo, groupAuthInfo, storeAuthInfo, teamAuthInfo)
                }
            }
            return@setOnMenuItemClickListener true
        }
        // Created with this fragment as the view, so getUsersInfoSuccess receives the IM user info
        // requested after a save.
        imPresenter = ImPresenter(this)
        // Hardware back goes through the overridden pop, so unsaved edits still trigger the
        // confirmation dialog.
        setKeyBackListener {
            pop()
        }
        setListener()
        // Registered here and unregistered in onDestroyView; onStoreMessageEvent only receives
        // events between the two.
        EventBus.getDefault().register(this)
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // In create mode nothing is loaded and the form starts empty; otherwise the repository's
        // profile LiveData is observed, tied to this fragment's lifecycle.
        if (isEdit == ACTION_CREATE) {
        } else {
            val businessInfoLiveData = getRepository().businessInfo()
            businessInfoLiveData.observe(this, OnEnterAnimationEndObserver(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The address and category fields are EditTexts but are filled through pickers on click. Their
     * text-change listeners still mark the form as edited when a picker writes to them.
     */
    private fun setListener() {
        requireView().findViewById<RelativeLayout>(R.id.layoutHeaderImage).setThrottleOnClickListener {
            pickHeadImg()
        }

        requireView().findViewById<TextView>(R.id.edtShopHoursVal).setThrottleOnClickListener {
            onTimePicker()
        }

        requireView().findViewById<EditText>(R.id.edtAddressVal).setThrottleOnClickListener {
            addressPicker()
        }

        requireView().findViewById<EditText>(R.id.edtCategoryVal).setThrottleOnClickListener {
            showStoreCategoryDialog(R.string.store_level_title2, R.string.store_category_1, R.string.store_category_2, R.string.store_category_3,
                    R.string.store_category_4, R.string.store_category_5, R.string.store_category_6, R.string.store_category_7, R.string.store_category_8)
        }

        // The store name gets a length filter of 15.
        requireView().findViewById<EditText>(R.id.edtCompanyVal).filterLength(15)

        requireView().findViewById<EditText>(R.id.edtCompanyVal).setOnTextChangeListener { hasEdit = true }
        requireView().findViewById<EditText>(R.id.edtLinkmanVal).setOnTextChangeListener { hasEdit = true }
        requireView().findViewById<EditText>(R.id.edtTelKeyVal).setOnTextChangeListener { hasEdit = true }
        requireView().findViewById<EditText>(R.id.edtAddressVal).setOnTextChangeListener { hasEdit = true }
        requireView().findViewById<EditText>(R.id.edtCategoryVal).setOnTextChangeListener { hasEdit = true }
    }

    /**
     * Fills the form from a loaded profile; it is internal and has no caller in this class. The
     * style photos are shown only when styleList builds into params. The address text joins
     * province, city, region and address, while street is kept only in its field.
     */
    internal fun showShopInfo(businessInfo: BusinessInfo) {
        headImage = businessInfo.headerImage
        ImageLoader.build().load("$headImage").context(activity).into(requireView().findViewById<CircleImageView>(R.id.imgHeader))
        val styleImageParams = businessInfo.styleList?.buildStyleImageParams()
        if (styleImageParams != null) {
            val imgUrlList = styleImageParams.buildStyleImageList()
            val info = imgUrlList.getShopTitle().toAuthPicInfo()
            val info2 = imgUrlList.getShopEnv().toAuthPicInfo()
            requireView().findViewById<PicAuthView>(R.id.pavTitle).showImage(info)
            requireView().findViewById<PicAuthView>(R.id.pavEnv).showImage(info2)
            businessStyle = styleImageParams
        }

        requireView().findViewById<EditText>(R.id.edtCompanyVal).setText(businessInfo.company)
        requireView().findViewById<TextView>(R.id.edtShopHoursVal).text = businessInfo.shopHours
        requireView().findViewById<EditText>(R.id.edtLinkmanVal).setText(businessInfo.linkman)
        requireView().findViewById<EditText>(R.id.edtTelKeyVal).setText(businessInfo.tel)

        province = businessInfo.province
        city = businessInfo.city
        region = businessInfo.region
        street = businessInfo.street
        address = businessInfo.address
        regionCode = businessInfo.regionCode
        gps = businessInfo.gps
        requireView().findViewById<EditText>(R.id.edtAddressVal).setText("${businessInfo.province}${businessInfo.city}${businessInfo.region}${businessInfo.address}")

        requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(businessInfo.getCategoryString())
        visitCost = businessInfo.visitCost
    }

    /**
     * Runs only when checkForm passes. The three upload branches each turn a local path into an
     * Observable that writes the returned URL back. Any failed upload becomes a
     * ResultCodeException, so the zip fails and editBusinessInfo is never called.
     */
    private fun submit(companyAuthInfo: AuthPicInfo, headAuthInfo: AuthPicInfo, groupAuthInfo: AuthPicInfo, storeAuthInfo: AuthPicInfo, teamAuthInfo: AuthPicInfo) {
        if (checkForm()) {
            // The StyleImageParams arguments are the paths of the company, head, group, store and
            // team infos, in that order.
            businessStyle = StyleImageParams(companyAuthInfo.path, headAuthInfo.path, groupAuthInfo.path, storeAuthInfo.path, teamAuthInfo.path)
            // Built with the current headImage, which may still be a local path; the zip branch
            // copies the uploaded URL into headerImage before sending.
            val businessInfoParams = BusinessInfoParams(isEdit,
                    headImage, businessStyle, "",
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).getValue(),
                    province, city, region, street, address, regionCode, requireView().findViewById<EditText>(R.id.edtCompanyVal).getValue(),
                    "",
                    requireView().findViewById<EditText>(R.id.edtLinkmanVal).getValue(),
                    "", "",
                    requireView().findViewById<TextView>(R.id.edtShopHoursVal).text.toString().trim(),
                    requireView().findViewById<EditText>(R.id.edtTelKeyVal).getValue(),
                    "", visitCost, gps)
            // The progress dialog is dismissed only in onNext, after the save response arrives.
            CustomProgress.show(activity, "", false, false, null)
            val needUpload = mutableListOf<Observable<UploadImageResp>>()
            headImage?.let { filePath ->
                if (filePath.isLocalFile()) {
                    val uploadImage = uploadImage(filePath).flatMap {
                        if (it.isSuccess) {
                            headImage = (it.url);
                            Observable.just(it)
                        }else{
                            Observable.error<UploadImageResp>(ResultCodeException(it))
                        }
                    }
                    needUpload.add(uploadImage)
                }
            }
            // An uploaded storeDoor URL is written into the params that will be sent and into
            // headAuthInfo. That way the next submit sees a remote path and does not upload the
            // image again.
            businessStyle?.storeDoor?.let { filePath ->
                if (filePath.isLocalFile()) {
                    val uploadImage = uploadImage(filePath).flatMap {
                        if (it.isSuccess) {
                            businessInfoParams.businessStyle?.storeDoor = (it.url)
                            headAuthInfo.path = it.url
                            Observable.just(it)
                        } else {
                            Observable.error<UploadImageResp>(ResultCodeException(it))
                        }
                    }
                    needUpload.add(uploadImage)
                }
            }
            // storeEnvironment follows the same pattern, writing its URL back into storeAuthInfo.
            businessStyle?.storeEnvironment?.let { filePath ->
                if (filePath.isLocalFile()) {
                    val uploadImage = uploadImage(filePath).flatMap {
                        if (it.isSuccess) {
                            businessInfoParams.businessStyle?.storeEnvironment = (it.url)
                            storeAuthInfo.path = it.url
                            Observable.just(it)
                        } else {
                            Observable.error<UploadImageResp>(ResultCodeException(it))
                        }
                    }
                    needUpload.add(uploadImage)
                }
            }
            // Both branches call editBusinessInfo with the same arguments. The non-null assertions
            // on province, city and region rely on checkForm having rejected empty values. gps is
            // sent through a string template, and checkForm has already rejected an empty gps.
            val subscribe = if (needUpload.isNotEmpty()) {
                // submit only after every pending image upload has finished
                Observable.zip<UploadImageResp, Boolean>(needUpload) { true }.flatMap {
                    businessInfoParams.headerImage = headImage
                    getRepository().editBusinessInfo(isEdit = businessInfoParams.isEdit,
                            headerImage = businessInfoParams.headerImage, businessStyle = businessInfoParams.businessStyle?.toJson(), category = businessInfoParams.getCategoryInt(),
                            province = businessInfoParams.province!!, city = businessInfoParams.city!!, region = businessInfoParams.region!!,
                            street = businessInfoParams.street, address = businessInfoParams.address!!, regionCode = businessInfoParams.regionCode,
                            gps = "${gps}",
                            company = businessInfoParams.company!!, linkman = businessInfoParams.linkman!!, shopHours = businessInfoParams.shopHours!!, tel = businessInfoParams.tel,
                            visitCost = businessInfoParams.visitCost?.toJson())
                }
            } else {
                getRepository().editBusinessInfo(isEdit = businessInfoParams.isEdit,
                        headerImage = businessInfoParams.headerImage, businessStyle = businessInfoParams.businessStyle?.toJson(), category = businessInfoParams.getCategoryInt(),
                        province = businessInfoParams.province!!, city = businessInfoParams.city!!, region = businessInfoParams.region!!,
                        street = businessInfoParams.street, address = businessInfoParams.address!!,
                        regionCode = businessInfoParams.regionCode,
                        gps = "${gps}",
                        company = businessInfoParams.company!!, linkman = businessInfoParams.linkman!!, shopHours = businessInfoParams.shopHours!!, tel = businessInfoParams.tel,
                        visitCost = businessInfoParams.visitCost?.toJson())
            }
            subscribe.subscribeLifecycle(bindLifecycle(), object : UiObserver<SubmitBusinessInfoResp>(this) {
                override fun onNext(t: SubmitBusinessInfoResp) {
                    super.onNext(t)
                    CustomProgress.dismissDialog()
                    // The response data is turned into a string and used as the business id of the
                    // saved store.
                    editBusinessSuccess("${t.data}")
                }
            })
        }
    }

    /**
     * The checks run in order and stop at the first failure, each showing its own message. The
     * text fields come first, then the address parts and gps held in fields, which a typed address
     * alone cannot supply.
     */
    private fun checkForm(): Boolean {
        if (StringUtils.isTextViewEmpty(requireView().findViewById<EditText>(R.id.edtCompanyVal), "请输入店铺名称")) return false
        if (StringUtils.isTextViewEmpty(requireView().findViewById<TextView>(R.id.edtShopHoursVal), "请选择营业时间")) return false
        if (StringUtils.isTextViewEmpty(requireView().findViewById<EditText>(R.id.edtLinkmanVal), "请输入联系人")) return false
        if (StringUtils.isTextViewEmpty(requireView().findViewById<EditText>(R.id.edtTelKeyVal), "请输入店铺电话")) return false
        if (StringUtils.isTextViewEmpty(requireView().findViewById<EditText>(R.id.edtAddressVal), "请选择店铺地址")) return false
        if (TextUtils.isEmpty(province)) { showToast("省份不能为空，请重新选择地址"); return false }
        if (TextUtils.isEmpty(city)) { showToast("城市不能为空，请重新选择地址"); return false }
        if (TextUtils.isEmpty(region)) { showToast("地区不能为空，请重新选择地址"); return false }
        if (TextUtils.isEmpty(gps)) { showToast("店铺经纬度为空，请重新选择地址");return false }
        return true
    }

    /**
     * Three cases: with no current store in the repository, the saved store is switched in at
     * once. With a different current store, a dialog asks whether to switch to the saved one;
     * declining finishes as a save without data. If the saved store is the current one, its
     * profile is fetched again.
     */
    override fun editBusinessSuccess(businessId: String) {
        val value = getRepository().businessInfo().value
        if (value?.businessId == null) {
            mPresenter?.switchShop(businessId, 1)
        } else {
            if (businessId != getRepository().businessInfo().value?.businessId) {
                CommonDialogHelper.builder()
                        .withContext(activity)
                        .withTitleWords("提示")
                        .withContentWords("该金粉店未设置为默认，需要设置为默认吗？")
                        .withLeftWords("以后再说")
                        .withRightWords("确定")
                        .withLeftClickListener {
                            fetchBusinessInfoSuccss(null)
                        }
                        .withRightClickListener {
                            mPresenter?.switchShop(businessId, 1)
                        }.build()
                        .showAuthDialog()
            } else {
                mPresenter?.fetchBusinessInfo()
            }
        }
    }

    /**
     * Clears hasEdit and posts an "UpdateStore" event. When data is given, it keeps it and asks
     * the IM presenter for the user info of the business id with isSelf true. Finally it calls
     * super.pop(), so leaving here skips the unsaved-changes dialog.
     */
    override fun fetchBusinessInfoSuccss(businessInfo: BusinessInfo?) {
        hasEdit = false
        EventBus.getDefault().post(EvenTag.build("UpdateStore", null))
        if (businessInfo!=null) {  onShopInfoChange?.invoke()
            mBusinessInfo = businessInfo
            businessInfo.businessId?.let{
                imPresenter?.getFriendsInfo(it, true)
            }
        }else{
            onShopInfoEmpty?.invoke()
        }
        toast("金粉店资料保存成功")
        super.pop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the picker manager so the CallBack registered in pickHeadImg
        // receives the chosen images.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The callback is registered before permissions are checked, so it is in place when the picker
     * returns. Only the first selected image is used.
     */
    private fun pickHeadImg() {
        ImagePickerManager.setCallBack(object : CallBack {
            override fun onSelected(images: ArrayList<ImageItem>?) {
                if (images!= null && images.size > 0) {
                    showProgress("")
                    uploadShopHeadImg(images[0].path)
                }
            }

            override fun onPreviewed(images: ArrayList<ImageItem>?) {
            }
        })
        // Camera and both storage permissions must all be granted before the picker opens.
        val permissonList = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        JBTPermissionUtils.checkPermission(activity, permissonList, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                ImagePickerManager.showDefalutPicker(this@GoldStoreEditFragmentV4)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                showToast("没有授权无法使用该功能")
            }
        })
    }

    /**
     * Reads the current "HH:mm-HH:mm" text to preselect the picker, rounding each minute down to
     * 00 or 30 because the picker shows half hours. For example, "08:45-17:10" preselects 08:30 to
     * 17:00. An empty field preselects 09:00 to 18:00. Text that does not split into two parts
     * leaves the picker's own default.
     */
    private fun onTimePicker() {
        val picker = TimePicker(activity, 0)
        val timeStr = requireView().findViewById<TextView>(R.id.edtShopHoursVal)?.text.toString().trim()
        if (!TextUtils.isEmpty(timeStr)) {
            val split = timeStr.split("-")
            if (split.isNotEmpty() && split.size == 2) {
                val HH = split[0].split(":")[0]
                val mm = split[0].split(":")[1]
                val hh = split[1].split(":")[0]
                val MM = split[1].split(":")[1]
                val startMinute = if (TextUtils.isEmpty(mm) || mm.toInt() < 30) "00" else "30"
                val endMinute = if (TextUtils.isEmpty(MM) || MM.toInt() < 30) "00" else "30"
                if (!TextUtils.isEmpty(HH) && !TextUtils.isEmpty(hh)) {
                    picker.setSelectedItem(HH, startMinute, hh, endMinute)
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
        // Writes back in the same "HH:mm-HH:mm" form that this method parses on the next open.
        picker.setOnTimePickListener { HH, mm, hh, MM ->
            val showtime = "$HH:$mm-$hh:$MM"
            requireView().findViewById<TextView>(R.id.edtShopHoursVal)?.text = showtime
        }
        picker.show()
    }

    /**
     * Prefills the area picker with the stored address parts and, when gps is set, a LatLng built
     * from its two comma-separated parts.
     */
    private fun addressPicker() {
        val serviceAreaFragment = ServiceAreaFragment()
        val locationAddress = LocationAddress()
        locationAddress.province = (province)
        locationAddress.city = (city)
        locationAddress.region = (region)
        locationAddress.address = (address)
        locationAddress.regionCode = (regionCode)
        if (!TextUtils.isEmpty(gps)) {
            locationAddress.latLng = (LatLng(gps!!.split(",")[0].safeDouble(), gps!!.split(",")[1].safeDouble()))
        }
        serviceAreaFragment.setEditStoreMessageInfo(locationAddress)
        // A picked area updates the address fields and marks the form as edited.
        serviceAreaFragment.onServiceAreaDone = {
            onShopAddressChange(it)
            hasEdit = true
        }
        startWithRoot(serviceAreaFragment)
    }

    /**
     * A null result changes nothing. The local val address shadows the field, so the field is set
     * through this@GoldStoreEditFragmentV4. gps is rebuilt as "latitude,longitude" from the picked
     * LatLng.
     */
    fun onShopAddressChange(info: LocationAddress?) {
        info?.let {
            val address = "${info.province}${info.city}${info.region}${info.address}"
            province =  (info.province)
            city =  (info.city)
            region =  (info.region)
            street =  (info.street)
            this@GoldStoreEditFragmentV4.address =  (info.address)
            gps =  ("${info.latLng.latitude},${info.latLng.longitude}")
            regionCode = (info.regionCode)
            requireView().findViewById<EditText>(R.id.edtAddressVal).setText(address)
        }
    }

    //店铺类别Dialog
    private fun showStoreCategoryDialog(title: Int, text1: Int, text2: Int, text3: Int, text4: Int, text5: Int, text6: Int, text7: Int, text8: Int) {
        val builder = StoreCategoryDialog.Builder(context)
        builder.setTitle(title)
        builder.setItems(text1, text2, text3, text4, text5, text6, text7, text8)
        builder.updatePeriodDialogOnClickListener(View.OnClickListener { v->
            when(v.id){
                R.id.radio_linear1 ->{
                    storeCategoryDialog?.dismiss()
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(R.string.store_category_1)
                }
                R.id.radio_linear2 ->{
                    storeCategoryDialog?.dismiss()
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(R.string.store_category_2)
                }
                R.id.radio_linear3 ->{
                    storeCategoryDialog?.dismiss()
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(R.string.store_category_3)
                }
                R.id.radio_linear4 ->{
                    storeCategoryDialog?.dismiss()
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(R.string.store_category_4)
                }
                R.id.radio_linear5 ->{
                    storeCategoryDialog?.dismiss()
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(R.string.store_category_5)
                }
                R.id.radio_linear6 ->{
                    storeCategoryDialog?.dismiss()
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(R.string.store_category_6)
                }
                R.id.radio_linear7 ->{
                    storeCategoryDialog?.dismiss()
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(R.string.store_category_7)
                }
                R.id.radio_linear8 ->{
                    storeCategoryDialog?.dismiss()
                    requireView().findViewById<EditText>(R.id.edtCategoryVal).setText(R.string.store_category_8)
                }
            }
        })
        storeCategoryDialog = builder.create()
        storeCategoryDialog?.setOwnerActivity(activity!!)
        storeCategoryDialog?.setCancelable(false)
        storeCategoryDialog?.setCanceledOnTouchOutside(true)
        storeCategoryDialog?.show()
    }

    /**
     * Sends a pre-upload request typed GRAB_HEAD; UploadShopHeadImgObserver receives the response
     * along with the local path.
     */
    fun uploadShopHeadImg(path: String) {
        AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_HEAD.name)
                .subscribeLifecycle(bindLifecycle(), UploadShopHeadImgObserver(this, path))
    }

     /**
      * The upload only starts when the returned Observable is subscribed, which submit does
      * through zip or flatMap.
      */
     fun uploadImage(filePath: String): Observable<UploadImageResp> {
        return Observable.create(UploadImageSubscriber(this, filePath))
    }

    /**
     * With unsaved edits, only the dialog's confirm button leaves. It first stores the
     * editBusinessInfo JSON as a draft, and then calls the superclass pop to avoid asking again.
     */
    override fun pop() {
        if (hasEdit) {
            CommonDialogHelper
                    .builder()
                    .withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords("是否放弃编辑")
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener {
                        onShopInfoEmpty?.invoke()
                        JBTSharedFileUtils.setShopInfoEdit(editBusinessInfo)
                        super.pop()
                    }.build().showAuthDialog()
        } else {
            onShopInfoEmpty?.invoke()
            super.pop()
        }
    }

    /**
     * Mirrors pop. With unsaved edits it shows the dialog and returns true so the back press is
     * consumed; otherwise it falls through to the default back handling.
     */
    override fun onBackPressedSupport(): Boolean {
        if (hasEdit) {
            CommonDialogHelper
                    .builder()
                    .withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords("是否放弃编辑")
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener {
                        onShopInfoEmpty?.invoke()
                        JBTSharedFileUtils.setShopInfoEdit(editBusinessInfo)
                        super.pop()
                    }.build().showAuthDialog()
            return true
        } else {
            onShopInfoEmpty?.invoke()
        }
        return super.onBackPressedSupport()
    }

     /**
      * Builds the same BusinessInfoParams layout as submit, but uses the current businessStyle and
      * uploads nothing, so it may hold local image paths. Reading it also copies headImage into
      * mBusinessInfo.
      */
     val editBusinessInfo: String get() {
        mBusinessInfo?.headerImage = headImage
        val businessInfoParams = BusinessInfoParams(isEdit,
                headImage, businessStyle, "",
                requireView().findViewById<EditText>(R.id.edtCategoryVal).getValue(),
                province, city, region, street, address, regionCode, requireView().findViewById<EditText>(R.id.edtCompanyVal).getValue(),
                "",
                requireView().findViewById<EditText>(R.id.edtLinkmanVal).getValue(),
                "", "",
                requireView().findViewById<TextView>(R.id.edtShopHoursVal).text.toString().trim(),
                requireView().findViewById<EditText>(R.id.edtTelKeyVal).getValue(),
                "", visitCost, gps)
        return GsonUtils.toJson(businessInfoParams)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStoreMessageEvent(event: StoreMessage) {
        event.getMessage()
        event.getEvent()
    }

    override fun getV2TIMConversationResult(v2TIMConversationResult: V2TIMConversationResult?) {

    }

    override fun getV2TIMConversationResultFail() {

    }

    override fun onNewConversation(conversationList: List<V2TIMConversation>?) {

    }

    override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {

    }

    override fun onConnecting() {

    }

    override fun onConnectSuccess() {

    }

    override fun onConnectFailed() {

    }

    override fun loginSuccess(userId: String) {

    }

    override fun loginError() {

    }

    /**
     * Only the self user's info is updated, and only when a saved profile is held. Its face URL
     * and nickname are set from the header image and company name, then pushed back through
     * setSelfInfo.
     */
    override fun getUsersInfoSuccess(result: V2TIMUserFullInfo, isSelf: Boolean) {
        if (isSelf) {
            val businessInfo = mBusinessInfo ?: return
            result.faceUrl = businessInfo.headerImage
            result.nickname = mBusinessInfo?.company
            imPresenter?.setSelfInfo(result)
        }
    }

    override fun getUsersInfoError() {

    }

}
