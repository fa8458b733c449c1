/*
 * Drives a form for adding or editing one shop material: it fills the fields from an edited
 * material, a barcode search or a scanned code, validates them, asks for confirmation and hands
 * the values to the presenter's addMaterial. The caller must set actionCode, material, barCode and
 * mid before the view initialises, because onLazyInitView reads them once to choose the title and
 * prefill the fields. When a photo was picked, it is compressed first. On confirm it is uploaded
 * with OSS credentials from a pre-upload request, and the returned URL goes out with the submit.
 * The category list is fetched on the first tap and cached, and isPushSuccess decides whether pop
 * asks before discarding. EventBus is registered on view init and unregistered in onDestroyView,
 * and it delivers scanner results tagged "scanSearchResult".
 */
package com.belvevia.formaintenance.v4.personal.shopgoods

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.dialog.CommonDialogHelper
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.fontBold
import com.belvevia.formaintenance.module.common.kt.setOnTextChangeListener
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.util.FileZipManager
import com.belvevia.formaintenance.util.evenbus.EvenTag
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.goods.MaterialGoods
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProduct
import com.belvevia.formaintenance.v4.base.repository.service.goods.ShopProductCategory
import com.belvevia.formaintenance.v4.base.repository.service.goods.getCategoryName
import com.belvevia.formaintenance.v4.base.repository.service.goods.setSelectedItem
import com.belvevia.formaintenance.view.CustomProgress
import com.bumptech.glide.Glide
import com.jallalor.arch.common.extension.filterPrice
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.safeInt
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.fragment.style
import com.jallalor.framework.context.showToast
import com.jallalor.framework.showToast
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import java.math.BigDecimal
import kotlinx.android.synthetic.main.qd_frag_shop_product_add_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract view for ShopGoodsAddPresenter, receiving its add and category callbacks,
 * and as the IPicker host for the image picker.
 */
class ShopGoodsAddFragment : BaseFragmentV4<ShopGoodsAddContract.Presenter>(), ShopGoodsAddContract.View, IPicker {

    companion object {
        /**
         * Compared against actionCode to pick the titles, the confirm wording and the discard
         * prompt; any value other than ACTION_CODE_EDIT behaves as add.
         */
        const val ACTION_CODE_ADD = 1000
        const val ACTION_CODE_EDIT = 1001
    }

    var actionCode: Int = ACTION_CODE_ADD
    /**
     * Starts null in add mode, so checkForm blocks submission until a category is picked;
     * submitMatAdd dereferences it with !! on that basis.
     */
    private var shopProductCategory: ShopProductCategory? = null
    var mid: String? = null
    var material: MaterialGoods? = null


    /**
     * A non-null value switches onLazyInitView into prefill mode; in edit mode it is rebuilt from
     * material.
     */
    var product: ShopProduct? = null
    var barCode: String? = null
    /**
     * Set only in addMaterialSuccess, just before pop, so that a successful save leaves without
     * the discard prompt.
     */
    private var isPushSuccess: Boolean = false
    /**
     * Holds the uploaded image URL; it stays null, and is submitted as null, when no photo was
     * uploaded.
     */
    private var imageUrl: String? = null
    /**
     * Filled only by getMaterialCategoryListSuccess; while it is empty, every category tap
     * triggers a new fetch.
     */
    private val categoryListData = ArrayList<ShopProductCategory>()
    /**
     * Local path of the compressed photo; when non-null, confirming uploads it before submitting.
     */
    private var imagePath: String? = null

    override fun createPresenter(): ShopGoodsAddContract.Presenter {
        return ShopGoodsAddPresenter()
    }

    override fun initRootView(): Any? {
        return R.layout.qd_frag_shop_product_add_list
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // Must be balanced by the unregister in onDestroyView, or a second registration of the
        // same subscriber would fail on re-creation.
        EventBus.getDefault().register(this)

        toolBar?.setTitle("新增材料")
        toolBar?.setNavigationOnClickListener {
            pop()
        }

        // Routes the hardware back key through the overridden pop, so it gets the same discard
        // prompt as the toolbar arrow.
        setKeyBackListener {
            pop()
        }

        tvCategory.setOnClickListener {
            pickCategoryData()
        }

        tvMaterialSearch.setThrottleOnClickListener {
            ShopGoodsInputCodeSearchFragment().apply {
                style { setStyle(R.style.AppThemeV4_Light) }
                // Fills the form from the picked search result. An hourPrice of "12.50" becomes
                // 12.5, then 12, then "12", which fits the work price field's zero-decimal filter.
                onShopGoodsPicker = {
                    barCode = it.barCode
                    edtMaterial.setText(it.name)
                    edtMaterialPrice.setText(it.price)
                    if (!it.hourPrice.isNullOrBlank())
                        edtWorkPrice.setText(it.hourPrice?.toDouble()?.toInt().toString())

                    imgMaterialClear.visibility = View.VISIBLE
                    edtMaterialNo.setText(it.barCode)

                    imgMaterialClearNo.visibility = View.VISIBLE

                }
            }.also { startWithRoot(it) }

        }

        // The scanner's result comes back asynchronously through onEventMainThread, not through a
        // callback here.
        ivMatEdit.setThrottleOnClickListener {
            ShopGoodsScannerActivity.launch(activity, "1", ShopGoodsScannerActivity.FROM_SEARCH)
        }

        if (actionCode == ACTION_CODE_EDIT) {
            toolBar?.setTitle("编辑材料")
            material?.run {
                // Uses barCode!!, so entering edit mode with a material whose barCode is null
                // throws here.
                product = (ShopProduct(
                        barCode!!,
                        name,
                        number,
                        materialUnitPrice,
                        hourUnitPrice, null, 0, image
                ))

                this@ShopGoodsAddFragment.barCode = barCode!!
                // The category id comes from material, and the display text is built from its
                // category name.
                shopProductCategory = (ShopProductCategory(
                        "" + this.getCategoryName(), category, 0
                ))
            }
        }

        edtMaterialNo.setOnTextChangeListener {
            if (TextUtils.isEmpty(it)) {
                imgMaterialClearNo.visibility = View.GONE
            } else {
                imgMaterialClearNo.visibility = View.VISIBLE
            }

        }

        imgMaterialClearNo.setOnClickListener {
            edtMaterialNo.setText("")
        }

        imgMaterialClear.setOnClickListener {
            edtMaterial.setText("")
        }

        // No product means nothing was prefilled; the toast tells the user the platform library
        // did not find the item, and the caller's barCode, if any, is still put into the number
        // field.
        if (product == null) {
            "平台库未查询到该商品".showToast()
            // The name field's clear icon follows its text only in this branch; in the prefill
            // branch the icon is just made visible.
            edtMaterial.setOnTextChangeListener {
                if (TextUtils.isEmpty(it)) {
                    imgMaterialClear.visibility = View.GONE
                } else {
                    imgMaterialClear.visibility = View.VISIBLE
                }
            }

            barCode?.let {
                edtMaterialNo.setText(it)
                imgMaterialClearNo.visibility = View.VISIBLE
            }

        } else {
            shopProductCategory?.let { tvCategory.text = it.categoryName }
            edtMaterial.setText(product!!.name)

            edtMaterialPrice.setText(product!!.price)
            edtWorkPrice.setText(product!!.hourPrice)

            imgMaterialClear.visibility = View.VISIBLE

            product?.barCode?.let {
                edtMaterialNo.setText(it)
                imgMaterialClearNo.visibility = View.VISIBLE
            }
        }

        // Material price gets a range of 0.01 to 100000 with 2 as the last argument, while the
        // work price below gets 0 to 10000 with 0.
        edtMaterialPrice.filterPrice(BigDecimal(0.01.toString()), BigDecimal(100000.0.toString()), 2)

        edtWorkPrice.filterPrice(BigDecimal(0.0.toString()), BigDecimal(10000.0.toString()), 0)

        setListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun setListener() {

        tvConfirm.setOnClickListener {
            if (!checkForm()) {
                return@setOnClickListener
            }
            // Builds the dialog text with the material name in bold between the add or edit prefix
            // and the closing word.
            val ss = SpannableStringBuilder()
            if (actionCode == ACTION_CODE_EDIT) {
                ss.append("是否编辑添加材料 ")
            } else {
                ss.append("是否确定添加材料 ")
            }
            ss.append(edtMaterial.value.fontBold())
            ss.append(" 入库")
            CommonDialogHelper.builder()
                    .withContext(activity)
                    .withTitleWords("提示")
                    .withContentWords(ss)
                    .withLeftWords("取消")
                    .withRightWords("确定")
                    .withRightClickListener {
                        // With a compressed photo, the upload's success callback calls
                        // submitMatAdd; without one, the submit happens at once, using any
                        // imageUrl a previous upload left behind.
                        imagePath?.let { imgPath ->
                            uploadShopHeadImg(imgPath)
                        } ?: run {
                            submitMatAdd()
                        }
                    }
                    .build()
                    .showAuthDialog()
        }

        ivMateralIcon.setThrottleOnClickListener {
            takePhotoFromCameraOrAlbum()
        }
    }

    /**
     * Sends the number field as both the first and third arguments, the material price as both the
     * positional price and materialPrice, and the trimmed work price as both hourUnitPrice and
     * hourPrice. The progress dialog shown afterwards is dismissed by addMaterialSuccess or
     * addMaterialError.
     */
    fun submitMatAdd() {
        mPresenter?.addMaterial(
                edtMaterialNo.text.toString(),
                mid,
                edtMaterialNo.value,
                edtMaterial.value,
                shopProductCategory!!.category.toString(),
                edtMaterialPrice.text.toString(),
                materialPrice = edtMaterialPrice.text.toString(),
                hourUnitPrice = edtWorkPrice.text.toString().trim(),
                hourPrice = edtWorkPrice.text.toString().trim(),
                image = imageUrl
        )
        CustomProgress.show(activity, "", true, false, null)

    }

    fun uploadShopHeadImg(path: String) {
        // Requests OSS pre-upload credentials for the GRAB_HEAD type first; the actual file upload
        // starts only inside onNext with the returned key id, policy, signature, url and path.
        AppProperty.repository.imagePreUploadNew(
                type = ImageTypeEnum.GRAB_HEAD.name
        ).subscribeLifecycle(bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>() {
            override fun onNext(t: OSSFilePreUploadResp) {
                super.onNext(t)
                AliOSSFileUploadClient.builder()
                        .withKeyId(t.data.oSSAccessKeyId)
                        .withPolicy(t.data.policy)
                        .withSignature(t.data.signature)
                        .withUrl(t.data.url)
                        .withPath(t.data.path)
                        .success {
                            // The upload success callback switches to the main thread before
                            // storing the URL and calling the presenter, which then touches the
                            // views.
                            runOnMainThread {
                                hideProgress()
                                imageUrl = it
                                submitMatAdd()
                            }
                        }
                        .error { _, message ->
                            hideProgress()
                            message.showToast()
                        }
                        .build()
                        .uploadFile(t.data.path, path, t.data.url)
            }

            // A pre-upload failure only hides the progress; the material is not submitted.
            override fun onError(e: Throwable) {
                super.onError(e)
                hideProgress()
            }
        })
    }

    private fun pickCategoryData() {

        // With a cached list the dialog opens at once; otherwise a progress dialog is shown and
        // getMaterialCategoryListSuccess opens the dialog when the data arrives.
        if (categoryListData.size > 0)
            CommonDialogHelper.builder()
                    .withContext(activity)
                    .build()
                    .showMaintianCategoryList(categoryListData) {
                        shopProductCategory = it as ShopProductCategory?
                        tvCategory.text = shopProductCategory?.categoryName
                    }
        else {
            CustomProgress.show(activity, "", false, true, null)
            mPresenter?.getMaterialCategoryList()
        }
    }

    /**
     * Checks the category, number, name, material price and work price in that order, stopping at
     * the first gap with its own toast; the work price is checked without trimming.
     */
    internal fun checkForm(): Boolean {
        if (shopProductCategory == null) {
            "请选择分类".showToast()
            return false
        }

        if (TextUtils.isEmpty(edtMaterialNo.text.toString().trim())) {
            "请输入自家材料编号(自定义)".showToast()
            return false
        }
        if (TextUtils.isEmpty(edtMaterial.text.toString().trim())) {
            "请输入材料名称".showToast()
            return false
        }
        if (TextUtils.isEmpty(edtMaterialPrice.text.toString().trim())) {
            "请输入材料单价".showToast()
            return false
        }
        if (TextUtils.isEmpty(edtWorkPrice.text.toString())) {
            "请输入工时单价".showToast()
            return false
        }

        return true
    }

    /**
     * Posts "materialAddSuccess" with the category id so listeners can refresh. isPushSuccess is
     * set before pop so the discard dialog is skipped.
     */
    override fun addMaterialSuccess() {
        CustomProgress.dismissDialog()
        EventBus.getDefault().post(
                EvenTag.build(
                        "materialAddSuccess",
                        shopProductCategory?.category
                )
        )
        isPushSuccess = true
        pop()
    }

    override fun addMaterialError(message: String) {
        CustomProgress.dismissDialog()
        message.showToast()
    }

    /**
     * Appends the loaded categories, marks the currently chosen category (edit mode) as selected
     * by its integer id, then opens the same picker dialog as the cached path.
     */
    override fun getMaterialCategoryListSuccess(data: List<ShopProductCategory>) {
        CustomProgress.dismissDialog()
        categoryListData.addAll(data)
        shopProductCategory?.let { m ->
            categoryListData.setSelectedItem(m.category.safeInt())
        }
        CommonDialogHelper.builder()
                .withContext(activity)
                .build()
                .showMaintianCategoryList(categoryListData) {
                    shopProductCategory = it as ShopProductCategory?
                    tvCategory.text = shopProductCategory?.categoryName
                }
    }

    /**
     * Dismisses the progress on empty data too, so the next tap retries the fetch because the
     * cache is still empty.
     */
    override fun getMaterialCategoryListEmpty() {
        "分类无数据,请联系平台".showToast()
        CustomProgress.dismissDialog()
    }

    override fun getMaterialCategoryListError() {
        "分类加载失败".showToast()
        CustomProgress.dismissDialog()
    }

    /**
     * Until a save succeeds, leaving needs confirmation; only the dialog's right button calls the
     * real pop, and the wording differs between edit and add.
     */
    override fun pop() {
        if (!isPushSuccess) {
            if (actionCode == ACTION_CODE_EDIT) {
                CommonDialogHelper.builder()
                        .withContext(activity)
                        .withTitleWords("提示")
                        .withContentWords("还未保存，是否放弃编辑材料")
                        .withLeftWords("取消")
                        .withRightWords("确定")
                        .withRightClickListener {
                            super.pop()
                        }
                        .build()
                        .showAuthDialog()
            } else {
                CommonDialogHelper.builder()
                        .withContext(activity)
                        .withTitleWords("提示")
                        .withContentWords("还未保存，是否放弃添加材料")
                        .withLeftWords("取消")
                        .withRightWords("确定")
                        .withRightClickListener {
                            super.pop()
                        }
                        .build()
                        .showAuthDialog()
            }
        } else {
            super.pop()
        }
    }

    /**
     * 拍照或者从相册中选择
     */
    private fun takePhotoFromCameraOrAlbum() {

        //请求拍照权限
        val permissionsCamera = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The picker callback is installed only after CAMERA and both storage permissions are
        // granted, and before the picker opens, so the result has somewhere to go.
        JBTPermissionUtils.checkPermission(activity, permissionsCamera, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                //获取拍照跟相册选择的回调
                ImagePickerManager.setCallBack(object : CallBack {
                    override fun onSelected(images: ArrayList<ImageItem>?) {

                        // Only the first selected image is used; the later fileResourcePath!!
                        // throws if the list was null or empty.
                        val fileResourcePath = images?.getOrNull(0)?.path
                        //压缩选中的图片后显示
                        activity?.let {
                            FileZipManager.builder()
                                    .zipComplete(object : FileZipManager.ZipCompleteListener {
                                        // Stores the compressed file path and previews it; nothing
                                        // is uploaded until the user confirms the form.
                                        override fun complete(path: String) {
                                            imagePath = path
                                            Glide.with(it).load(imagePath).into(ivMateralIcon)
                                        }
                                    })
                                    .build()
                                    .zipFile(it, fileResourcePath!!)
                        }


                    }

                    override fun onPreviewed(images: ArrayList<ImageItem>?) {}
                })

                //拍照的照片相应设置
                takeNormalImage()
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                context.showToast("没有授权无法使用该功能")
            }
        })
    }

    //最原始的照相方法 ImagePicker 的方法
    fun takeNormalImage() {
        ImagePickerManager.showDefalutPicker(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the picker manager, which is how onSelected on the
        // installed callback is reached after taking or choosing a photo.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EvenTag) {
        // Only the scanner's tag is handled; a payload that is not a String is ignored by the
        // empty catch, leaving the number field unchanged.
        if ("scanSearchResult" == event.tag) {
            try {
                val code = event.`val` as String
                edtMaterialNo.setText(code)
            } catch (e: Exception) {
            }

        }
    }
}
