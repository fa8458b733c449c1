package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.util.AliOSSFileUploadClient

/**
 * Uploads the shop head image at [path] to OSS with the pre-upload credentials.
 */
class ShopHeadImgObserver(
        val fragment: GoldStoreEditFragmentV4,
        val path: String
) : BaseObserver<OSSFilePreUploadResp>() {

    /**
     * Progress stays visible until the success or error listener hides it.
     */
    override fun onNext(t: OSSFilePreUploadResp) {
        super.onNext(t)
        AliOSSFileUploadClient.builder()
                .withKeyId(t.data.ossAccessKeyId)
                .withPolicy(t.data.policy)
                .withSignature(t.data.signature)
                .withUrl(t.data.url)
                .withPath(t.data.path)
                .success(ShopHeadImgSuccessListener(this))
                .error(ShopHeadImgErrorListener(this))
                .build()
                .uploadFile(t.data.path, path, t.data.url)
    }

    /**
     * This handles only credential request failures. Upload failures hide the progress in
     * ShopHeadImgErrorListener.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.hideProgress()
    }

}
