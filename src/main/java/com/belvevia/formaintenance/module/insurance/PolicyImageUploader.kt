/*
 * Wraps a two-step file upload in an Observable source. Subscribing asks the repository for
 * pre-upload credentials, tied to the fragment's lifecycle. The returned key id, policy,
 * signature, URL and path configure an OSS upload client, which then uploads the local file at
 * filePath. The client's success string becomes an UploadImageResp emitted downstream, and a
 * failure in either step reaches the emitter as an error.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class PolicyImageUploader(private val fragment: InsturancePolicyFragment, private val filePath: String) : ObservableOnSubscribe<UploadImageResp> {
    override fun subscribe(emitter: ObservableEmitter<UploadImageResp>) {
        // The pre-upload request uses the GRAB_STYLE image type whatever the file is.
        AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_STYLE.name)
                .subscribeLifecycle(fragment.bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>() {
                    override fun onNext(t: OSSFilePreUploadResp) {
                        super.onNext(t)
                        AliOSSFileUploadClient.builder()
                                .withKeyId(t.data.ossAccessKeyId)
                                .withPolicy(t.data.policy)
                                .withSignature(t.data.signature)
                                .withUrl(t.data.url)
                                .withPath(t.data.path)
                                .success(object : AliOSSFileUploadClient.OSSFileUploadSuccess {
                                    override fun onSuccess(s: String) {
                                        // The response is built locally from the returned string,
                                        // so its result code and success message are filled in
                                        // here.
                                        val resp = UploadImageResp(s)
                                        resp.result = "10000"
                                        resp.message = "图片上传成功"
                                        emitter.onNext(resp)
                                    }
                                })
                                .error(object : AliOSSFileUploadClient.OSSFileUpLoadError {
                                    override fun onError(s: String, s1: String) {
                                        // Only the second string becomes the error message, and
                                        // the first is dropped.
                                        emitter.onError(Throwable(s1))
                                    }
                                })
                                .build()
                                .uploadFile(t.data.path, filePath, t.data.url)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed credentials request also ends the upload stream, after the base
                        // observer's own handling.
                        emitter.onError(e)
                    }
                })
    }
}
