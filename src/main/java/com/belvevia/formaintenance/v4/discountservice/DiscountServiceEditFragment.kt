/*
 * Creates or edits a discount service scheme by collecting every form input into one shared
 * DiscountCarParams, calling update() on it after each change. The mode is set by whether
 * discountServiceBean was assigned before the view initialises: a bean is copied into params and
 * switches the screen to edit mode. After the enter animation, the presenter loads the category
 * list. In create mode, a dialog first offers to continue or discard a previously stored scheme.
 * The loaded list fills the form and the category/vehicle picker. Submit and save both validate
 * through checkForm and send params with saveState 1 or 0. Description paragraphs live in a
 * draggable RecyclerView; images for them are picked after a permission check and uploaded with
 * credentials from a pre-upload request.
 */
package com.belvevia.formaintenance.v4.discountservice

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.qqtheme.framework.utils.JBTSharedFileUtils

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.adapter.RichJsonAdapter
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.model.appointmentTypeDescFormCode
import com.belvevia.formaintenance.model.appointmentTypeFromDesc
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.getValue
import com.belvevia.formaintenance.module.common.kt.otherwise
import com.belvevia.formaintenance.module.common.kt.yes
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.constant.DiscountServiceState
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DescModel
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountCarParams
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.DiscountServiceCate
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.initSelectState
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.RichJson
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.buildDiscountServiceBean
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.checkHistoryData
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.clearHistoryData
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.createEmptyRichEditItem
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.discountServiceIndateDesc
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.getRichJsonList
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.isVerySuccess
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.update
import com.belvevia.formaintenance.v4.base.repository.service.discountservice.vehicleNames
import com.belvevia.formaintenance.v4.discountservice.presenter.DiscountServiceEditPresenter
import com.belvevia.formaintenance.view.divider.BaseDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallalor.arch.common.extension.delay
import com.jallalor.arch.common.extension.filterLength
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.setTextChangedListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.framework.view.ProgressView
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

import java.math.BigDecimal

import kotlinx.android.synthetic.main.qd_discount_service_edit.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the contract's view and as the IPicker host, which is why it passes itself to
 * ImagePickerManager.showDefalutPicker.
 */
class DiscountServiceEditFragment : BaseFragmentV4<DiscountServiceEditContract.Presenter>(), DiscountServiceEditContract.View, IPicker {

    override fun createPresenter(): DiscountServiceEditContract.Presenter = DiscountServiceEditPresenter()

    override fun initRootView(): Any? = R.layout.qd_discount_service_edit

    /**
     * Must be assigned before onLazyInitView runs; a non-null value makes initData fill params and
     * switch the screen to edit mode.
     */
    var discountServiceBean: DiscountServiceBean? = null

    /**
     * Used only in create mode, as params.discountsType, both when no stored scheme exists and
     * when the user discards the stored one.
     */
    var discountType: String? = null
    /**
     * When true, a successful save opens DiscountServiceHomeFragment before this fragment is
     * popped.
     */
    var fromBusinessHome: Boolean = false
    /**
     * Built in initUI; setListener attaches its callbacks, so it must exist by then.
     */
    private var richAdapter: RichJsonAdapter? = null

    /**
     * Order matters: initUI reads actionCodeCreate and params filled by initData, and setListener
     * needs the richAdapter created by initUI.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initData()
        initUI()
        setListener()
    }

    /**
     * Remote loading waits until the enter animation ends; the result of getDescModelList(false)
     * is ignored by onGetDescModelListSuccess.
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        layoutSmart.showNormal()
        mPresenter?.getDescModelList(false)
        // Only a new scheme checks for a stored scheme; a non-empty stored value triggers the
        // continue-or-discard dialog.
        actionCodeCreate.yes {
            val scheme = JBTSharedFileUtils.getDiscountServiceScheme()
            if (scheme != null && scheme.isNotEmpty()) {
                CommonDialogHelper.builder()
                    .withContext(context)
                    .withTitleWords("提示")
                    .withContentWords("您有上次未提交的信息，需要继续编辑吗？")
                    .withLeftWords("取消")
                    .withRightWords("继续")
                    .withLeftClickListener {
                        // Discarding clears the stored data and restores the caller's type before
                        // loading categories, so the first category rule in
                        // getDiscountServiceDefProjectListSuccess can apply.
                        params.clearHistoryData()
                        params.discountsType = discountType
                        mPresenter?.getDiscountServiceDefProjectList()
                    }.withRightClickListener {
                        // Continuing lets checkHistoryData work on params, then redraws the
                        // paragraph list so it reflects the resulting rich items.
                        params.checkHistoryData()
                        richAdapter?.notifyDataSetChanged()
                        mPresenter?.getDiscountServiceDefProjectList()
                    }
                    .build()
                    .showAuthDialog()
            } else {
                params.discountsType = discountType
                mPresenter?.getDiscountServiceDefProjectList()
            }
        }.otherwise {
            // Edit mode skips the stored-scheme check, since params were already filled from the
            // bean in initData.
            mPresenter?.getDiscountServiceDefProjectList()
        }
    }

    private fun initUI() {
        actionCodeCreate.yes {
            toolBar.setTittle("创建优惠服务")
        }.otherwise {
            toolBar.setTittle("编辑优惠服务")
        }

        // The name field stays disabled until tvModifySchemeName is tapped; while disabled, its
        // text is derived from picker selections.
        edtName?.isEnabled = false
        richAdapter = RichJsonAdapter(params.getRichJsonList())
        richAdapter?.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight)
        rvRichEdit.layoutManager = LinearLayoutManager(activity)
        // Throws if the fragment is not attached, because of activity!!.
        rvRichEdit.addItemDecoration(BaseDecoration.create(ContextCompat.getColor(activity!!, R.color.qd_white), 15))
        // Tints the dragged row from white to light gray when a drag starts and back to white when
        // it ends, each over 300 ms.
        val onItemDragListener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                val holder = viewHolder as BaseViewHolder

                val startColor = Color.rgb(255, 255, 255)
                val endColor = Color.rgb(245, 245, 245)
                // ValueAnimator.ofArgb needs API 21, so older devices get no tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val v = ValueAnimator.ofArgb(startColor, endColor)
                    v.addUpdateListener {
                        holder.itemView.setBackgroundColor(v.animatedValue as Int)
                    }
                    v.duration = 300
                    v.start()
                }
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {

            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                val holder = viewHolder as BaseViewHolder

                val startColor = Color.rgb(255, 255, 255)
                val endColor = Color.rgb(245, 245, 245)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val v = ValueAnimator.ofArgb(endColor, startColor)
                    v.addUpdateListener {
                        holder.itemView.setBackgroundColor(v.animatedValue as Int)
                    }
                    v.duration = 300
                    v.start()
                }
            }

        }

        // Drag reordering is enabled through the adapter's draggable module; the moving callback
        // above does nothing.
        richAdapter?.draggableModule?.isDragEnabled = true
        richAdapter?.draggableModule?.setOnItemDragListener(onItemDragListener)
        rvRichEdit.adapter = richAdapter
    }

    /**
     * Starts as create mode; only initData sets it to false, when a bean was supplied.
     */
    private var actionCodeCreate = true
    /**
     * The single model that every listener writes into and that is sent on save, submit and
     * preview.
     */
    private val params = DiscountCarParams()

    private fun initData() {
        discountServiceBean?.run {
            params.schemeNumber = number //优惠方案标识号
            params.discountsType = type //优惠服务类型
            params.typeName = typeName //优惠服务类型名称
            // A missing item type defaults to "0", the same default the picker uses when no
            // sub-category is chosen.
            params.itemType = itemType ?: "0" //默认优惠服务项目类型
            params.itemTypeName = itemTypeName // 优惠服务项目类型名称
            params.title = name //优惠服务名称
            params.subTitle = subTitle //优惠服务副标题
            params.vehicleType = vehicleType // 优惠方案适用车型
            params.originalPrice = originalPrice //原价
            params.price = price // 会员优惠价
            params.vipPrice = vipPrice // VIP优惠价
            params.appointmentType = appointmentType // 预约时间类型
            params.indate = indate // 有效期
            // The bean's rich items are copied into a new mutable list, so paragraphs can be added
            // to and removed from params.
            params.richJson = this.getRichJsonList().toMutableList()
            params.richText = richText// 正文

            actionCodeCreate = false
        }
    }

    override fun getProgressView(): ProgressView = this

    private fun setListener() {

        toolBar.setNavigationBack {
            pop()
        }

        // Names and subtitles are limited to 20 characters at input.
        edtName.filterLength(20)
        edtSubName.filterLength(20)
        // Prices accept 0.01 to 10000 with two decimals. The doubles go through toString first,
        // because BigDecimal(0.01) would hold the binary value
        // 0.01000000000000000020816681711721685..., not 0.01.
        tvOriginalPriceValue.filterPrice(BigDecimal(0.01.toString()), BigDecimal(10000.0.toString()), 2)
        tvMemberPriceValue.filterPrice(BigDecimal(0.01.toString()), BigDecimal(10000.0.toString()), 2)
        tvVIPPriceValue.filterPrice(BigDecimal(0.01.toString()), BigDecimal(10000.0.toString()), 2)

        edtName.setTextChangedListener {
            // A second guard against text longer than 20 characters, e.g. pasted text: a
            // 25-character name is stored as its first 20 characters.
            if (it.length > 20) {
                params.title = it.subSequence(0, 20).toString()
            } else {
                params.title = it.toString()
            }

            params.update()
        }

        edtSubName.setTextChangedListener {
            if (it.length > 20) {
                params.subTitle = it.subSequence(0, 20).toString()
            } else {
                params.subTitle = it.toString()
            }

            params.update()
        }

        // Prices are stored as the raw field text, so clearing a field stores an empty string.
        tvOriginalPriceValue.setTextChangedListener {
            params.originalPrice = it.toString()
            params.update()
        }

        tvMemberPriceValue.setTextChangedListener {
            params.price = it.toString()
            params.update()
        }

        tvVIPPriceValue.setTextChangedListener {
            params.vipPrice = it.toString()
            params.update()
        }

        // With no sub-category, itemType falls back to "0" and itemTypeName to an empty string;
        // the vehicle type is stored as given.
        discountProxyPickerView.onPicker = { cate, cate2, vehicleType ->
            params.discountsType = cate?.discountsType
            params.typeName = cate?.name

            params.itemType = cate2?.discountsType ?: "0"
            params.itemTypeName = cate2?.name ?: ""

            params.vehicleType = vehicleType

            if (canModifySchemeName) {
                // The sub-category name is preferred, falling back to the category name when it is
                // null; e.g. category "A", sub-category "B", vehicle names "X" gives "B-X".
                var name = cate?.name
                if (cate2 != null) {
                    name = cate2.name ?: cate?.name
                }

                // With vehicle names, the suffixed name is written into the field and
                // params.title.
                if (params.vehicleNames()?.isNotEmpty() == true) {
                    name = name.plus("-").plus(params.vehicleNames())
                    edtName.setText(name)
                    params.title = name
                }

                // Without vehicle names, the name is written only while the field is still
                // disabled.
                if (!edtName.isEnabled) {
                    edtName.setText(name)
                    params.title = name
                }
            }

            if (cate?.name == "其它") {
                if (!edtName.isEnabled) {
                    edtName.setText("")
                    params.title = ""
                }
            }

            params.update()
        }

        // The validity dialog opens with the current indate; the chosen value updates both the
        // label text and params.
        tvValidate.setThrottleOnClickListener {
            CommonDialogHelper.builder().withContext(activity)
                .build()
                .showDiscountServiceIndate(params.indate) { indate ->
                    tvValidate.text = discountServiceIndateDesc(indate)
                    params.indate = indate
                    params.update()
                }
        }

        tvAppointmentTimeType.setThrottleOnClickListener {
            CommonDialogHelper.builder().withContext(activity)
                .withResult { result ->
                    tvAppointmentTimeType.text = result.toString()
                    // The dialog returns a description; appointmentTypeFromDesc turns it back into
                    // the code stored in params. The dialog is opened with the current label text
                    // as its preselection.
                    params.appointmentType = result.toString().appointmentTypeFromDesc()
                    params.update()
                }
                .build()
                .showAppointmentTypePickerDialog(tvAppointmentTimeType.text.toString())
        }

        // Switches to manual naming: with canModifySchemeName false, later picker choices no
        // longer overwrite the title. The cursor moves to the end of the current name.
        tvModifySchemeName.setThrottleOnClickListener {
            canModifySchemeName = false
            edtName.isEnabled = true
            edtName.setSelection(edtName.getValue().length)
            edtName.requestFocus()
        }

        // Preview builds a bean from the current params and opens the detail screen with
        // actionCodeEdit false.
        toolBar.setOnRightClick {
            val fragment = DiscountServiceDetailFragment()
            fragment.actionCodeEdit = false
            fragment.discountServiceBean = params.buildDiscountServiceBean()
            startWithRoot(fragment)
        }

        richAdapter?.onAdd = {
            if (richAdapter!!.data.size >= 10) {
                showToast("最大添加十个服务描述段落")
            } else {
                params.createEmptyRichEditItem()
                richAdapter?.notifyDataSetChanged()
            }
        }

        richAdapter?.onImageInsert = {
            insertRichImage(it)
        }

        // Opens the paragraph editor; its onChange writes the new text into the same RichJson
        // object the adapter shows, then redraws the list.
        richAdapter?.onTextEdit = {
            val fragment = RichEditFragment()
            fragment.text = it.descriptionStr
            fragment.image = it.imageURL
            fragment.onChange = { it1 ->
                it.descriptionStr = it1
                richAdapter?.notifyDataSetChanged()
                params.update()
            }
            startWithRoot(fragment)
        }

        richAdapter?.onClear = {
            if (params.richJson?.size == 1) {
                showToast("至少保留一个描述段落")
            } else {
                CommonDialogHelper.builder().withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords("是否要删除该段服务描述")
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener {
                        // the last paragraph matching both image and text is removed
                        var index = -1
                        params.richJson?.forEachIndexed { i, json ->
                            if (it.imageURL == json.imageURL && it.descriptionStr == json.descriptionStr) {
                                index = i
                            }
                        }
                        // When nothing matches, index stays -1 and nothing is removed, but
                        // update() still runs.
                        if (index >= 0) {
                            richAdapter?.remove(index)
                        }
                        params.update()
                    }
                    .build()
                    .showAuthDialog()
            }
        }


        // Submit sets saveState 1 and asks for confirmation; save below sets saveState 0 and sends
        // without a dialog.
        tvSubmit.setThrottleOnClickListener {
            params.saveState = 1
            // The title is read again from the field at submit time, so the value sent is exactly
            // what the field shows.
            params.title = edtName.getValue()

            mPresenter?.run {
                // checkForm gets the mode flag, so validation can differ between create and edit.
                if (checkForm(actionCodeCreate, params)) {
                    CommonDialogHelper.builder().withContext(activity)
                        .withContentWords("是否要提交该优惠服务方案")
                        .withRightClickListener {
                            mPresenter?.createDiscountServiceScheme(params)
                        }
                        .build()
                        .showAuthDialog()
                }
            }
        }

        tvSave.setThrottleOnClickListener {
            params.saveState = 0
            params.title = edtName.getValue()

            mPresenter?.run {
                if (checkForm(actionCodeCreate, params)) {
                    mPresenter?.createDiscountServiceScheme(params)
                }
            }
        }
    }

    /**
     * True until tvModifySchemeName is tapped, and never set back; while true, picker choices
     * rewrite the scheme name.
     */
    private var canModifySchemeName = true

    override fun getDiscountServiceDefProjectListSuccess(data: List<DiscountServiceCate>) {
        // In create mode with no type yet, the first category is preselected; e.g. for [A, B] with
        // discountsType null, A's type is stored and A.select becomes true.
        if (actionCodeCreate) {
            if (data.isNotEmpty()) {
                if (params.discountsType.isNullOrEmpty()) {
                    params.discountsType = data[0].discountsType
                    data[0].select = true
                }
            }
        }

        // The title is written before initSelectState, whose callback only fills the name field
        // when params.title is still empty.
        edtName.setText(params.title)
        edtSubName.setText(params.subTitle)

        // isVerySuccess is false when there is no bean. The callback's name gets "-" plus the
        // vehicle names when they are not null.
        data.initSelectState(params, discountServiceBean?.isVerySuccess() ?: false) {
            if (params.title.isNullOrEmpty()) {
                var name = it
                val vehicleNames = params.vehicleNames()
                if (vehicleNames != null) {
                    name = name.plus("-").plus(vehicleNames)
                }

                edtName.setText(name)
            }
        }

        tvOriginalPriceValue.setText(params.originalPrice)
        tvMemberPriceValue.setText(params.price)
        tvVIPPriceValue.setText(params.vipPrice)
        // A missing validity falls back to "0" before it is turned into a description.
        tvValidate.text = discountServiceIndateDesc(params.indate ?: "0")
        tvAppointmentTimeType.text = params.appointmentType?.appointmentTypeDescFormCode()

        // The picker is built last, from the loaded categories and the stored vehicle type.
        discountProxyPickerView.initView(data, params.vehicleType)
        layoutSmart.showNormal()
    }

    /**
     * An empty category list leaves nothing to pick, so the screen shows its empty view.
     */
    override fun getDiscountServiceDefProjectListEmpty() {
        showToast("服务数据分类为空，请联系客服")
        layoutSmart.showEmptyView()
    }

    override fun getDiscountServiceDefProjectListError() {
        layoutSmart.showErrorView()
    }

    override fun onGetDescModelListSuccess(data: List<DescModel>?) {

    }

    /**
     * Optional callback set by the opener; it runs once after each successful create or save.
     */
    var update: (() -> Unit)? = null

    /**
     * Clears the stored scheme, so a later create does not offer to continue it. It then notifies
     * list screens through two EventBus tags and shows the success dialog.
     */
    override fun createDiscountServiceSchemeSuccess(message: String) {
        params.clearHistoryData()
        update?.invoke()

        EventBus.getDefault().post(EvenTag.build("discountServiceListUpdate", null))
        EventBus.getDefault().post(EvenTag.build("discountServiceListCountUpdate", null))

        val dialog = CommonDialogHelper.builder().withContext(activity)
            .withContentWords(message)
            .build()
            .showSuccessDialog()

        // After 2000 ms the dialog is dismissed and the fragment pops; when opened from the
        // business home, the home screen is started first with the ALL state and the light theme.
        delay(2_000) {
            dialog.dismiss()

            if (fromBusinessHome) {
                val fragment = DiscountServiceHomeFragment()
                fragment.discountType = DiscountServiceState.ALL.value
                fragment.style {
                    setStyle(R.style.AppThemeV4_Light)
                }
                startWithRoot(fragment)
            }

            pop()
        }
    }

    /**
     * 图片
     */

    private fun insertRichImage(richJson: RichJson) {
        // The callback is registered before the permission check, so it is already in place when
        // the picker returns; only the first selected image is uploaded.
        ImagePickerManager.setCallBack(object : CallBack {
            override fun onSelected(images: java.util.ArrayList<ImageItem>?) {
                if (images?.isNotEmpty() == true) {
                    showProgress("")
                    val imageItem = images[0]
                    uploadShopHeadImg(imageItem.path, richJson)
                }
            }

            override fun onPreviewed(images: ArrayList<ImageItem>?) {

            }
        })

        // The picker opens only when camera and storage permissions are granted; otherwise a toast
        // is shown.
        JBTPermissionUtils.checkPermission(
            this.activity,
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                    ImagePickerManager.showDefalutPicker(this@DiscountServiceEditFragment)
                }

                override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                    showToast("没有授权无法使用该功能")
                }
            }
        )
    }

    /**
     * Forwards every activity result to ImagePickerManager, which delivers picks to the callback
     * set in insertRichImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs in two steps: a pre-upload request for type GRAB_HEAD returns the key id, policy,
     * signature, URL and path, then the local file at path is uploaded with them. The result is
     * tied to this fragment's lifecycle.
     */
    fun uploadShopHeadImg(path: String, richJson: RichJson) {
        AppProperty.repository
            .imagePreUploadNew(type = ImageTypeEnum.GRAB_HEAD.name)
            .subscribeLifecycle(this.bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>() {
                override fun onNext(t: OSSFilePreUploadResp) {
                    super.onNext(t)
                    AliOSSFileUploadClient.builder()
                        .withKeyId(t.data.oSSAccessKeyId)
                        .withPolicy(t.data.policy)
                        .withSignature(t.data.signature)
                        .withUrl(t.data.url)
                        .withPath(t.data.path)
                        .success { ossPath ->
                            runOnMainThread {
                                hideProgress()
                                // Sets the image on the RichJson object passed in, so the adapter
                                // shows it after notifyDataSetChanged.
                                richJson.imageURL = ossPath

                                richAdapter?.notifyDataSetChanged()
                                params.update()
                            }
                        }
                        .error { _, message ->
                            showToast(message)
                            hideProgress()
                        }
                        .build()
                        .uploadFile(t.data.path, path, t.data.url)
                }

                // On pre-upload failure, the progress is closed; there is no upload and no toast
                // from this handler.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideProgress()
                }
            })
    }

}
