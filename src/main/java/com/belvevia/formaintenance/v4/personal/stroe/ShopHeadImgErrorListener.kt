/*
 * When the head image upload fails, hides the fragment's progress and shows the error message as a
 * toast.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.util.AliOSSFileUploadClient

class ShopHeadImgErrorListener(private val observer: UploadShopHeadImgObserver) : AliOSSFileUploadClient.OSSFileUpLoadError {

    override fun onError(s: String?, s1: String) {
        observer.fragment.run {
            hideProgress()
            showToast(s1)
        }
    }

}
