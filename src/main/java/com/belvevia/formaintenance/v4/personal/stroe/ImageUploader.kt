/*
 * Rx source for uploading one image. Each subscription requests upload credentials for the
 * GRAB_STYLE image type, bound to the owning fragment's lifecycle. It hands them to
 * ImageUploadObserver, which performs the upload and feeds this emitter.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class ImageUploader(
    private val owner: GoldStoreEditOldFragmentV4,
    val filePath: String
) : ObservableOnSubscribe<UploadImageResp> {

    override fun subscribe(observable: ObservableEmitter<UploadImageResp>) {
        AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_STYLE.name)
            .subscribeLifecycle(owner.bindLifecycle(), ImageUploadObserver(this, observable))
    }
}
