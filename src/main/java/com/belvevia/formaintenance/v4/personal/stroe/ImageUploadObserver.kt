/*
 * Takes upload credentials from a pre-upload request and uploads the uploader's file to the
 * returned URL and path. It reports the outcome into the emitter that ImageUploader created, so
 * subscribers of that Observable see either an UploadImageResp or an error.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.util.AliOSSFileUploadClient

import io.reactivex.ObservableEmitter

internal class ImageUploadObserver(
    private val uploader: ImageUploader,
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
            .success(object : AliOSSFileUploadClient.OSSFileUploadSuccess {
                // The URL may be null, and it is passed into the response unchanged.
                override fun onSuccess(url: String?) {
                    observable.onNext(UploadImageResp(url).apply {
                        // The result code and message are fixed here and do not come from the
                        // upload response.
                        result = "10000"
                        message = "图片上传成功"
                    })
                }
            })
            .error(object : AliOSSFileUploadClient.OSSFileUpLoadError {
                override fun onError(code: String?, message: String?) {
                    // Only the message survives, and the error code is dropped.
                    observable.onError(Throwable(message))
                }
            })
            .build()
            .uploadFile(t.data.path, uploader.filePath, t.data.url)
    }

    /**
     * A failed pre-upload request is forwarded as well, so subscribers do not wait for an upload
     * that never starts.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        observable.onError(e)
    }
}
