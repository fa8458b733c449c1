/*
 * Completes the upload that UploadImageSubscriber starts. It receives the OSS credentials, uploads
 * the subscriber's filePath, and turns the client callbacks into emitter events. A successful
 * upload emits one UploadImageResp built from the returned string. Both an upload error and a
 * failed credential request end the stream with onError. The emitter is never completed, so
 * consumers see either a single onNext or an error.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import io.reactivex.ObservableEmitter

/**
 * Uploads the file to OSS with the pre-upload credentials and forwards the result to the emitter.
 */
class UploadImageObserver(
        private val subscriber: UploadImageSubscriber,
        private val observable: ObservableEmitter<UploadImageResp>
) : BaseObserver<OSSFilePreUploadResp>() {

    override fun onNext(t: OSSFilePreUploadResp) {
        super.onNext(t)
        AliOSSFileUploadClient.builder()
                .withKeyId(t.data.oSSAccessKeyId)
                .withPolicy(t.data.policy)
                .withSignature(t.data.signature)
                .withUrl(t.data.url)
                .withPath(t.data.path)
                .success { s ->
                    val uploadImageResp = UploadImageResp(s)
                    // Fixed result code and a message meaning "image uploaded successfully" are
                    // attached to every success.
                    uploadImageResp.result = "10000"
                    uploadImageResp.message = "图片上传成功"
                    observable.onNext(uploadImageResp)
                }
                .error { s, s1 ->
                    observable.onError(Throwable(s1))
                }
                .build()
                .uploadFile(t.data.path, subscriber.filePath, t.data.url)
    }

    /**
     * A failed credential request reaches the downstream subscriber as the same error.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        observable.onError(e)
    }
}
