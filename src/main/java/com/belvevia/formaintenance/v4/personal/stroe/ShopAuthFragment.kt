/*
 * Runs a certification screen where three images (a business licence and the front and back of an
 * ID card) are shown, picked and submitted. After the enter animation it fetches the saved
 * certification info and hands it to showCertifiedInfo. That method builds one AuthPicInfo per
 * image and shares each object between its PicAuthView and the submit click handler. submit
 * uploads any image whose path is still a local file, writes the returned URLs back into those
 * shared objects, then sends all three URLs and re-renders from the response. uploadImage turns
 * the callback-based pre-upload and OSS upload into a single Observable.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessCertifiedInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.GetBusinessCertifiedInfoResp
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepickers.ImagePicker
import com.lzy.imagepickers.manager.GlideImageLoader
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import com.lzy.imagepickers.view.CropImageView
import io.reactivex.Observable

class ShopAuthFragment : BaseFragmentV4<IPresenter>(), IPicker {

    override fun initRootView(): Any {
        return R.layout.personal_fragment_shop_auth_qd
    }
    /**
     * No presenter is created; all data work goes through the repository and Rx chains in this
     * class.
     */
    override fun createPresenter(): IPresenter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CenterToolBar>(R.id.toolBar)?.setTitle("金粉店认证")
        view.findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            this.pop()
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)

        // The subscription is tied to bindLifecycle(), and UiObserver receives this fragment;
        // onNext renders whatever data came back, including null.
        repository.fetchBusinessCertifiedInfo()
                .subscribeLifecycle(bindLifecycle(), object : UiObserver<GetBusinessCertifiedInfoResp>(this) {
                    override fun onNext(t: GetBusinessCertifiedInfoResp) {
                        super.onNext(t)
                        showCertifiedInfo(t.data)
                    }
                })
    }

    /**
     * Must run only while the fragment view exists, because every lookup uses view!! and throws
     * otherwise; with null info, every state falls back to 0 and every path to null.
     */
    fun showCertifiedInfo(info: BusinessCertifiedInfo?){
        val businessPicInfo = AuthPicInfo(info?.businessState?: 0, info?.getBusinessStateString(), info?.businessLicense)
        // Only the business licence view gets picker setup, configured for a single, uncropped
        // image with the camera button shown.
        view!!.findViewById<PicAuthView>(R.id.pavBusinessLicense).onPrePicker = {
            val constants = ImagePicker.getInstance()
            constants.imageLoader = GlideImageLoader()//设置图片加载器
            constants.isShowCamera = true//显示拍照按钮
            constants.isCrop = false//允许裁剪
            constants.isMultiMode = false//选择模式
            constants.setSaveRectangle(true)
            constants.selectLimit = 1//选中数量限制
            constants.style = CropImageView.Style.RECTANGLE
        }
        view!!.findViewById<PicAuthView>(R.id.pavBusinessLicense).setPicInfo(this, businessPicInfo, true)

        val cardFrontPicInfo = AuthPicInfo(info?.cardFrontState?: 0, info?.getCardFrontStateString(), info?.idCardFront)
        view!!.findViewById<PicAuthView>(R.id.pavIdCardFronte).setPicInfo(this, cardFrontPicInfo, true)

        val cardReversePicInfo = AuthPicInfo(info?.cardReverseState?: 0, info?.getCardReverseStateString(), info?.idCardReverse)
        view!!.findViewById<PicAuthView>(R.id.pavIdCardReverse).setPicInfo(this, cardReversePicInfo, true)


        // Only state 2 gets the resubmit label, 1 and 3 hide the button, and null, 0 or any other
        // value shows it with the first-submit label; each visible branch rebinds the click
        // handler to the AuthPicInfo objects built in this call.
        when(info?.state){
            1 -> {
                view!!.findViewById<Button>(R.id.btSubmit).visibility = View.GONE
            }
            2 -> {
                view!!.findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.btSubmit).setOnClickListener {
                    submit(businessPicInfo, cardFrontPicInfo, cardReversePicInfo)
                }
                view!!.findViewById<Button>(R.id.btSubmit).text = "重新提交"
            }
            3 -> {
                view!!.findViewById<Button>(R.id.btSubmit).visibility = View.GONE
            }
            else -> {
                view!!.findViewById<Button>(R.id.btSubmit).visibility = View.VISIBLE
                view!!.findViewById<Button>(R.id.btSubmit).setOnClickListener {
                    submit(businessPicInfo, cardFrontPicInfo, cardReversePicInfo)
                }
                view!!.findViewById<Button>(R.id.btSubmit).text = "提交"
            }
        }
    }

    /**
     * Picker activities report back through this fragment, so their results are passed on to
     * ImagePickerManager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Checks the three paths in order and stops at the first missing one with its own toast, so
     * with both licence and ID front missing, only the licence message appears.
     */
    fun submit(businessPicInfo: AuthPicInfo, cardFrontPicInfo: AuthPicInfo, cardReversePicInfo: AuthPicInfo){
        var pathBusiness: String? = businessPicInfo.path
        if(pathBusiness == null){
            showToast("请上传营业执照")
            return
        }

        var pathIdCardFronte: String? = cardFrontPicInfo.path
        if(pathIdCardFronte == null){
            showToast("请上传法人身份证正面")
            return
        }

        var pathIdCardReverse: String? = cardReversePicInfo.path
        if(pathIdCardReverse == null){
            showToast("请上传法人身份证反面")
            return
        }

        // Holds one upload per image that is still a local file; images already pointing at an
        // earlier upload are not sent again.
        val uploadImageObservableList: MutableList<Observable<*>> = mutableListOf()

        if (pathBusiness?.isLocalFile() == true){//判断是否是上传过图片网络地址
            val observableTmp = uploadImage(pathBusiness!!).flatMap {
                if(it.isSuccess){
                    // Updating the local var lets the submit call after zip read the new URL;
                    // updating the shared AuthPicInfo means a later submit with the same object
                    // treats this image as already uploaded.
                    pathBusiness = it.url
                    businessPicInfo.path = it.url
                    Observable.just(it)
                }else{
                    // A failed upload becomes an error, which ends the whole zip and skips the
                    // submit request.
                    Observable.error(ResultCodeException(it))
                }
            }
            uploadImageObservableList.add(observableTmp)
        }

        if(pathIdCardFronte?.isLocalFile() == true){
            val observableTmp = uploadImage(pathIdCardFronte!!).flatMap {
                if(it.isSuccess){
                    pathIdCardFronte = it.url
                    cardFrontPicInfo.path = it.url
                    Observable.just(it)
                }else{
                    Observable.error(ResultCodeException(it))
                }
            }
            uploadImageObservableList.add(observableTmp)
        }

        if(pathIdCardReverse?.isLocalFile() == true){
            val observableTmp = uploadImage(pathIdCardReverse!!).flatMap {
                if(it.isSuccess){
                    pathIdCardReverse = it.url
                    cardReversePicInfo.path = it.url
                    Observable.just(it)
                }else{
                    Observable.error(ResultCodeException(it))
                }
            }
            uploadImageObservableList.add(observableTmp)
        }


        (if(uploadImageObservableList.isNotEmpty()){
            // zip waits for one item from every upload before emitting, so the flatMap below reads
            // all three paths only after each upload has replaced its local path with a URL.
            Observable.zip(uploadImageObservableList){
                true
            }.flatMap {
                repository.submitBusinessCertified(businessLicense = pathBusiness!!, idCardFront = pathIdCardFronte!!, idCardReverse = pathIdCardReverse!!)
            }
        }else{
            // With nothing to upload, the three paths are already remote and are sent as they are.
            repository.submitBusinessCertified(businessLicense = pathBusiness!!, idCardFront = pathIdCardFronte!!, idCardReverse = pathIdCardReverse!!)
        }).subscribeLifecycle(bindLifecycle(), object : UiObserver<GetBusinessCertifiedInfoResp>(this) {
            override fun onNext(t: GetBusinessCertifiedInfoResp) {
                super.onNext(t)
                // The submit response carries certification info, so the screen is redrawn from it
                // before the next screen is shown.
                showCertifiedInfo(t.data)
                // Business info is refreshed as a separate request whose result is not used here.
                repository.fetchBusinessInfo().safeSubscribe()

                val fragment = ShopAuthSubmitedFragment()
                // The submitted screen gets a callback that pops this fragment, and startWithRoot
                // then opens it.
                fragment.submit = {this@ShopAuthFragment.pop()}
                this@ShopAuthFragment.startWithRoot(fragment)
            }
        })

    }

    //上传一张图片，返回图片上传信息UploadImageResp
    fun uploadImage(filePath: String): Observable<UploadImageResp> {
        // The emitter emits one item on success and never completes, which is enough for the zip
        // in submit.
        return Observable.create { emitter ->
            AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_CERTIFIED.name).subscribeLifecycle(bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>(){
                // The pre-upload response supplies the OSS access key id, policy, signature,
                // upload URL and target path used for the direct upload below.
                override fun onNext(t: OSSFilePreUploadResp) {
                    super.onNext(t)
                    AliOSSFileUploadClient.builder()
                            .withKeyId(t.data.oSSAccessKeyId)
                            .withPolicy(t.data.policy)
                            .withSignature(t.data.signature)
                            .withUrl(t.data.url)
                            .withPath(t.data.path)
                            .success(object : AliOSSFileUploadClient.OSSFileUploadSuccess {
                                override fun onSuccess(s: String?) {
                                    // The response is built locally from the string the upload
                                    // client returns, with its result and message set here instead
                                    // of coming from a server.
                                    val resp = UploadImageResp(s)
                                    resp.result = "10000"
                                    resp.message = "图片上传成功"
                                    emitter.onNext(resp)
                                }
                            }).error(object : AliOSSFileUploadClient.OSSFileUpLoadError {
                                override fun onError(s: String?, s1: String?) {
                                    // Only the second error string becomes the message; tryOnError
                                    // keeps an error that arrives after disposal from being
                                    // thrown.
                                    emitter.tryOnError(Throwable(s1))
                                }
                            }).build().uploadFile(t.data.path, filePath, t.data.url)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A failed pre-upload request fails this Observable, and submit's chain fails
                    // with it.
                    emitter.tryOnError(e)
                }
            })

        }
    }

}
