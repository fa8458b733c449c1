/*
 * Checks one image-upload response in an RxJava chain. A success stores its URL in the shared
 * commercial-invoice holder and re-emits the response, while a failure closes the progress dialog
 * and ends the stream with an error.
 */
package com.belvevia.formaintenance.module.insurance

import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.view.CustomProgress
import com.jallalor.arch.net.exception.ResultCodeException

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

class CommercialInvoiceUrlMapper(private val urlCommercialInvoice: Ref.ObjectRef<String>) : Function<UploadImageResp, Observable<UploadImageResp>>{
    override fun apply(it: UploadImageResp): Observable<UploadImageResp> {
        return if (it.isSuccess) {
            urlCommercialInvoice?.element = it.url.toString()
            Observable.just(it)
        } else {
            CustomProgress.dismissDialog()
            // The message ends with whatever the holder currently contains.
            Observable.error(ResultCodeException(it, "上传失败," + it.message + ",请检查文件路径是否正确"+urlCommercialInvoice?.element))
        }
    }
}
