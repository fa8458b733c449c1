/*
 * After a successful head image upload, switches to the main thread and hides progress. It then
 * stores the returned url as headImage and marks the form as edited. Finally, it loads the local
 * file at the observer's path into the round header image, unless the fragment has no view.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.util.image.ImageLoader
import com.belvevia.formaintenance.widget.CircleImageView
import com.jallalor.arch.common.extension.runOnMainThread

/**
 * Stores the uploaded head image and shows the local file in the header view.
 */
class ShopHeadImgSuccessListener(
        private val observer: UploadShopHeadImgObserver
) : AliOSSFileUploadClient.OSSFileUploadSuccess {

    override fun onSuccess(s: String) {
        runOnMainThread {
            observer.fragment.run {
                hideProgress()
                headImage = s
                hasEdit = true
                view?.let { v ->
                    ImageLoader.build().load(observer.path)
                            .context(activity)
                            .into(v.findViewById<CircleImageView>(R.id.imgHeader))
                }
            }
        }
    }

}
