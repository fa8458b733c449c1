/*
 * Upload shop head images to OSS once the pre-upload request returns credentials.
 * UploadShopHeadImgObserver serves GoldStoreEditFragmentV4 and exposes its fragment and local
 * path, which its separate success and error listeners read. ShopHeadImgObserver serves
 * GoldStoreEditOldFragmentV4 and uses inline listeners. Both classes build the client from the key
 * id, policy, signature, url and path in the response. They then upload the local file and hide
 * progress if the credential request fails.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.widget.CircleImageView
import com.jallalor.arch.common.extension.runOnMainThread

/**
 * Uploads the shop head image at [path] to OSS with the pre-upload credentials.
 */
class UploadShopHeadImgObserver(
        val fragment: GoldStoreEditFragmentV4,
        val path: String
) : BaseObserver<OSSFilePreUploadResp>() {

    override fun onNext(t: OSSFilePreUploadResp) {
        super.onNext(t)
        // uploadFile receives the server-given path, the local file path and the server-given url,
        // in that order.
        AliOSSFileUploadClient.builder()
                .withKeyId(t.data.oSSAccessKeyId)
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
     * The credential request failed, so no upload starts and only the progress indicator is
     * cleared.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        fragment.hideProgress()
    }

}

/**
 * Works like UploadShopHeadImgObserver, but its success callback stores the url without setting an
 * edit flag.
 */
internal class ShopHeadImgObserver(
    private val owner: GoldStoreEditOldFragmentV4,
    private val path: String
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
                override fun onSuccess(url: String?) {
                    // View work is posted to the main thread. headImage keeps the uploaded url,
                    // while the header shows the local file at path.
                    runOnMainThread {
                        owner.hideProgress()
                        owner.headImage = url
                        // A null view skips loading the preview.
                        owner.view?.let { v ->
                            ImageLoader.build().load(path)
                                .context(owner.activity)
                                .into(v.findViewById<CircleImageView>(R.id.imgHeader))
                        }
                    }
                }
            })
            .error(object : AliOSSFileUploadClient.OSSFileUpLoadError {
                // Unlike the success path, this callback touches the owner without posting to the
                // main thread.
                override fun onError(code: String?, message: String) {
                    owner.showToast(message)
                    owner.hideProgress()
                }
            })
            .build()
            .uploadFile(t.data.path, path, t.data.url)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        owner.hideProgress()
    }
}
