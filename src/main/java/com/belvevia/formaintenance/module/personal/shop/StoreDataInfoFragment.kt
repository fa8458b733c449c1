/*
 * Shows the signed-in business's store profile and lets the user change its header picture.
 * onViewCreated binds the views from their @ViewInject ids and sets up the title, the edit menu,
 * the click targets that push other fragments through presenter, pull-to-refresh and an observer
 * on AppDataStore's business-info LiveData. Every change to the shown data goes through
 * showBusinessInfo from that observer; loadStoreInfo only sends the request and ends the refresh
 * gesture. chooseHeaderImage asks for camera and storage permissions, previews the picked image
 * and uploads it through ImageUploader.
 */
package com.belvevia.formaintenance.module.personal.shop

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppDataStore
import com.belvevia.formaintenance.module.common.util.subscribeWithLifecycle
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.LoadingSubscriber
import com.belvevia.formaintenance.module.common.repository.api.ApiService
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfo
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfoResponse
import com.belvevia.formaintenance.module.common.repository.bean.UploadImgResp
import com.belvevia.formaintenance.util.permission.PermissionHelper
import com.belvevia.formaintenance.util.permission.callback.PermissionCallback
import com.belvevia.formaintenance.view.Star
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.pullrefreshandload.PullToRefreshLayout
import com.jallalor.utils.toast.ToastUtil
import com.lidroid.xutils.ViewUtils
import com.lidroid.xutils.view.annotation.ViewInject
import com.lzy.imagepicker.b.c_2
import com.lzy.imagepicker.bean.ImageItem
import io.reactivex.Observable

/**
 *  <p>
 *  <br> 商家数据界面
 */
class StoreDataInfoFragment : AppBaseFragment(), c_2 {

    /**
     * Returns the host activity; the cast throws while the fragment is detached, because activity
     * is null then.
     */
    override fun b(): Activity {
        return activity as Activity
    }

    /**
     * Passes attachToRoot as false because the fragment framework adds the returned view to
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_store_data_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fills every @ViewInject field below from view; all later `!!` reads of those fields
        // depend on this running first and would throw NullPointerException otherwise.
        ViewUtils.inject(this, view)
        // Both action-bar calls are skipped when getActionBarHelper returns null.
        getActionBarHelper()?.run {
            setTitle(getString(R.string.string_store))
        }
        getActionBarHelper()?.setMenu(R.menu.menu_edit)

        headerImageView!!.setOnClickListener { chooseHeaderImage() }
        shopMineLayout!!.setOnClickListener { presenter?.addFragment(ShopMineFragment()) }
        bannerLayout!!.setOnClickListener {
            val fragment = ShopBannerFragment()
            val bundle = Bundle()
            bundle.putInt("commitInfo", 0)
            fragment.arguments = bundle
            presenter?.addFragment(fragment)
        }
        pullToRefreshLayout!!.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
                // Pulling down requests the business info again; onLoadMore is empty, so pulling
                // up does nothing.
                loadStoreInfo()
            }

            override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {

            }
        })
        // LiveData hands its latest value to a newly active observer, so info that is already
        // stored shows at once, and later values redraw the views; showBusinessInfo ignores null
        // values.
        AppDataStore.businessInfoLiveData().observe(this, Observer {
            showBusinessInfo(it)
        })
        // This row is not one of the injected fields, so it is looked up directly in the created
        // view.
        requireView().findViewById<LinearLayout>(R.id.store_linear_13).setOnClickListener {
            presenter?.addFragment(ShopAuthFragment())
        }
    }

    /**
     * This field and those below are set by ViewUtils.inject from the matching layout ids and stay
     * null until onViewCreated runs.
     */
    @ViewInject(R.id.store_text1)
    private var companyText: TextView? = null
    @ViewInject(R.id.store_text1_1)
    private var fansAgeText: TextView? = null
    @ViewInject(R.id.store_text2)
    private var evaluateLevelText: TextView? = null
    @ViewInject(R.id.store_text3)
    private var fractionText: TextView? = null
    @ViewInject(R.id.store_diagcount)
    private var diagnosisCountText: TextView? = null
    @ViewInject(R.id.store_server)
    private var serverCountText: TextView? = null
    @ViewInject(R.id.store_total)
    private var integralText: TextView? = null
    @ViewInject(R.id.store_membership_level)
    private var membershipLevelImage: ImageView? = null
    @ViewInject(R.id.store_consumption_level)
    private var consumptionLevelImage: ImageView? = null
    @ViewInject(R.id.store_shop_level)
    private var shopLevelImage: ImageView? = null
    @ViewInject(R.id.store_item_1)
    private var abbreviationText: TextView? = null
    @ViewInject(R.id.store_item_2)
    private var shopHoursText: TextView? = null
    @ViewInject(R.id.store_item_3)
    private var linkmanText: TextView? = null
    @ViewInject(R.id.store_item_4)
    private var telText: TextView? = null
    @ViewInject(R.id.store_item_5)
    private var addressText: TextView? = null
    @ViewInject(R.id.store_item_7)
    private var levelText: TextView? = null
    @ViewInject(R.id.store_item_8)
    private var categoryText: TextView? = null
    @ViewInject(R.id.store_item_9)
    private var repairModeText: TextView? = null
    @ViewInject(R.id.store_item_10)
    private var brandText: TextView? = null
    @ViewInject(R.id.store_item_11)
    private var scopeText: TextView? = null
    @ViewInject(R.id.store_item_13)
    private var certifiedStateText: TextView? = null
    @ViewInject(R.id.store_room)
    private var starView: Star? = null
    @ViewInject(R.id.store_imageButton)
    private var headerImageView: ImageView? = null
    @ViewInject(R.id.store_linear_6)
    private var shopMineLayout: LinearLayout? = null
    @ViewInject(R.id.storeBanner)
    private var bannerLayout: LinearLayout? = null
    @ViewInject(R.id.store_prl)
    private var pullToRefreshLayout: PullToRefreshLayout? = null

    /**
     * Results are not shown here. After the base LoadingSubscriber handling, onNext ends the
     * refresh with code 0 and onError with 1, so the pull gesture finishes either way; the visible
     * data changes only through the LiveData observer.
     */
    fun loadStoreInfo() {
        ApiService.getBusinessInfo(AppDataStore.token())
                .subscribeWithLifecycle(this, object : LoadingSubscriber<BusinessInfoResponse>() {
                    override fun onNext(t: BusinessInfoResponse) {
                        super.onNext(t)
                        pullToRefreshLayout!!.refreshFinish(0)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        pullToRefreshLayout!!.refreshFinish(1)
                    }
                })
    }

    /**
     * Only the edit item is handled, and returning true consumes it; a null item gives a null id
     * and falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        if (id != null && id == R.id.menu_item_edit) {
            presenter?.addFragment(EditStoreFragment())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every activity result is passed on unchanged after the superclass call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        com.lzy.imagepicker.b.d.a(requestCode, resultCode, data)
    }

    /**
     * Does nothing for null info. Otherwise it fills each text view and picks level badges by
     * exact string match; a level value that matches no branch leaves that badge's earlier
     * background in place.
     */
    private fun showBusinessInfo(businessInfo: BusinessInfo?) {
        businessInfo?.let {
            val headerImgUrl = it.headerImage
            // Without a server URL the header view keeps its current image, for example a preview
            // just set by chooseHeaderImage.
            if (headerImgUrl != null) {
                println("###headerImgUrl:" + headerImgUrl)
                Glide.with(this).load(headerImgUrl).apply(RequestOptions().b(R.drawable.store_icon)).into(headerImageView!!)
            }
            // The four parts are joined with no separator, so a province "P", city "C", region "R"
            // and address "12 Road" show as "PCR12 Road".
            val address = it.province + it.city + it.region + it.address
            companyText!!.setText(it.company)
            fansAgeText!!.text = "${it.fansAge}岁"
            // The same evaluateLevel is shown in parentheses, so 4.5 becomes "(4.5)", and
            // Float.valueOf turns it into the star mark further down.
            evaluateLevelText!!.text = "(" + it.evaluateLevel + ")"
            fractionText!!.setText(it.fraction)
            diagnosisCountText!!.setText(it.diagnosisCount)
            serverCountText!!.setText(it.count)
            integralText!!.setText(it.integral)
            starView!!.setMark(java.lang.Float.valueOf(it.evaluateLevel))
            abbreviationText!!.setText(it.abbreviation)
            shopHoursText!!.setText(it.shopHours)
            linkmanText!!.setText(it.linkman)
            telText!!.setText(it.tel)
            addressText!!.setText(address)
            levelText!!.setText(it.getlevelString())
            categoryText!!.setText(it.categoryString)
            repairModeText!!.setText(it.repairModeString)
            brandText!!.setText(it.brand)
            scopeText!!.setText(it.scope)
            certifiedStateText!!.text = it.certifiedStateString
            //设置会员等级
            if (it.membershipLevel == "普通会员") {
                // The four membership labels select store_leve1 to store_leve4 in order; any other
                // value leaves the image unchanged.
                membershipLevelImage!!.setBackgroundResource(R.drawable.store_leve1)
            } else if (it.membershipLevel == "黄金会员") {
                membershipLevelImage!!.setBackgroundResource(R.drawable.store_leve2)
            } else if (it.membershipLevel == "铂金会员") {
                membershipLevelImage!!.setBackgroundResource(R.drawable.store_leve3)
            } else if (it.membershipLevel == "钻石会员") {
                membershipLevelImage!!.setBackgroundResource(R.drawable.store_leve4)
            }
            //消费会员等级
            if (it.consumptionLevel == "0") {
                // The consumption level is compared as text, so "3" selects v3, while "10" or null
                // matches no branch.
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v0)
            } else if (it.consumptionLevel == "1") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v1)
            } else if (it.consumptionLevel == "2") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v2)
            } else if (it.consumptionLevel == "3") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v3)
            } else if (it.consumptionLevel == "4") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v4)
            } else if (it.consumptionLevel == "5") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v5)
            } else if (it.consumptionLevel == "6") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v6)
            } else if (it.consumptionLevel == "7") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v7)
            } else if (it.consumptionLevel == "8") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v8)
            } else if (it.consumptionLevel == "9") {
                consumptionLevelImage!!.setBackgroundResource(R.drawable.v9)
            }
            //设置商家等级
            if (it.shopLevel == "一级亲善") {
                // Eight labels in two series of four: one series selects shop_level_q1 to q4 and
                // the other shop_level_y1 to y4, each by its level number.
                shopLevelImage!!.setBackgroundResource(R.drawable.shop_level_q1)
            } else if (it.shopLevel == "二级亲善") {
                shopLevelImage!!.setBackgroundResource(R.drawable.shop_level_q2)
            } else if (it.shopLevel == "三级亲善") {
                shopLevelImage!!.setBackgroundResource(R.drawable.shop_level_q3)
            } else if (it.shopLevel == "四级亲善") {
                shopLevelImage!!.setBackgroundResource(R.drawable.shop_level_q4)
            } else if (it.shopLevel == "一级友善") {
                shopLevelImage!!.setBackgroundResource(R.drawable.shop_level_y1)
            } else if (it.shopLevel == "二级友善") {
                shopLevelImage!!.setBackgroundResource(R.drawable.shop_level_y2)
            } else if (it.shopLevel == "三级友善") {
                shopLevelImage!!.setBackgroundResource(R.drawable.shop_level_y3)
            } else if (it.shopLevel == "四级友善") {
                shopLevelImage!!.setBackgroundResource(R.drawable.shop_level_y4)
            }
        }

    }

    /**
     * The result callback is passed before the permission request, so it is already in place when
     * anything starts on grant; if permission is denied, the user only sees a toast.
     */
    fun chooseHeaderImage() {
        com.lzy.imagepicker.b.d.a(object : com.lzy.imagepicker.b.a_2 {
            override fun a(images: ArrayList<ImageItem>?) {
                // A null or empty selection is ignored, and only the first image is used.
                if (images != null && images.size > 0) {
                    val imageItem = images[0]
                    // The local file is previewed before the upload starts, so the header shows
                    // the picked image during saving and even if the upload fails.
                    Glide.with(this@StoreDataInfoFragment)
                            .load(imageItem.path)
                            .apply(RequestOptions().b(R.drawable.store_icon))
                            .into(headerImageView!!)
                    val path = imageItem.path
                    // The subscriber adds nothing to LoadingSubscriber, which gets this fragment
                    // and the saving message; the upload response is not read here.
                    createUploadObservable(path)
                            .subscribeWithLifecycle(this@StoreDataInfoFragment, object : LoadingSubscriber<UploadImgResp>(this@StoreDataInfoFragment, "正在保存...") {})
                }
            }

            override fun b(images: ArrayList<ImageItem>) {

            }
        })

        //申请权限
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Asks for the camera permission and both storage permissions through the host activity;
        // only when they are granted does it call com.lzy.imagepicker.b.d.c with this fragment.
        PermissionHelper.request(activity, permissions, object : PermissionCallback {
            override fun onGranted(requestCode: Int, grantPermissions: Array<String>) {
                com.lzy.imagepicker.b.d.c(this@StoreDataInfoFragment)
            }

            override fun onDenied(requestCode: Int, deniedPermissions: Array<String>) {
                ToastUtil.show("没有授权无法使用该功能")
            }
        })
    }

    /**
     * Observable.create is cold, so nothing uploads until something subscribes, and each
     * subscription starts its own upload of path.
     */
    fun createUploadObservable(path: String): Observable<UploadImgResp> {
        return Observable.create(ImageUploader(path))
    }

}
