/*
 * Shows a technician's profile, refreshes it from the repository and lets the technician change
 * their avatar. Data reaches showTechInfo from two places: the shared AppProperty.techInfo
 * LiveData and the pull-to-refresh fetch in onRefresh, which runs once on start, after an avatar
 * upload and when a result with REQUEST_CODE returns OK. Views are bound in onLazyInitView before
 * setListener and initData run, because both use the bound fields with !!. The avatar change goes
 * from getHeadImg to a permission check, then the circle picker, then uploadShopHeadImg's chained
 * Observable, and then a refresh.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.interfaceclass.AddingSetFragmentListener
import com.belvevia.formaintenance.interfaceclass.FragmentFinishCallBack
import com.belvevia.formaintenance.interfaceclass.IMvpView
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfo
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianInfoResp
import com.belvevia.formaintenance.persenter.PersonalPresenter
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.util.ClickState
import com.belvevia.formaintenance.util.CommonUtils
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.view.CustomProgress
import com.belvevia.formaintenance.view.Star
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jallalor.arch.framework.fragment.style
import com.jallalor.arch.ui.widget.CenterToolBar
import com.jallalor.arch.ui.widget.CircleImageView
import com.jallalor.pullrefreshandloads.PullToRefreshLayout
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** 技师信息
 */

class TechnicianInfoFragment : ReplaceFragmentV4(), IPicker, IMvpView {
    /**
     * View fields bound in onLazyInitView. showTechInfo writes through only text1, tech_diagcount,
     * tech_server and tech_total; the other fields are bound, but its writes look the views up
     * again with requireView().
     */
    private var text1: TextView? = null
    private var text1_1: TextView? = null
    private var text2: TextView? = null
    private var text3: TextView? = null
    private var tech_diagcount: TextView? = null
    private var tech_server: TextView? = null
    private var tech_total: TextView? = null
    private var tech_time1: TextView? = null
    private var tech_time2: TextView? = null
    private var tech_time3: TextView? = null
    private var tech_time4: TextView? = null
    private var tech_time5: TextView? = null
    private var tech_time6: TextView? = null
    private var tech_linear7: LinearLayout? = null
    private var tech_time8: TextView? = null
    private var tech_time9: TextView? = null
    private var tech_time10: TextView? = null
    private var tech_time11: TextView? = null
    private var tech_time12: TextView? = null
    private var tech_time13: TextView? = null
    private var tech_time15: TextView? = null
    private var tech_image: ImageView? = null
    private var tech_linear14: LinearLayout? = null
    private var tech_linear15: LinearLayout? = null

    /**
     * Bound to R.id.tech_room, the same Star view that showTechInfo rates through a fresh lookup.
     */
    private var ratingBar: Star? = null

    private var contentView: View? = null

    /**
     * Created and attached with this fragment as its view in onLazyInitView; nothing else in the
     * fragment calls it.
     */
    private var presenter: PersonalPresenter? = null
    private var prl: PullToRefreshLayout? = null
    private var mFragmentFinishCallBack: FragmentFinishCallBack? = null
    private var addingSetFragmentListener: AddingSetFragmentListener? = null
    override fun getLifecycleSubject(): BehaviorSubject<Lifecycle.Event> = super.getLifecycleSubject()
    /**
     * Keeps the inflated root in contentView, because onLazyInitView binds every field from
     * contentView rather than from requireView().
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.qd_fragment_technician_info_qd, container, false)
        return contentView
    }

    /**
     * Order matters here: the toolbar is set up first, then fields are bound, then the presenter
     * is attached, then listeners are added, and initData runs last, because setListener
     * dereferences prl and showTechInfo dereferences text1 and similar fields with !!.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            setTitle(getString(R.string.title_techer))
            setNavigationOnClickListener(View.OnClickListener {
                pop()
            })
        }
        // Looks up the same toolbar a second time to add the edit menu. The menu item opens
        // EditTechFragment in the light V4 style only when ClickState.clickState returns 1 for the
        // toolbar with the value 2000. The handler returns true in every case, so the click always
        // counts as handled.
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            inflateMenu(R.menu.menu_edit)
            menu?.findItem(R.id.menu_item_edit)?.let {
                it.setOnMenuItemClickListener {
                    val state = ClickState.clickState(requireView().findViewById<CenterToolBar>(R.id.toolBar), 2000)
                    if (state == 1) {
                        this@TechnicianInfoFragment.startWithRoot(EditTechFragment().apply {
                            style {
                                setStyle(R.style.AppThemeV4_Light)
                            }
                        })
                    }
                    return@setOnMenuItemClickListener true
                }
            }
        }
        text1 = contentView?.findViewById<TextView>(R.id.tech_text1)
        text1_1 = contentView?.findViewById<TextView>(R.id.tech_text1_1)
        text2 = contentView?.findViewById<TextView>(R.id.tech_text2)
        text3 = contentView?.findViewById<TextView>(R.id.tech_text3)
        tech_diagcount = contentView?.findViewById<TextView>(R.id.tech_diagcount)
        tech_server = contentView?.findViewById<TextView>(R.id.tech_server)
        tech_total = contentView?.findViewById<TextView>(R.id.tech_total)
        tech_time1 = contentView?.findViewById<TextView>(R.id.tech_item_1)
        tech_time2 = contentView?.findViewById<TextView>(R.id.tech_item_2)
        tech_time3 = contentView?.findViewById<TextView>(R.id.tech_item_3)
        tech_time4 = contentView?.findViewById<TextView>(R.id.tech_item_4)
        tech_time5 = contentView?.findViewById<TextView>(R.id.tech_item_5)
        tech_time6 = contentView?.findViewById<TextView>(R.id.tech_item_6)
        tech_linear7 = contentView?.findViewById<LinearLayout>(R.id.tech_linear_7)
        tech_time8 = contentView?.findViewById<TextView>(R.id.tech_item_8)
        tech_time9 = contentView?.findViewById<TextView>(R.id.tech_item_9)
        tech_time10 = contentView?.findViewById<TextView>(R.id.tech_item_10)
        tech_time11 = contentView?.findViewById<TextView>(R.id.tech_item_11)
        tech_time12 = contentView?.findViewById<TextView>(R.id.tech_item_12)
        tech_time13 = contentView?.findViewById<TextView>(R.id.tech_item_13)
        tech_time15 = contentView?.findViewById<TextView>(R.id.tech_item_15)
        tech_linear14 = contentView?.findViewById<LinearLayout>(R.id.tech_linear_14)
        tech_linear15 = contentView?.findViewById<LinearLayout>(R.id.tech_linear_15)
        ratingBar = contentView?.findViewById(R.id.tech_room)
        tech_image = contentView?.findViewById(R.id.tech_imageButton)
        prl = contentView?.findViewById(R.id.prl)
        presenter = PersonalPresenter()
        presenter!!.attachView(this)
        setListener()
        initData()
    }

    /**
     * The avatar and the three linear rows share mClickListener, which dispatches by view id. The
     * !! lookups require all four ids to exist in the layout. Pull-to-refresh maps to onRefresh,
     * and load-more is given an empty handler.
     */
    fun setListener() {
        requireView().findViewById<CircleImageView>(R.id.tech_imageButton)!!.setOnClickListener(mClickListener)
        requireView().findViewById<LinearLayout>(R.id.tech_linear_7)!!.setOnClickListener(mClickListener)
        requireView().findViewById<LinearLayout>(R.id.tech_linear_14)!!.setOnClickListener(mClickListener)
        requireView().findViewById<LinearLayout>(R.id.tech_linear_15)!!.setOnClickListener(mClickListener)
        prl!!.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
                this@TechnicianInfoFragment.onRefresh()
            }

            override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {
            }
        })
    }

    /**
     * The observer is registered before the first network refresh, so a value already held in
     * AppProperty.techInfo can be shown before the fetch answers. The observer is tied to this
     * fragment's lifecycle.
     */
    fun initData() {
        AppProperty.techInfo.observe(this, Observer {
            showTechInfo(it)
        })
        onRefresh()
    }

    /**
     * Fetches the technician info, bound to this fragment's lifecycle. A successful result ends
     * the pull-to-refresh and is shown directly through showTechInfo. It is not written back to
     * AppProperty.techInfo here. Called on start, on pull-down, after an avatar upload succeeds,
     * and from onFragmentResult.
     */
    fun onRefresh() {
        AppProperty.repository.getTechnicianInfo().subscribeLifecycle(bindLifecycle(), object : BaseObserver<TechnicianInfoResp>() {
            override fun onNext(t: TechnicianInfoResp) {
                super.onNext(t)
                // 0: refresh succeeded
                prl?.refreshFinish(0)
                showTechInfo(t.technicianInfo)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // 1: refresh failed
                prl?.refreshFinish(1)
            }
        })
    }

    /**
     * IMvpView error callback: ends any pull-to-refresh with the failure code. It needs prl to be
     * bound already.
     */
    override fun onError(errorMsg: String, code: Int) {
        prl!!.refreshFinish(1)
    }

    /**
     * Stores the callback. The fragment's shown code does not read it.
     */
    fun setFragmentFinishCallBack(mFragmentFinishCallBack: FragmentFinishCallBack) {
        this.mFragmentFinishCallBack = mFragmentFinishCallBack
    }

    fun setAddingSetFragmentListener(addingSetFragmentListener: AddingSetFragmentListener) {
        this.addingSetFragmentListener = addingSetFragmentListener
    }

    /**
     * Shows a loading dialog; hideLoading dismisses it through CustomProgress.dismissDialog.
     */
    override fun showLoading() {
        CustomProgress.show(context, getString(R.string.str_alert_load_data), true, false, null)
    }

    override fun hideLoading() {
        CustomProgress.dismissDialog()
    }

    /**
     * Runs a branch only when DelayClick2s() returns true. The avatar opens the picker flow;
     * tech_linear_7 and tech_linear_15 open TechMineFragment and TechAuthFragment in the light V4
     * style.
     */
    private val mClickListener = View.OnClickListener { it ->
        //防止多次点击
        if (DelayClick2s()) {
            when (it.id) {
                R.id.tech_imageButton -> {
                    //头像
                    getHeadImg()
                }
                R.id.tech_linear_7 -> {
                    startWithRoot(TechMineFragment().apply {
                        style {
                            setStyle(R.style.AppThemeV4_Light)
                        }
                    })
                }
                R.id.tech_linear_14 -> {
                }
                R.id.tech_linear_15 -> {
                    //认证
                    this@TechnicianInfoFragment.startWithRoot(TechAuthFragment().apply {
                        style {
                            setStyle(R.style.AppThemeV4_Light)
                        }
                    })
                }
            }
        }
    }

    /**
     * Fills every profile view from one TechnicianInfo; a null argument changes nothing. The age
     * is worked out from the first four characters of age, for example "1990-05-01" passes "1990"
     * to CommonUtils.GetAge. If age is shorter than four characters, or GetAge returns an empty
     * string, tech_item_3 keeps whatever text it had.
     */
    private fun showTechInfo(data: TechnicianInfo?) {
        data?.let {

            var strAge = ""
            if(it.age.length >= 4){
                strAge = CommonUtils.GetAge(it.age.substring(0,4))
            }

            val headerImgUrl = it.headerImage
            println("###headerImgUrl:" + headerImgUrl)
            // Loads the header image URL into the round avatar, and uses user_icon when loading
            // fails.
            Glide.with(this).load(headerImgUrl).apply(RequestOptions().error(R.drawable.user_icon)).into(requireView().findViewById<CircleImageView>(R.id.tech_imageButton)!!)
            text1!!.setText(it.userName)
            // An empty or null fansAge shows as "0岁"; otherwise the suffix is appended, so "25"
            // shows as "25岁".
            var strFansAge = ""
            if (TextUtils.isEmpty(it.fansAge)) {
                strFansAge = "0岁"
            } else {
                strFansAge = it.fansAge + "岁"
            }
            requireView().findViewById<TextView>(R.id.tech_text1_1)!!.setText(strFansAge)
            // The same evaluateLevel feeds both the bracketed label, for example "(4.5)", and the
            // star mark on the next lines through Float.valueOf.
            requireView().findViewById<TextView>(R.id.tech_text2)!!.setText("(" + it.evaluateLevel + ")")
            requireView().findViewById<TextView>(R.id.tech_text3)!!.setText(it.fraction)
            tech_diagcount!!.setText(it.diagnosisCount)
            tech_server!!.setText(it.count)
            tech_total!!.setText(it.integral)
            requireView().findViewById<Star>(R.id.tech_room)!!.setMark(java.lang.Float.valueOf(it.evaluateLevel))
            requireView().findViewById<TextView>(R.id.tech_item_1)!!.setText(it.nickname)
            requireView().findViewById<TextView>(R.id.tech_item_2)!!.setText(it.getSexString())
            if(strAge != ""){
                requireView().findViewById<TextView>(R.id.tech_item_3)!!.setText(strAge + "岁")
            }
            requireView().findViewById<TextView>(R.id.tech_item_4)!!.setText(it.contact)
            requireView().findViewById<TextView>(R.id.tech_item_5)!!.setText(it.email)
            requireView().findViewById<TextView>(R.id.tech_item_6)!!.setText(it.serviceArea)
            requireView().findViewById<TextView>(R.id.tech_item_8)!!.setText(it.autograph)
            requireView().findViewById<TextView>(R.id.tech_item_9)!!.setText(it.getGradeString())
            requireView().findViewById<TextView>(R.id.tech_item_10)!!.setText(it.brand)
            requireView().findViewById<TextView>(R.id.tech_item_11)!!.setText(it.maintenanceType)
            requireView().findViewById<TextView>(R.id.tech_item_12)!!.setText(it.repairAge)
            requireView().findViewById<TextView>(R.id.tech_item_13)!!.setText(it.specialty)
            requireView().findViewById<TextView>(R.id.tech_item_15)!!.setText(it.getCertifiedStateString())
        }
    }

    /**
     * When REQUEST_CODE comes back with RESULT_OK, the profile is refetched. Any other result that
     * carries a bundle goes to the image picker with a new, empty Intent, not the bundle.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            onRefresh()
        } else if (data != null) {
            ImagePickerManager.onActivityResult(requestCode, resultCode, Intent())
        }
    }

    /**
     * The picker callback is registered before the permission check, so it is already in place
     * when showCirclePicker returns a selection. Only the first selected image is uploaded. The
     * progress dialog is dismissed on both success and failure. On success the profile is
     * refetched, and on failure the error message is shown, where `e.message + ""` turns a null
     * message into the text "null".
     */
    private fun getHeadImg() {
        ImagePickerManager.setCallBack(object : CallBack {
            override fun onSelected(images: ArrayList<ImageItem>?) {
                if (images != null && images.size > 0) {
                    val imageItem = images[0]
                    CustomProgress.show(activity, "", true, true, null)
                    uploadShopHeadImg(imageItem.path).subscribeLifecycle(bindLifecycle(), object : UiObserver<BaseV4Resp>() {
                        override fun onNext(t: BaseV4Resp) {
                            super.onNext(t)
                            CustomProgress.dismissDialog()
                            this@TechnicianInfoFragment.onRefresh()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            CustomProgress.dismissDialog()
                            this@TechnicianInfoFragment.showToast(e.message + "")
                        }
                    })
                }
            }

            override fun onPreviewed(images: ArrayList<ImageItem>) {
            }
        })

        // Camera and external-storage read/write permissions; the picker opens only in onSucceed,
        // and a denial only shows a toast.
        val permiss = arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        //判断运行时权限
        JBTPermissionUtils.checkPermission(activity, permiss, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                this@TechnicianInfoFragment.run {
                    ImagePickerManager.showCirclePicker(this)
                }
            }

            override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                this@TechnicianInfoFragment.showToast("没有授权无法使用该功能")
            }
        })
    }

    /**
     * Three steps run in sequence: the pre-upload call returns an OSS key id, policy, signature,
     * URL and path; the file is uploaded to OSS; then the stored path is saved with
     * updateHeadImage. The Observable emits one BaseV4Resp and completes, or it fails with the
     * first error from the pre-upload, the upload or the save.
     */
    fun uploadShopHeadImg(path: String): Observable<BaseV4Resp> = Observable.create<BaseV4Resp> { emitter ->
        AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_HEAD.name).subscribeLifecycle(bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>() {
            override fun onNext(t: OSSFilePreUploadResp) {
                super.onNext(t)
                // The OSS client is configured entirely from the pre-upload response. uploadFile
                // receives the response's path and URL together with the local file path captured
                // from uploadShopHeadImg's argument.
                AliOSSFileUploadClient.builder().withKeyId(t.data.ossAccessKeyId).withPolicy(t.data.policy)
                        .withSignature(t.data.signature).withUrl(t.data.url).withPath(t.data.path).success(object : AliOSSFileUploadClient.OSSFileUploadSuccess {
                            // This callback's path parameter shadows the local file path. It is
                            // the stored path reported by the upload client, and that is the value
                            // saved as the head image.
                            override fun onSuccess(path: String) {
                                // Saves the uploaded path with type "1". Only this last step's
                                // success emits and completes the outer Observable.
                                AppProperty.repository.updateHeadImage(type = "1", image = path).subscribeLifecycle(bindLifecycle(), object : BaseObserver<BaseV4Resp>() {
                                    override fun onNext(t: BaseV4Resp) {
                                        super.onNext(t)
                                        emitter.onNext(t)
                                        emitter.onComplete()
                                    }

                                    override fun onError(e: Throwable) {
                                        super.onError(e)
                                        emitter.onError(e)
                                    }

                                })
                            }
                        }).error(object : AliOSSFileUploadClient.OSSFileUpLoadError {
                            // Wraps the upload client's error text in a Throwable, so subscribers
                            // see it as e.message; a null error text gives a null message.
                            override fun onError(path: String?, error: String?) {
                                emitter.onError(Throwable(error))
                            }
                        }).build().uploadFile(t.data.path, path, t.data.url)
            }

            // A pre-upload failure ends the chain before any upload is tried.
            override fun onError(e: Throwable) {
                super.onError(e)
                emitter.onError(e)
            }
        })
    }

    /**
     * IMvpView success callback, given an empty body here.
     */
    override fun onSuccess(any: Any) {

    }

    /**
     * Passes every activity result, with its real Intent, to the image picker so it can finish a
     * camera or gallery pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * The request code that onFragmentResult checks before refetching the profile on
         * RESULT_OK.
         */
        const val REQUEST_CODE = 1001
    }

}
