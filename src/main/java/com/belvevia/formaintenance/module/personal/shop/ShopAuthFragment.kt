/*
 * Shows a shop certification screen with three image slots (business licence, ID card front and ID
 * card back), loads the current certification info when the view is created, and on submit uploads
 * any locally picked images before submitting all three paths. onViewCreated fetches the info and
 * passes it to showCertifiedInfo, which binds the slots and wires the button to
 * submitCertification. submitCertification builds one upload Observable per local path, zips them,
 * then submits. The upload stages write each returned URL into a captured local var and into its
 * PicAuthInfo, and the submit step reads those vars afterwards. On success this screen is replaced
 * by ShopAuthSubmitedFragment.
 */
package com.belvevia.formaintenance.module.personal.shop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppDataStore
import com.belvevia.formaintenance.module.common.util.CertifyStateFormatter
import com.belvevia.formaintenance.module.common.util.subscribeWithLifecycle
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.FragmentHelper
import com.belvevia.formaintenance.module.common.base.LoadingSubscriber
import com.belvevia.formaintenance.module.common.image.ImageCompressor
import com.belvevia.formaintenance.module.common.repository.api.ApiService
import com.belvevia.formaintenance.module.common.repository.api.ImageUploadApi
import com.belvevia.formaintenance.module.common.repository.bean.BusinessCertifiedInfo
import com.belvevia.formaintenance.module.common.repository.bean.GetBusinessCertifiedInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.PicAuthInfo
import com.jallalor.framework.mvp.MvpToast
import com.lzy.imagepicker.b.c_2
import com.lzy.imagepicker.b.d
import com.lzy.imagepicker.b_2
import com.lzy.imagepicker.view.CropImageView
import io.reactivex.Observable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.personal_fragment_shop_auth.*
import java.io.File
import java.io.IOException

class ShopAuthFragment : AppBaseFragment(), c_2 {
    override fun b(): Activity?
    {
        // Returns null while the fragment is not attached, since activity is then null.
        return this.activity as? Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_fragment_shop_auth, null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarHelper?.setTitle("金粉店认证")
        // If isSuccess is false, showCertifiedInfo is not called, so no slot is bound and no click
        // listener is set on the button.
        subscribeWithLifecycle(ApiService.getBusinessCertifiedInfo(AppDataStore.repository),this,object : LoadingSubscriber<GetBusinessCertifiedInfoResp>(this,""){
            override fun onNext(t: GetBusinessCertifiedInfoResp) {
                super.onNext(t)
                if(t.isSuccess){
                    showCertifiedInfo(t.data)
                }
            }
        })
    }

    /**
     * A null info or null fields give PicAuthInfo objects with state 0 and null text and path, and
     * fall through to the else branch below. The click listener captures these same three
     * instances, so submitCertification reads their path values at click time.
     */
    fun showCertifiedInfo(info:BusinessCertifiedInfo?) {
        //营业执照
        val licenseAuth = PicAuthInfo(info?.businessState ?: 0, info?.businessStateString,info?.businessLicense)
        // Only the business licence slot gets the picker configuration hook; the two ID card slots
        // are bound without one.
        pavBusinessLicense.setOnPrePicker(ImagePickerConfigurer)
        pavBusinessLicense.bind(this,licenseAuth,true)
        //身份证正面
        val idFront = PicAuthInfo(info?.cardFrontState ?: 0, info?.cardFrontStateString,info?.idCardFront)
        pavIdCardFronte.bind(this,idFront,true)
        //身份证反面
        val idReverse = PicAuthInfo(info?.cardReverseState ?: 0, info?.cardReverseStateString,info?.idCardReverse)
        pavIdCardReverse.bind(this,idReverse,true)
        // Example: state 2 shows the button with the resubmit label; states 1 and 3 hide it, so
        // nothing can be submitted; null, 0 or any other value shows the button with the submit
        // label.
        when(info?.state){
            1 ->{
                btSubmit.visibility = View.GONE
            }
            2 ->{
                btSubmit.visibility = View.VISIBLE
                btSubmit.setOnClickListener { submitCertification(licenseAuth,idFront,idReverse) }
                btSubmit.text = "重新提交"
            }
            3 ->{
                btSubmit.visibility = View.GONE
            }
            else -> {
                btSubmit.visibility = View.VISIBLE
                btSubmit.setOnClickListener { submitCertification(licenseAuth,idFront,idReverse) }
                btSubmit.text = "提交"
            }
        }
    }

    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on unfiltered to d.a, whatever the request code, including
        // cancelled results and a null data intent.
        d.a(requestCode, resultCode, data)
    }

    /**
     * All three paths must be non-null, and the first missing one shows a toast and aborts. A path
     * that CertifyStateFormatter.isLocalPath accepts is uploaded first, and the returned URL
     * replaces it. Other paths are sent unchanged.
     */
    fun submitCertification(businessPicInfo : PicAuthInfo, cardFrontPicInfo: PicAuthInfo, cardReversePicInfo : PicAuthInfo){
        var businessLicensePath = businessPicInfo.path
        if(businessLicensePath == null){
            MvpToast.show(this,"请上传营业执照")
            return
        }
        var cardFrontPath = cardFrontPicInfo.path
        if(cardFrontPath == null){
            MvpToast.show(this,"请上传法人身份证正面")
            return
        }
        var cardReversePath = cardReversePicInfo.path
        if(cardReversePath == null){
            MvpToast.show(this,"请上传法人身份证反面")
            return
        }

        // Example: a local licence, a front that is already a URL and a local reverse give two
        // entries. Both must succeed before submit runs, and the front path is sent as it stands.
        val uploadListObs = mutableListOf<Observable<UploadImageResp>>()
        if(businessLicensePath!=null && CertifyStateFormatter.isLocalPath(businessLicensePath)){
            //压缩后的临时文件，上传后删除
            val compressedFile = File(context!!.cacheDir, "${System.currentTimeMillis()}.jpg")
            // Only the licence image is compressed before upload; the ID card images are uploaded
            // from their original files.
            val busLicenseObs = Observable.just(businessLicensePath)
                    .map {
                        val options = ImageCompressor.CompressOptions()
                        options.compressFormat = Bitmap.CompressFormat.JPEG
                        options.maxWidth = 800
                        options.maxHeight = 480
                        options.uri = Uri.fromFile(File(businessLicensePath))
                        options.outputFile = compressedFile
                        if(!ImageCompressor.compress(context, options)){
                            // Throwing here turns a failed compression into an error on this
                            // Observable, which fails the zip and skips submission.
                            Exceptions.propagate(IOException("图片压缩失败!"))
                        }
                        println("file size:${compressedFile.length()}")
                        compressedFile
                    }
                    .flatMap(UploadFileFunction)
                    .map {
                        // Deletion happens once an upload response arrives, whether or not that
                        // response reports success.
                        if(compressedFile.exists()){
                            compressedFile.delete()
                        }
                        if(it.isSuccess){
                            // SubmitCertificationFunction reads the captured var after the zip
                            // completes. The PicAuthInfo keeps the URL for later clicks of the
                            // same button.
                            businessLicensePath = it.url
                            businessPicInfo.path = it.url
                        }else{
                            // A non-success response becomes an error, so the zip fails and
                            // nothing is submitted.
                            val throwable = IllegalStateException(it.getResultCodeMessage(context!!))
                            Exceptions.propagate(throwable)
                        }
                        it
                    }
            uploadListObs.add(busLicenseObs)
        }
        if(cardFrontPath!=null && CertifyStateFormatter.isLocalPath(cardFrontPath)){
            // The cast requires AppDataStore.repository to be an ApiService; otherwise it throws
            // here, before any request is made.
            val repository = AppDataStore.repository as ApiService
            val cardFrontObs = ImageUploadApi.uploadImage(repository,File(cardFrontPath))
                    .map {
                        if(it.isSuccess){
                            cardFrontPath = it.url
                            cardFrontPicInfo.path = it.url
                        }else{
                            val throwable = IllegalStateException(it.getResultCodeMessage(context!!))
                            Exceptions.propagate(throwable)
                        }
                        it
                    }
            uploadListObs.add(cardFrontObs)
        }
        if(cardReversePath!=null && CertifyStateFormatter.isLocalPath(cardReversePath)){
            val repository = AppDataStore.repository as ApiService
            val cardReverseObs = ImageUploadApi.uploadImage(repository,File(cardReversePath))
                    .map {
                        if(it.isSuccess){
                            cardReversePath = it.url
                            cardReversePicInfo.path = it.url
                        }else{
                            val throwable = IllegalStateException(it.getResultCodeMessage(context!!))
                            Exceptions.propagate(throwable)
                        }
                        it
                    }
            uploadListObs.add(cardReverseObs)
        }

        // With no local images, every path is already remote, so the upload stage is skipped.
        val submitObs = if(uploadListObs.isNotEmpty()){
            // zip emits once, after every upload has emitted one response; flatMap then runs the
            // submit call.
            Observable.zip(uploadListObs, ZipTrueFunction)
                    .flatMap(SubmitCertificationFunction({businessLicensePath},{cardFrontPath},{cardReversePath}))
        }else{
            // The earlier returns leave all three paths non-null here.
            ApiService.submitBusinessCertified(AppDataStore.repository,businessLicensePath!!,cardFrontPath!!,cardReversePath!!)
        }
        subscribeWithLifecycle(submitObs,this,object : LoadingSubscriber<GetBusinessCertifiedInfoResp>(this,"正在提交...") {
            override fun onNext(t: GetBusinessCertifiedInfoResp) {
                super.onNext(t)
                // After the returned info is redisplayed, this screen is popped and the
                // confirmation screen is pushed.
                if(t.isSuccess){
                    showCertifiedInfo(t.data)
                    FragmentHelper.popFragment(this@ShopAuthFragment)
                    router?.pushFragment(ShopAuthSubmitedFragment())
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Discards the upload responses; the URLs reach the submit step through the captured path vars
     * instead.
     */
    private object ZipTrueFunction : Function<Array<Any>, Boolean> {
        override fun apply(it: Array<Any>): Boolean {
            return true
        }

    }

    /**
     * Invoked through setOnPrePicker; all it does is apply the fixed picker options below on each
     * call.
     */
    private object ImagePickerConfigurer : ()-> Unit{

        override fun invoke() {
            configure()
        }
        fun configure(){
            val imagePicker = b_2.a()
            imagePicker.a(com.lzy.imagepicker.b.b_2())
            imagePicker.c(true)
            imagePicker.b(false)
            imagePicker.a(false)
            imagePicker.d(true)
            imagePicker.a(1)
            imagePicker.a(CropImageView.c_2.RECTANGLE)
        }
    }
    /**
     * Used in flatMap to upload the compressed licence file produced by the preceding map.
     */
    private object UploadFileFunction : Function<File, Observable<UploadImageResp>>{
        override fun apply(it: File): Observable<UploadImageResp> {
            val repository = AppDataStore.repository as ApiService
            return ImageUploadApi.uploadImage(repository,it)
        }
    }

    /**
     * Takes getters rather than strings so the paths are read when apply runs, after the upload
     * maps have replaced local paths with URLs. Plain strings would be captured before any upload
     * finished.
     */
    private class SubmitCertificationFunction (private val businessLicensePath:()->String?,
                                               private val cardFrontPath: ()->String?,
                                               private val cardReversePath: ()->String?
                                               ): Function<Boolean, Observable<GetBusinessCertifiedInfoResp>> {
        override fun apply(it: Boolean): Observable<GetBusinessCertifiedInfoResp> {
            // The Boolean from the zip is ignored; only the three current paths are sent.
            return ApiService.submitBusinessCertified(AppDataStore.repository,businessLicensePath()!!,cardFrontPath()!!,cardReversePath()!!)
        }
    }
}
