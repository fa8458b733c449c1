/*
 * Shows a technician's certification status for two hand-held ID card photos and lets the user
 * submit or resubmit them. onViewCreated fetches the current certification info and hands it to
 * showCertifiedInfo. showCertifiedInfo binds each photo to a PicAuthView and sets the submit
 * button's state. On click, submit uploads each photo whose path is still a local file through
 * uploadImage, waits for every upload, then sends both remote paths in one certification request.
 * A successful reply refreshes the view and replaces this screen with TechAuthSubmitedFragment.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.repository.bean.GetTechnicianCertifiedInfoResp
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.TechnicianCertifiedInfo
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 金粉技师认证
 */
class TechAuthFragment : ReplaceFragmentV4(), IPicker {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_fragment_tech_auth_qd, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CenterToolBar?>(R.id.toolBar)?.title = "金粉技师认证"
        requireView().findViewById<CenterToolBar?>(R.id.toolBar)?.setNavigationOnClickListener { pop() }

        // Fetched on each view creation and subscribed through bindLifecycle, so the request
        // follows this fragment's lifecycle.
        AppProperty.repository.getTechnicianCertifiedInfo().subscribeLifecycle(
                bindLifecycle(), object : BaseObserver<GetTechnicianCertifiedInfoResp>() {
            override fun onNext(t: GetTechnicianCertifiedInfoResp) {
                super.onNext(t)
                showCertifiedInfo(t.data)
            }
        })
    }

    /**
     * Missing info falls back to state 0 with null text and path. So a null reply shows both views
     * empty and reaches the else branch with a plain submit button. The same AuthPicInfo objects
     * given to the views are captured by the click listeners, so submit reads whatever path each
     * one holds when the button is pressed.
     */
    fun showCertifiedInfo(info: TechnicianCertifiedInfo?) {
        val cardFrontInfo = AuthPicInfo(info?.cardFrontState ?: 0,
            info?.cardFrontStateString ?: null,
            info?.idCardFront ?: null)
        requireView().findViewById<PicAuthView>(R.id.pavIdCardFronte).setPicInfo(this, cardFrontInfo, true)

        val cardReverseInfo = AuthPicInfo(info?.cardReverseState ?: 0,
            info?.cardReverseStateString ?: null,
            info?.idCardReverse ?: null)
        requireView().findViewById<PicAuthView>(R.id.pavIdCardReverse).setPicInfo(this, cardReverseInfo, true)

        // States 1 and 3 hide the submit button; state 2 offers a resubmit
        when (info?.state) {
            2 -> {
                requireView().findViewById<Button>(R.id.btSubmit).let {
                    it.visibility = View.VISIBLE
                    it.text = "重新提交"
                    requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
                        submit(cardFrontInfo, cardReverseInfo)
                    }
                }
            }
            3 -> {
                requireView().findViewById<Button>(R.id.btSubmit).visibility = View.GONE
            }
            1 -> {
                requireView().findViewById<Button>(R.id.btSubmit).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<Button>(R.id.btSubmit).let {
                    it.visibility = View.VISIBLE
                    it.text = "提交"
                    requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
                        submit(cardFrontInfo, cardReverseInfo)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded to ImagePickerManager, for which this fragment acts
        // as the IPicker host.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Both photos are required: a null path on either side shows its toast and returns before any
     * network call is made.
     */
    fun submit(cardFrontInfo: AuthPicInfo, cardReverseInfo: AuthPicInfo) {
        var frontPath = cardFrontInfo.path ?: run {
            showToast("请上传手持身份证正面")
            return
        }
        var reversePath = cardReverseInfo.path ?: run {
            showToast("请上传手持身份证反面")
            return
        }

        // Collects one upload per photo that is still a local file; paths that are already remote
        // are sent as they are.
        val uploadParams = ArrayList<Observable<UploadImageResp>>()
        if (frontPath.isLocalFile()) {
            uploadParams.add(uploadImage(frontPath).flatMap {
                if (it.isSuccess) {
                    // The uploaded URL is written into the captured var, which the later
                    // certification call reads. It is also written into the AuthPicInfo, so a
                    // later submit sees the URL rather than the local file. A failed upload
                    // becomes an error, which ends the whole chain.
                    frontPath = it.url!!
                    cardFrontInfo.path = it.url
                    Observable.just(it)
                } else {
                    Observable.error<UploadImageResp>(ResultCodeException(it))
                }
            })
        }

        if (reversePath.isLocalFile()) {
            uploadParams.add(uploadImage(reversePath).flatMap {
                if (it.isSuccess) {
                    reversePath = it.url!!
                    cardReverseInfo.path = it.url
                    Observable.just(it)
                } else {
                    Observable.error<UploadImageResp>(ResultCodeException(it))
                }
            })
        }

        // zip emits only once every upload has emitted, and only then does flatMap call
        // technicianCertifiedInfo, reading frontPath and reversePath after they were replaced by
        // URLs. Example: only the front photo is local, so the list holds one upload and the
        // request goes out with the new front URL and the unchanged reverse path. With nothing to
        // upload, the request is built straight away from the current paths.
        var uploadStep = if (uploadParams.isNotEmpty()) {
            Observable.zip(uploadParams, Function<Array<Any>, Boolean> { true }).flatMap {
                AppProperty.repository.technicianCertifiedInfo(idCardFront = frontPath, idCardReverse = reversePath)
            }
        } else {
            AppProperty.repository.technicianCertifiedInfo(idCardFront = frontPath, idCardReverse = reversePath)
        }
        uploadStep.subscribeLifecycle(bindLifecycle(), object : BaseObserver<GetTechnicianCertifiedInfoResp>() {

            // On success the screen shows the returned state, then opens TechAuthSubmitedFragment
            // and pops this one.
            override fun onNext(t: GetTechnicianCertifiedInfoResp) {
                super.onNext(t)
                showCertifiedInfo(t.data)
                start(TechAuthSubmitedFragment())
                pop()
            }
        })
    }

    /**
     * Wraps a two-step upload in one Observable. First, imagePreUploadNew returns the key id,
     * policy, signature, URL and path for the upload. Then AliOSSFileUploadClient sends the local
     * file there. Nothing runs until subscription, so each subscribe requests fresh upload
     * parameters.
     */
    fun uploadImage(filePath: String): Observable<UploadImageResp> {
        return Observable.create {
            AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_CERTIFIED.name).subscribeLifecycle(
                bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>() {
                override fun onNext(t: OSSFilePreUploadResp) {
                    super.onNext(t)
                    AliOSSFileUploadClient.builder().withKeyId(t.data.ossAccessKeyId)
                            .withPolicy(t.data.policy)
                            .withSignature(t.data.signature)
                            .withUrl(t.data.url)
                            .withPath(t.data.path)
                            .success(object : AliOSSFileUploadClient.OSSFileUploadSuccess {
                                override fun onSuccess(value: String) {
                                    // The success reply is built locally from the value the client
                                    // returns; the caller checks isSuccess on it and reads its
                                    // url.
                                    UploadImageResp(value).apply {
                                        result = "10000"
                                        message = "图片上传成功"
                                    }.let { resp -> it.onNext(resp) }
                                }
                            })
                            .error(object : AliOSSFileUploadClient.OSSFileUpLoadError {
                                override fun onError(code: String, message: String) {
                                    // tryOnError keeps an error that arrives after the subscriber
                                    // is disposed from being reported as undeliverable.
                                    it.tryOnError(Throwable(message))
                                }
                            })
                            .build()
                            .uploadFile(t.data.path, filePath, t.data.url)
                }

                // A failed pre-upload request fails the upload Observable too, so zip in submit
                // stops with that error.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    it.tryOnError(e)
                }
            })
        }
    }
}
