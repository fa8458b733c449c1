/*
 * Wraps the two-step image upload as an Observable source. Each subscription requests fresh
 * pre-upload credentials for the GRAB_STYLE image type. It then hands them to UploadImageObserver,
 * bound to the fragment's lifecycle. This subscriber is passed along for its filePath, and the
 * emitter for the results.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Requests OSS upload credentials, then uploads the image at [filePath].
 */
class UploadImageSubscriber(
        private val fragment: GoldStoreEditFragmentV4,
        val filePath: String
) : ObservableOnSubscribe<UploadImageResp> {

    override fun subscribe(it: ObservableEmitter<UploadImageResp>) {
        val observable = AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_STYLE.name)
        observable.subscribeLifecycle(
                fragment.bindLifecycle(),
                UploadImageObserver(this, it)
        )
    }
}
