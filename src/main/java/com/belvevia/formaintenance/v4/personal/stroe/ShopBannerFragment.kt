/*
 * Lets a shop create or edit a banner advertisement: the user names it, picks a delivery medium
 * and then a placement from a server-provided template, chooses one image, and submits. On view
 * creation, existing values are filled in when commitInfo is 1, and then the template is fetched;
 * the template feeds both selection dialogs. Submission is a chain of validation, a pre-upload
 * request for OSS credentials, the file upload, and the add request, each started from the
 * previous step's success callback. One progress dialog spans each chain, and the failure branches
 * dismiss it before toasting.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.Event
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.dialog.ShopBannerDialog
import com.belvevia.formaintenance.interfaceclass.IGetBannerDataCallBack
import com.belvevia.formaintenance.module.common.kt.realMetrics
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.AdvertisementGetCheckListResponse
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.banner.AdvertisementGetTemplateResponse
import com.belvevia.formaintenance.module.common.repository.bean.banner.GrabUploadFileResponse
import com.belvevia.formaintenance.module.personal.tech.ReplaceFragmentV4
import com.belvevia.formaintenance.okhttp.BaseCallback
import com.belvevia.formaintenance.okhttp.OkHttpHelper
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.view.CustomProgress
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.common.extension.runOnMainThread
import com.jallalor.arch.common.extension.textTrim
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.utils.toast.ToastUtils
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

/**
 * Implements IPicker so ImagePickerManager can be pointed at this fragment when opening the picker
 * and preview.
 */
class ShopBannerFragment : ReplaceFragmentV4(), IPicker {

    /**
     * The one image the user picked; it is required by checkParms(true) and its path is what gets
     * uploaded. It is cleared when the preview returns no images.
     */
    private var imageItem: ImageItem? = null

    //添加点击事件
    private val onClick = View.OnClickListener { v ->
        val id = v.id
        when (id) {

            R.id.tvNoticeDelete -> {
                // Hides the notice banner for the rest of this view's life; nothing shows it again
                // here.
                view!!.findViewById<FrameLayout>(R.id.layoutNotice)!!.visibility = View.GONE
            }
            R.id.tvMediaChooseKeyBannerShop -> {
                showMediaDialogView()
            }
            R.id.tvPlaceCChooseKeyBannerShop -> {
                showPlaceDialogView()
            }
            // Tapping the image slot previews the current pick if there is one; otherwise it opens
            // the picker.
            R.id.ivIconResultBS -> {
                if (listImage != null && listImage!!.size != 0) {
                    ImagePickerManager.showPreview(this, listImage, 0, false)
                } else {
                    // Validates name, medium and placement but not the image, because the picker
                    // needs the placement's layout and ratio to size its crop.
                    if (checkParms(false)) {
                        getHeadImg(mAdvertisementPlateDtoListBean!!.imageLayout, mAdvertisementPlateDtoListBean!!.ratioWidth, mAdvertisementPlateDtoListBean!!.ratioLong)
                    }
                }
            }
            R.id.bnCommitBS -> {
                try {
                    // The progress dialog is shown before validation so that one dialog covers the
                    // whole upload-and-submit chain; every exit path is expected to call
                    // dismissDialog.
                    CustomProgress.show(context!!, "正在提交申请", false, false, null)
                    if (checkParms(true)) {//检查
                        // checkParms(true) has just proved imageItem and its path are set, so the
                        // non-null assertion holds here.
                        upLoadImage(imageItem!!.path, context)
                    } else {
                        dismissDialog()
                    }
                } catch (e: Exception) {
                }
            }


        }
    }


    /**
     * Holds the same single item as imageItem, in list form, for ImagePickerManager.showPreview;
     * it is created in initUi, so it is non-null once the view exists.
     */
    private var listImage: ArrayList<ImageItem>? = null

    /**
     * Set by the caller before the view is created, since initUi reads it in onViewCreated. Only 0
     * is treated as a new advertisement; 1 enables prefilling, and any value other than 0, null
     * included, takes the edit path on submit.
     */
    var commitInfo: Int? = 0//0 发布广告 1编辑广告

    /**
     * The record being edited. In edit mode it must be set before onViewCreated, and its id is
     * read again when the edited advertisement is submitted.
     */
    var dataBeanReview: AdvertisementGetCheckListResponse.DataBean? = null //// 广告审核详情 图片广告 数据对象
        get() = field

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Only inflates; all lookups happen in onViewCreated, after the view returned here becomes
        // available through view.
        return inflater.inflate(R.layout.qd_fragment_banner_shop_qd, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUi must run before initData. Prefilling creates mDataBean, and the template response
        // then fills in mDataBean's placement list by matching putMedia. If the order were
        // reversed, that match could be skipped.
        initUi()
        setListener()
        initData()
    }

    private fun initUi() {
        // Created here rather than at declaration, so each new view starts with an empty preview
        // list.
        listImage = ArrayList()
        view?.findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            title = getString(R.string.store_item_banner)
        }

        // The toolbar is looked up three times; the menu must be inflated before the block below
        // searches it for the record item.
        view!!.findViewById<CenterToolBar>(R.id.toolBar).inflateMenu(R.menu.menu_record_banner_shop)
        view?.findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            setNavigationOnClickListener {
                pop()
            }
        }

        view?.findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            this.menu?.run {
                this.findItem(R.id.menu_item_record_banner_shop)?.run {
                    setOnMenuItemClickListener {
                        // Routes the toolbar's own menu click into onOptionsItemSelected, because
                        // a toolbar menu inflated this way does not reach that callback by itself.
                        onOptionsItemSelected(it)
                        true
                    }
                }
            }
        }


        //编辑时回填已有数据
        try {
            // Rebuilds the two selection objects from the review record, so that checkParms and
            // the submit code treat a prefilled form like one filled by hand. The placement list
            // is not copied here; shopBannerResult fills it in once the template arrives.
            if (commitInfo != null && commitInfo == 1) {//修改
                if (dataBeanReview != null) {
                    mDataBean = AdvertisementGetTemplateResponse.DataBean()
                    mDataBean!!.setPutMedia(dataBeanReview!!.getPutMedia())
                    mDataBean!!.setPutMediaDescribe(dataBeanReview!!.getPutMediaDescribe())
                    mDataBean!!.setTitle(dataBeanReview!!.getTitle())

                    view!!.findViewById<EditText>(R.id.etNameBannerShop)!!.setText(dataBeanReview!!.getTitle()) //广告名称
                    view!!.findViewById<TextView>(R.id.tvMediaChooseKeyBannerShop)!!.setText(dataBeanReview!!.getPutMediaDescribe()) //投放媒体
                    mAdvertisementPlateDtoListBean = AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean()
                    mAdvertisementPlateDtoListBean!!.setImageLayout(dataBeanReview!!.getImageLayout())
                    mAdvertisementPlateDtoListBean!!.setPlace(dataBeanReview!!.getPlace())
                    mAdvertisementPlateDtoListBean!!.setPlaceDescribe(dataBeanReview!!.getPlaceDescribe())
                    mAdvertisementPlateDtoListBean!!.setRatioLong(dataBeanReview!!.getRatioLong())
                    mAdvertisementPlateDtoListBean!!.setRatioWidth(dataBeanReview!!.getRatioWidth())

                    view!!.findViewById<TextView>(R.id.tvPlaceCChooseKeyBannerShop)!!.setText(dataBeanReview!!.getPlaceDescribe()) //广告位置
                    // Same label rule as the medium dialog: putMedia 2 shows the full-screen
                    // label, and 1 or any other value shows the placement label.
                    if (mDataBean!!.getPutMedia() == 1) {
                        view!!.findViewById<TextView>(R.id.tvPlaceCKeyBannerShop)!!.setText("广告位置")
                    } else if (mDataBean!!.getPutMedia() == 2) {
                        view!!.findViewById<TextView>(R.id.tvPlaceCKeyBannerShop)!!.setText("全屏广告")
                    } else {
                        view!!.findViewById<TextView>(R.id.tvPlaceCKeyBannerShop)!!.setText("广告位置")
                    }
                    //显示默认图标
                    showIconAuto(dataBeanReview!!.getImageLayout())

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure while prefilling, the review record is dropped. Whatever was already
            // assigned to mDataBean or the placement before the exception stays as it was.
            dataBeanReview = null
        }

    }

    //toolbar菜单给事件
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_record_banner_shop)
            // Opens ShopBannerRecordListActivity through startWithRoot and reports the item as
            // handled; every other item goes to the superclass.
            startWithRoot(ShopBannerRecordListActivity())
        else
            return super.onOptionsItemSelected(item)
        return true
    }

    fun initData() {
        // The progress dialog shown here is dismissed by the template request's success or error
        // callback.
        CustomProgress.show(context!!, "", false, false, null)
        getAdvertisementTemplate(context)
    }

    fun setListener() {
        view!!.findViewById<TextView>(R.id.tvMediaChooseKeyBannerShop)!!.setOnClickListener(onClick)
        // Enlarges the tap area of the small selector labels by 20 on each side through a touch
        // delegate on the parent.
        CommonUtils.expandViewTouchDelegate(view!!.findViewById<TextView>(R.id.tvMediaChooseKeyBannerShop), 20, 20, 20, 20)
        view!!.findViewById<TextView>(R.id.tvPlaceCChooseKeyBannerShop)!!.setOnClickListener(onClick)
        CommonUtils.expandViewTouchDelegate(view!!.findViewById<TextView>(R.id.tvPlaceCChooseKeyBannerShop), 20, 20, 20, 20)
        view!!.findViewById<ImageView>(R.id.ivIconResultBS)!!.setOnClickListener(onClick)
        view!!.findViewById<ImageView>(R.id.tvNoticeDelete)!!.setOnClickListener(onClick)
        view!!.findViewById<Button>(R.id.bnCommitBS)!!.setOnClickListener(onClick)

    }

    /**
     * The last successful template response. It stays null until getAdvertisementTemplate
     * succeeds, and the media dialog then opens with no items set.
     */
    private var advertisementGetTemplateResponse: AdvertisementGetTemplateResponse? = null

    /**
     * The dialog currently shown by either selector; the item callbacks dismiss it through this
     * field, so it is reassigned before each show.
     */
    var mShopBannerDialog: ShopBannerDialog? = null
    /**
     * The chosen delivery medium; it also carries the placement list that the placement dialog
     * offers.
     */
    private var mDataBean: AdvertisementGetTemplateResponse.DataBean? = null
    /**
     * The chosen placement; its imageLayout, ratioWidth and ratioLong drive the default icon and
     * the picker's sizes, and getPlace() is sent on submit.
     */
    private var mAdvertisementPlateDtoListBean: AdvertisementGetTemplateResponse.DataBean.AdvertisementPlaceDtoListBean? = null

    /**
     * 显示 广告投放媒体
     */
    private fun showMediaDialogView() {
        val builder = ShopBannerDialog.Builder(context)
        if (advertisementGetTemplateResponse != null && advertisementGetTemplateResponse!!.getDataX() != null && advertisementGetTemplateResponse!!.getDataX().size != 0)//添加数据
            builder.setItems(CommonUtils.dataBeanToArray(advertisementGetTemplateResponse!!.getDataX()))
        builder.setClickItemCallBack(object : IGetBannerDataCallBack {
            // The position indexes getDataX() directly, so the dialog's items must be built from
            // that same list in the same order.
            override fun getBannerOnItemclick(position: Int) {

                mShopBannerDialog!!.dismiss()
                mDataBean = advertisementGetTemplateResponse!!.getDataX().get(position)//选中的投放媒体 对象
                // A new medium invalidates the earlier placement, so it is cleared and its label
                // is reset to force a new placement choice.
                mAdvertisementPlateDtoListBean = null//清除 广告位置
                if (mDataBean!!.getPutMedia() == 1) {
                    view!!.findViewById<TextView>(R.id.tvPlaceCKeyBannerShop)!!.setText("广告位置")
                } else if (mDataBean!!.getPutMedia() == 2) {
                    view!!.findViewById<TextView>(R.id.tvPlaceCKeyBannerShop)!!.setText("全屏广告")
                } else {
                    view!!.findViewById<TextView>(R.id.tvPlaceCKeyBannerShop)!!.setText("广告位置")
                }
                view!!.findViewById<TextView>(R.id.tvPlaceCChooseKeyBannerShop)!!.setText("选择")//重置 广告位置

                view!!.findViewById<TextView>(R.id.tvMediaChooseKeyBannerShop)!!.setText(mDataBean!!.getPutMediaDescribe())
            }
        })


        mShopBannerDialog = builder.create()
        mShopBannerDialog!!.setCancelable(false)
        mShopBannerDialog!!.setCanceledOnTouchOutside(true)
        mShopBannerDialog!!.show()
    }

    /**
     * 显示 广告位置
     */
    private fun showPlaceDialogView() {
        // The placement choices live on the selected medium, so there is nothing to offer until a
        // medium is picked.
        if (mDataBean == null) {
            showToast("请先选择投放媒体")
            return
        }
        val builder = ShopBannerDialog.Builder(context)
        if (mDataBean != null && mDataBean!!.getAdvertisementPlaceDtoList() != null && mDataBean!!.getAdvertisementPlaceDtoList().size != 0)//添加数据
            builder.setItems(CommonUtils.dataBeanPlaceToArray(mDataBean!!.getAdvertisementPlaceDtoList()))
        builder.setClickItemCallBack(object : IGetBannerDataCallBack {
            override fun getBannerOnItemclick(position: Int) {
                mShopBannerDialog!!.dismiss()
                mAdvertisementPlateDtoListBean = mDataBean!!.getAdvertisementPlaceDtoList().get(position)//选中的 广告位置 对象
                //显示默认图标
                showIconAuto(mAdvertisementPlateDtoListBean!!.imageLayout)

                //显示广告位置
                view!!.findViewById<TextView>(R.id.tvPlaceCChooseKeyBannerShop)!!.setText(mAdvertisementPlateDtoListBean!!.getPlaceDescribe())
            }
        })

        mShopBannerDialog = builder.create()
        mShopBannerDialog!!.setCancelable(false)
        mShopBannerDialog!!.setCanceledOnTouchOutside(true)
        mShopBannerDialog!!.show()
    }

    /**
     * 检查
     * isCheckIcon 是否需要检查图标
     */
    private fun checkParms(isCheckIcon: Boolean): Boolean {
        // Checks run in form order and stop at the first missing field, so only one toast is
        // shown. A name of only spaces passes, because isEmpty does not trim.
        if (TextUtils.isEmpty(view!!.findViewById<EditText>(R.id.etNameBannerShop)!!.getText().toString())) {
            ToastUtils.showToast("请输入广告名称")
            return false
        }
        if (mDataBean == null) {
            ToastUtils.showToast("请选择投放媒体")
            return false
        }
        if (mAdvertisementPlateDtoListBean == null) {
            ToastUtils.showToast("请选择广告位置")
            return false
        }
        //判断图标
        return if (isCheckIcon) {
            if (imageItem == null || TextUtils.isEmpty(imageItem!!.path)) {
                ToastUtils.showToast("请上传图片")
                return false
            }
            true
        } else {
            true
        }
    }

    //服务接口请求结果
    fun shopBannerResult(success: Boolean, value: AdvertisementGetTemplateResponse) {

        // A false flag leaves everything unchanged; the progress dialog has already been dismissed
        // by the caller.
        if (success) {
            advertisementGetTemplateResponse = value
            //直接填充 广告位置数据列表
            if (commitInfo != null && commitInfo == 1 && mDataBean != null) {//修改
                if (advertisementGetTemplateResponse != null && advertisementGetTemplateResponse!!.getDataX() != null) {
                    for (item in advertisementGetTemplateResponse!!.getDataX()) {
                        if (item.getPutMedia() == mDataBean!!.getPutMedia()) {
                            mDataBean!!.setAdvertisementPlaceDtoList(item.getAdvertisementPlaceDtoList())
                            break
                        }
                    }
                }
            }
        }
    }

    //服务接口请求结果
    fun shopBannerResultFail(message: String?) {
        // Dismisses the progress dialog and toasts the message; it also serves as the failure path
        // for the pre-upload request.
        dismissDialog()
        ToastUtils.showToast(message)
    }


    //服务接口请求结果  提交成功
    fun shopBannerCommitResult(success: Boolean, value: BaseV1Resp) {
        // The flag is not checked; this is reached only when the add response reports success.
        dismissDialog()
        ToastUtils.showToast("申请已提交")
        //关闭页面
        if (commitInfo == null || commitInfo != 0) {
            pop()
            EventBus.getDefault().post(Event.FINISH_SHOP_DETAIL)
        } else {
            pop()
        }
    }

    //服务接口请求结果  提交失败
    fun shopBannerCommitResultFail(message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

    //服务接口请求结果  上传图标 失败
    fun shopIconupLoadResultFail(message: String?) {
        dismissDialog()
        ToastUtils.showToast(message)
    }

    //服务接口请求结果  上传图标 成功
    fun shopIconupLoadCommitResult(success: Boolean, value: GrabUploadFileResponse) {

        // The progress dialog stays up here; addAdvertisement's result callbacks dismiss it.
        if (success) {
            // Mirrors the commit-result rule: only 0 creates a new advertisement. The edit branch
            // needs dataBeanReview to be non-null for its id.
            if (commitInfo == null || commitInfo != 0) {
                //提交修改信息
                addAdvertisement(value.getUrl(), mDataBean!!.getPutMedia().toString() + "", mAdvertisementPlateDtoListBean!!.getPlace().toString() + "", view!!.findViewById<EditText>(R.id.etNameBannerShop)!!.getText().toString(), dataBeanReview!!.getId().toString(), false, context)
            } else {
                //提交数据 新增广告
                addAdvertisement(value.getUrl(), mDataBean!!.getPutMedia().toString() + "", mAdvertisementPlateDtoListBean!!.getPlace().toString() + "", view!!.findViewById<EditText>(R.id.etNameBannerShop)!!.getText().toString(), "", true, context)
            }
        }
    }

    /**
     * 选择广告图片
     */
    private fun getHeadImg(imageLayout: Int, ratioWidth: Int, ratioLong: Int) {

        // The callback is registered on the shared ImagePickerManager before the permission check,
        // so it is in place when onActivityResult forwards the picker's result.
        ImagePickerManager.setCallBack(object : CallBack {
            override fun onSelected(images: ArrayList<ImageItem>?) {
                // Only the first returned image is kept, and it replaces any earlier pick in both
                // imageItem and listImage.
                if (images != null && images.size > 0) {//选中
                    imageItem = images[0]
                    listImage!!.clear()
                    listImage!!.add(imageItem!!)
                    Glide.with(this@ShopBannerFragment)
                            .load(imageItem!!.path)
                            .apply(RequestOptions()
                                    .error(R.drawable.store_icon))//错误的图片
                            .into(view!!.findViewById<ImageView>(R.id.ivIconResultBS)!!)
                }

            }

            // An empty preview result is treated as the user removing the image, so the selection
            // is cleared and the placement's placeholder comes back.
            override fun onPreviewed(images: ArrayList<ImageItem>?) {
                if (images == null || images.size == 0) {//取消
                    listImage!!.clear()
                    imageItem = null
                    if (mAdvertisementPlateDtoListBean != null) {
                        showIconAuto(mAdvertisementPlateDtoListBean!!.imageLayout)//恢复默认图标
                    }
                }
            }
        })

        val per = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The ratio is long over width. For example, ratioWidth 750 and ratioLong 300 give 0.4.
        val ratio = (ratioLong/ratioWidth.toDouble())
        JBTPermissionUtils.checkPermission(activity, per, object :PermissionListener{
            override fun onSucceed(requestCode: Int, grantPermissions: Array<out String>) {
                // Layout 0 and any layout other than 1 pass the same sizes. With a 1080-pixel-wide
                // screen and ratio 0.4, they are 1080, 432, 300 and 120.
                if (imageLayout == 0) {
                    ImagePickerManager.showSinglePicker(this@ShopBannerFragment,
                            realMetrics.widthPixels,
                            (realMetrics.widthPixels * ratio).toInt(), ratioLong, (ratioLong * ratio).toInt())
                } else if (imageLayout == 1) {
                    // Layout 1 scales by 0.8. With ratioWidth 750, ratio 0.4 and a 1920-pixel-tall
                    // screen, it passes 600, 240, 1536 and 614, the last from truncating 614.4.
                    ImagePickerManager.showSinglePicker(this@ShopBannerFragment,
                            (ratioWidth * 0.8).toInt(), (ratioWidth * ratio * 0.8).toInt(), (realMetrics.heightPixels * 0.8).toInt(),
                            (realMetrics.heightPixels * 0.8 * ratio).toInt())
                } else {
                    ImagePickerManager.showSinglePicker(this@ShopBannerFragment,
                            realMetrics.widthPixels,
                            (realMetrics.widthPixels * ratio).toInt(), ratioLong,
                            (ratioLong * ratio).toInt())
                }
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<out String>) {
                ToastUtils.showToast("没有授权无法使用该功能")
            }

        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the picker manager, which is how the onSelected and onPreviewed
        // callbacks set in getHeadImg are reached.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * 显示图标
     */
    private fun showIconAuto(imageLayout: Int) {
        // Layout 1 gets its own placeholder, and every other layout value gets the other one.
        if (imageLayout == 1) {
            view!!.findViewById<ImageView>(R.id.ivIconResultBS)!!.setImageResource(R.drawable.banner_start_auto_1) /// 广告位的背景图片 自动
        } else {
            view!!.findViewById<ImageView>(R.id.ivIconResultBS)!!.setImageResource(R.drawable.banner_auto_1) /// 广告位的背景图片 自动
        }
    }


    /**
     * 获取广告位信息
     */
    fun getAdvertisementTemplate(context: Context?) {
        val params = HashMap<String, Any>(2)
        // The method name selects the template operation, and guid comes from AppProperty.
        params["method"] = "ims.bid.certified.getAdvertisementTemplate".also { params["method"] = it }
        params["guid"] = AppProperty.guid

        OkHttpHelper.getInstance().get<AdvertisementGetTemplateResponse>("https://banner-api.example/v1", params, object : BaseCallback<AdvertisementGetTemplateResponse?>(true, context) {
            override fun onSuccess(response: Response?, advertisementGetTemplateResponse: AdvertisementGetTemplateResponse?) {
                super.onSuccess(response, advertisementGetTemplateResponse)
                dismissDialog()
                // The progress dialog is dismissed before the flag is checked. On a non-success
                // flag, shopBannerResultFail dismisses it again and toasts the server message.
                if (advertisementGetTemplateResponse!!.isSuccess) {
                    shopBannerResult(true, advertisementGetTemplateResponse)
                } else {
                    shopBannerResultFail(advertisementGetTemplateResponse.message)
                }
            }

            override fun onRequestBefore(request: Request?) {
                super.onRequestBefore(request)
            }

            override fun onRequestComplete(response: Response?) {
                super.onRequestComplete(response)
            }

            override fun onError(response: Response?, code: Int, e: Exception?) {
                super.onError(response, code, e)
                // A transport error leaves advertisementGetTemplateResponse as it was, so the
                // media dialog may open with no items.
                dismissDialog()
                shopBannerResultFail("网络异常")

            }
        })

    }


    /**
     * 上传单张文件接口
     */
    fun upLoadImage(filePath: String, context: Context?) {
        // The upload type is chosen from the placement label's trimmed text. When it reads "轮播图"
        // the GRAB_CAROUSEL type is used, and any other text gives GRAB_START_PAGE.
        val type = if (view!!.findViewById<TextView>(R.id.tvPlaceCChooseKeyBannerShop).textTrim() == "轮播图")
            ImageTypeEnum.GRAB_CAROUSEL.name
        else
            ImageTypeEnum.GRAB_START_PAGE.name
        // The pre-upload request returns the key id, policy, signature, URL and path that the OSS
        // client needs. It is tied to the fragment's lifecycle through bindLifecycle.
        AppProperty.repository.imagePreUploadNew(type = type).subscribeLifecycle(bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>() {
            override fun onNext(ossFilePreUploadResp: OSSFilePreUploadResp) {
                super.onNext(ossFilePreUploadResp)
                AliOSSFileUploadClient.builder()
                        .withKeyId(ossFilePreUploadResp.data.ossAccessKeyId)
                        .withPolicy(ossFilePreUploadResp.data.policy)
                        .withSignature(ossFilePreUploadResp.data.signature)
                        .withUrl(ossFilePreUploadResp.data.url)
                        .withPath(ossFilePreUploadResp.data.path)
                        .success { url -> runOnMainThread {
                            val response = GrabUploadFileResponse()
                            response.setUrl(url)
                            response.result = "10000"
                            response.message = "上传成功"
                            shopIconupLoadCommitResult(true, response)
                        } }
                        .error { _, message -> shopIconupLoadResultFail(message) }
                        .build()
                        .uploadFile(ossFilePreUploadResp.data.path, filePath, ossFilePreUploadResp.data.url)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // A failed pre-upload ends the chain with the generic network-error toast.
                shopBannerResultFail("网络异常")
            }
        })
    }

    /**
     * 文件先上传到阿里OSS
     * 添加广告
     * imageUrl 上传后的图片地址
     * putMedia 投放媒体
     * place 广告位置
     * advertisementName 广告名称
     * advertisementId 广告id
     * isAdd 是否新增广告
     */
    fun addAdvertisement(imageUrl: String, putMedia: String, place: String, advertisementName: String, advertisementId: String, isAdd: Boolean, context: Context?) {
        // The same endpoint as the template request, told apart by the method parameter. putMedia
        // and place arrive already converted to strings by the caller.
        val params = HashMap<String, Any?>(2)
        params["method"] = "ims.bid.certified.addAdvertisement".also { params["method"] = it }
        params["guid"] = AppProperty.guid
        params["styleImage"] = imageUrl
        params["putMedia"] = putMedia
        params["place"] = place
        params["advertisementName"] = advertisementName
        // advertisementId is sent only when editing; its presence in the parameters is what
        // separates an edit from a new advertisement.
        if (!isAdd) {
            params["advertisementId"] = advertisementId
        }
        OkHttpHelper.getInstance().get<BaseV1Resp>("https://banner-api.example/v1", params, object : BaseCallback<BaseV1Resp?>(false, context) {
            override fun onSuccess(response: Response?, advertisementGetTemplateResponse: BaseV1Resp?) {
                super.onSuccess(response, advertisementGetTemplateResponse)
                // The progress dialog from the submit click is dismissed in both branches, by the
                // commit result or by the commit failure handler.
                if (advertisementGetTemplateResponse!!.isSuccess) {
                    shopBannerCommitResult(true, advertisementGetTemplateResponse)
                } else {
                    shopBannerCommitResultFail(advertisementGetTemplateResponse.message)
                }
            }

            override fun onError(response: Response?, code: Int, e: Exception?) {
                super.onError(response, code, e)
                // Transport failures share the failure handler with server rejections but show the
                // generic network-error text.
                shopBannerCommitResultFail("网络异常")
            }
        })
    }

    /**
     * 关闭 dialog
     */
    fun dismissDialog() {
        // Dismisses the shared CustomProgress dialog, whichever method showed it; failure paths
        // may reach it more than once.
        CustomProgress.dismissDialog()
    }

}
