/*
 * Shows one store's profile screen and lets the user replace the store's head image. The toolbar
 * menu and the clickable rows only push other fragments. The data path runs one way: onRefresh
 * asks the repository to fetch the business info, and showShopInfo fills the views only from the
 * repository's businessInfo() observer, which is registered once the enter animation ends.
 * Changing the head image is a chain: permission check, picker, upload the file, update the head
 * image with the returned URL, then refresh. The picker callback must be set before the picker
 * opens, and onActivityResult must forward to ImagePickerManager for that callback to run.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.dialog.NoticeDialogHelper
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfoResp
import com.belvevia.formaintenance.v4.personal.employee.GoldStoreListManagerFragment
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.service.uploadImage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.framework.prestenter.IPresenter
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager

import io.reactivex.Observable

import java.io.File

import kotlinx.android.synthetic.main.qd_fragment_store_data_info_qd.view.*

/**
 * @deprecated Replace to [GoldStoreFragmentV4]
 *
 * 金品店家信息
 */
@Deprecated("Replace to GoldStoreFragmentV4")
class GoldStoreFragment : BaseFragmentV4<IPresenter>(), IPicker {
    // Returns no presenter. Every request in this fragment goes straight through repository or
    // AppProperty.repository.
    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_fragment_store_data_info_qd, container, false)
    }

    // Only wires up the toolbar, the click targets and pull-to-refresh. No data is loaded here;
    // loading starts in onEnterAnimationEnd.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().toolBar?.let {
            it.title = getString(R.string.string_store)
        }

        requireView().toolBar?.let {
            it.setNavigationOnClickListener {
                pop()
            }
        }
        // The menu must be inflated before the two findItem lookups below. If it is not, findItem
        // finds nothing and the ?.let blocks skip silently, leaving the menu items with no click
        // handlers.
        requireView().toolBar?.let {
            it.inflateMenu(R.menu.menu_store_home)
        }

        requireView().toolBar?.let {
            it.menu?.findItem(R.id.menu_item_employee_manager)?.let {
                it.setOnMenuItemClickListener {
                    val fragment = GoldStoreListManagerFragment()
                    startWithRoot(fragment)
                    true
                }
            }
        }
        requireView().toolBar?.let {
            it.menu?.findItem(R.id.menu_item_edit)?.let {
                it.setOnMenuItemClickListener {
                    gotoEdit()
                    true
                }
            }
        }

        // Tapping the head image starts the permission-gated picker flow in pickHeadImg, which
        // ends with an upload and a refresh.
        requireView().ivStoreHead.setOnClickListener {
            pickHeadImg()
        }

        requireView().llStoreMine.setThrottleOnClickListener {
            gotoShopMine()
        }

        requireView().llBanner.setThrottleOnClickListener {
            gotoShopBanner()
        }

        requireView().refreshLayout.setOnRefreshListener {
            onRefresh()
        }

        requireView().llAuth.setThrottleOnClickListener {
            gotoAuth()
        }

        // The screen shows a single record, so only pull-to-refresh is used and paging is turned
        // off.
        requireView().refreshLayout.setEnableLoadMore(false)
    }

    // The observer is registered before the first fetch, so the result of that fetch reaches
    // showShopInfo. The fetch's own observer only ends the refresh indicator; the views are filled
    // solely by this observer.
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        repository.businessInfo().observe(this, Observer {
            showShopInfo(it)
        })
        onRefresh()
    }
    
    fun gotoShopMine() {
        startWithRoot(ShopMineFragment())
    }

    fun gotoShopBanner() {
        // The banner screen opens only when the repository already holds business info. Otherwise
        // a dialog asks the user to complete the shop information first.
        if (repository.businessInfo().value != null) {
            val shopBannerFragment = ShopBannerFragment()
            shopBannerFragment.commitInfo = 0
            start(shopBannerFragment)
        } else {
            NoticeDialogHelper.getInstance().showBusinessDialog(context, "请完善店铺信息")
        }
    }

    fun gotoAuth() {
        startWithRoot(ShopAuthFragment())
    }

    fun gotoEdit() {
        startWithRoot(GoldStoreEditFragment())
    }

    // Called on pull-to-refresh, after the enter animation, and after a successful head image
    // upload. It finishes the refresh indicator with true on success and false on error.
    fun onRefresh() {
        repository.fetchBusinessInfo()
                .subscribeLifecycle(bindLifecycle(), object : UiObserver<BusinessInfoResp>() {
                    override fun onNext(t: BusinessInfoResp) {
                        super.onNext(t)
                        requireView().refreshLayout.finishRefresh(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        requireView().refreshLayout.finishRefresh(false)
                    }
                })
    }

    // Forwards every result to the picker library. Without this, the CallBack set in pickHeadImg
    // never receives the chosen images.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    // A null value changes nothing, so the views keep whatever they showed before.
    private fun showShopInfo(data: BusinessInfo?) {
        if (null != data) {
            // The image loads only when headerImage is non-null. If the load fails, store_icon is
            // shown instead.
            data.headerImage?.let {
                var options = RequestOptions()
                options.error(R.drawable.store_icon)
                Glide.with(this)
                    .load(it)
                    .apply(options)
                    .into(requireView().ivStoreHead)
            }
            // The parts are joined with no separator. For example, province "A", city "B", region
            // "C" and address "D" display as "ABCD".
            val address = data.province + data.city + data.region + data.address
            requireView().tvCompany.text = data.company
            // Appends the years-old suffix, so fansAge "25" displays as "25岁".
            requireView().tvFansAge.text = data.fansAge + "岁"
            requireView().tvEvaluateLevel.text = "(" + data.evaluateLevel + ")"
            requireView().tvFraction.text = data.fraction
            requireView().tvDiagnosisCount.text = data.diagnosisCount
            requireView().tvOrderCount.text = data.count
            requireView().tvIntegral.text = data.integral

            // Falls back to 3.0 when evaluateLevel is null or not numeric. "4.5" gives 4.5F, while
            // "abc" gives 3.0F.
            requireView().rbEvaluateLevel.setMark(data.evaluateLevel?.toFloatOrNull() ?: 3.0F)
            requireView().tvAbbreviation.text = data.abbreviation
            requireView().tvShopHours.text = data.shopHours
            requireView().tvLinkMan.text = data.linkman
            requireView().tvTel.text = data.tel
            requireView().tvAddress.text = address

            requireView().tvLevelStr.text = data.getlevelString()
            requireView().tvCategory.text = data.categoryString
            requireView().tvRepairMode.text = data.repairModeString
            requireView().tvBrand.text = data.brand
            requireView().tvScope.text = data.scope
            requireView().tvCertifiedState.text = data.certifiedStateString
            // Maps the four membership tier names to store_leve1 through store_leve4. Any other
            // value leaves the previous background in place.
            when (data.membershipLevel) {
                "普通会员" -> requireView().ivMembershipLevel.setBackgroundResource(R.drawable.store_leve1)
                "黄金会员" -> requireView().ivMembershipLevel.setBackgroundResource(R.drawable.store_leve2)
                "铂金会员" -> requireView().ivMembershipLevel.setBackgroundResource(R.drawable.store_leve3)
                "钻石会员" -> requireView().ivMembershipLevel.setBackgroundResource(R.drawable.store_leve4)
            }
            // Only the single digits "0" to "9" map to the drawables v0 to v9. A value such as
            // "10" or null leaves the old background.
            when (data.consumptionLevel) {
                "0" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v0)

                "1" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v1)

                "2" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v2)

                "3" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v3)

                "4" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v4)

                "5" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v5)

                "6" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v6)

                "7" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v7)

                "8" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v8)

                "9" -> requireView().ivConsumpitionLevel.setBackgroundResource(R.drawable.v9)
            }
            // Eight names, levels one to four each in two kinds, map to shop_level_q1 to q4 and
            // shop_level_y1 to y4. Any unmatched name changes nothing.
            when (data.shopLevel) {
                "一级亲善" -> requireView().ivShopLevel.setBackgroundResource(R.drawable.shop_level_q1)
                "一级友善" -> requireView().ivShopLevel.setBackgroundResource(R.drawable.shop_level_y1)
                "三级亲善" -> requireView().ivShopLevel.setBackgroundResource(R.drawable.shop_level_q3)
                "三级友善" -> requireView().ivShopLevel.setBackgroundResource(R.drawable.shop_level_y3)
                "二级亲善" -> requireView().ivShopLevel.setBackgroundResource(R.drawable.shop_level_q2)
                "二级友善" -> requireView().ivShopLevel.setBackgroundResource(R.drawable.shop_level_y2)
                "四级亲善" -> requireView().ivShopLevel.setBackgroundResource(R.drawable.shop_level_q4)
                "四级友善" -> requireView().ivShopLevel.setBackgroundResource(R.drawable.shop_level_y4)
            }

        }
    }

    // The callback is installed first, then permissions are checked. The picker opens only from
    // onSucceed, so a denial never shows the picker.
    fun pickHeadImg() {
        ImagePickerManager.setCallBack(object : CallBack {
            override fun onSelected(images: java.util.ArrayList<ImageItem>?) {
                // Only the first selected image is used. A null or empty selection does nothing.
                if (images != null && images.size > 0) {
                    val imageItem = images[0]
                    val path = imageItem.path
                    // On success the screen refreshes, and the new image then arrives through the
                    // businessInfo() observer. On error, e.message + "" turns a null message into
                    // the text "null".
                    uploadShopHeadImg(path).subscribeLifecycle(bindLifecycle(), object : UiObserver<BaseV4Resp>(this@GoldStoreFragment) {
                        override fun onNext(t: BaseV4Resp) {
                            super.onNext(t)
                            onRefresh()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            showToast(e.message + "")
                        }
                    })
                }
            }
            // Previews are not acted on.
            override fun onPreviewed(images: java.util.ArrayList<ImageItem>) {
            }
        })
        // Camera access plus storage read and write are requested together for the picker.
        val permssion = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        JBTPermissionUtils.checkPermission(activity, permssion, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                ImagePickerManager.showRectanglePicker(this@GoldStoreFragment)
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                // Tells the user the feature cannot be used without the permissions.
                showToast("没有授权无法使用该功能")
            }

        })
    }

    // Wraps a two-step request in one Observable. The file is uploaded, then the head image is
    // updated with the returned URL. Nothing runs until the Observable is subscribed. It emits one
    // BaseV4Resp and completes, and an error in either step goes to the emitter.
    fun uploadShopHeadImg(path: String): Observable<BaseV4Resp> {
        return Observable.create { emitter ->
            AppProperty.repository.uploadImage(File(path))
                    .subscribeLifecycle(bindLifecycle(), object : BaseObserver<UploadImageResp>() {
                        override fun onNext(uploadImageResp: UploadImageResp) {
                            super.onNext(uploadImageResp)

                            // The update starts only inside the upload's onNext, because it needs
                            // the URL that the upload returns.
                            AppProperty.repository.updateHeadImage(type = "2", url = uploadImageResp.url.toString())
                                    .subscribeLifecycle(bindLifecycle(), object: BaseObserver<BaseV4Resp>() {
                                        override fun onNext(t: BaseV4Resp) {
                                            super.onNext(t)
                                            // onComplete follows the single onNext, so a
                                            // subscriber sees exactly one item.
                                            emitter.onNext(t)
                                            emitter.onComplete()
                                        }

                                        override fun onError(e: Throwable) {
                                            super.onError(e)
                                            emitter.onError(e)
                                        }
                                    })
                        }

                        // If the upload fails, the update step never runs and the error is passed
                        // straight on.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            emitter.onError(e)
                        }

                    })
        }
    }
}
