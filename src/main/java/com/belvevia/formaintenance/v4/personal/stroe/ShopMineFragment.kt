/*
 * Shows five shop-style image slots (display, door, work station, environment and rest area) and
 * submits them. On enter, the slots are filled either from the repository's business info when
 * editing or from businessStyle otherwise. On submit, any slot whose path is a local file gets an
 * upload stream: a pre-upload request fetches OSS credentials, then AliOSSFileUploadClient uploads
 * the file and the slot's path is replaced with the returned URL. In edit mode the uploads are
 * zipped and then the business style is updated. Otherwise the paths held at click time go to
 * onStyleImageSubmit. Callers set the three public fields before the fragment is shown.
 */
package com.belvevia.formaintenance.v4.personal.stroe

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.isLocalFile
import com.belvevia.formaintenance.module.common.kt.safeSubscribe
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.widget.AuthPicInfo
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.repository
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV4Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BusinessInfo
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImage
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.StyleImageParams
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.buildStyleImageList
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopEnv
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopMain
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopRest
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopStation
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getShopTitle
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.toAuthPicInfo
import com.jallalor.arch.framework.prestenter.IPresenter
import com.jallalor.arch.net.exception.ResultCodeException
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import io.reactivex.Observable
import kotlinx.android.synthetic.main.personal_fragment_shop_mine_qd.*

/**
 * Description: 金粉店风采
 */
class ShopMineFragment : BaseFragmentV4<IPresenter>(), IPicker {

    // Chooses the image source in onEnterAnimationEnd and the submit branch in submitShopMine.
    // When false, the submit button reads 确定.
    var isEditBusinessInfo = false
    // Read only when isEditBusinessInfo is false, as the initial images for the slots.
    var businessStyle: StyleImageParams? = null
    // Invoked only in non-edit mode, with the five current paths, just before the fragment pops.
    var onStyleImageSubmit: ((StyleImageParams) -> Unit)? = null
    // The layout is inflated without a parent and not attached; the fragment framework attaches
    // the returned view.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.personal_fragment_shop_mine_qd, null, false)
    }

    // No presenter is used; all work goes through the repository directly.
    override fun createPresenter(): IPresenter? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolBar.title = "金粉店风采"
        toolBar.setNavigationOnClickListener { pop() }
        if (!isEditBusinessInfo) {
            btSubmit.setText("确定")
        }
    }

    // The slot data is built here rather than in onViewCreated. The AuthPicInfo objects created
    // below are also captured by the submit listener.
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        val mutableList = arrayListOf<StyleImage>()

        // The pic infos are derived from mutableList right after this observer is registered. Only
        // styles added to the list by then reach the slots; later emissions append to the list but
        // do not rebuild the slots.
        if (isEditBusinessInfo) {
            repository.businessInfo().observe(this, Observer<BusinessInfo?> { info ->
                info?.styleList?.let {
                    mutableList.addAll(it)
                }
            })
        } else {
            // An empty built list is dropped, so mutableList stays empty and each getShopX lookup
            // runs on an empty list.
            businessStyle?.buildStyleImageList()?.takeIf {
                !it.isNullOrEmpty()
            }?.let {
                mutableList.addAll(it)
            }
        }
        val images = mutableList
        // Each getShopX call picks one slot's image out of the combined list, and toAuthPicInfo
        // turns it into the object the pic view edits.
        val mainInfo = images.getShopMain().toAuthPicInfo()
        val titleInfo = images.getShopTitle().toAuthPicInfo()
        val stationInfo = images.getShopStation().toAuthPicInfo()
        val envInfo = images.getShopEnv().toAuthPicInfo()
        val restInfo = images.getShopRest().toAuthPicInfo()

        // Every slot is bound with this fragment as its IPicker and has isShowAuthed turned off.
        pavMain.setPicInfo(this, mainInfo, false)
        pavMain.isShowAuthed = false
        pavTitle.setPicInfo(this, titleInfo, false)
        pavTitle.isShowAuthed = false
        pavStation.setPicInfo(this, stationInfo, false)
        pavStation.isShowAuthed = false
        pavEnv.setPicInfo(this, envInfo, false)
        pavEnv.isShowAuthed = false
        pavRest.setPicInfo(this, restInfo, false)
        pavRest.isShowAuthed = false

        // Submit reads path from these same five objects at click time, not from the values loaded
        // above.
        btSubmit.setOnClickListener {
            submitShopMine(mainInfo, titleInfo, stationInfo, envInfo, restInfo)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are forwarded to ImagePickerManager so the picker started for a slot
        // can finish.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    // 提交店铺展示图
    fun submitShopMine(main: AuthPicInfo, title: AuthPicInfo, station: AuthPicInfo, env: AuthPicInfo, rest: AuthPicInfo) {
        // Only the display image is required; the other four may be null and are then neither
        // uploaded nor validated.
        var mainImage = main.path
        if (mainImage == null) {
            showToast("请上传店铺展示图片")
            return
        }
        var titleImage = title.path
        var stationImage = station.path
        var envImage = env.path
        var restImage = rest.path
        // Holds one pending upload per local image; a path that is already remote adds nothing.
        val uploadObservables = arrayListOf<Observable<*>>()
        if (mainImage.isLocalFile()) {
            // On success, both the local variable used in the request and the slot's path are set
            // to the URL. A later submit then sees a remote path and skips that upload.
            uploadObservables.add(uploadImage(mainImage).flatMap {
                if (it.isSuccess) {
                    mainImage = it.url
                    main.path = it.url
                    Observable.just(it)
                } else {
                    // A failed upload becomes an error, which ends the zip below before
                    // updateBusinessStyle runs.
                    Observable.error(ResultCodeException(it))
                }
            })
        }
        if (titleImage != null && titleImage.isLocalFile()) {
            uploadObservables.add(uploadImage(titleImage).flatMap {
                if (it.isSuccess) {
                    titleImage = it.url
                    title.path = it.url
                    Observable.just(it)
                } else {
                    Observable.error(ResultCodeException(it))
                }
            })
        }
        if (stationImage != null && stationImage.isLocalFile()) {
            uploadObservables.add(uploadImage(stationImage).flatMap {
                if (it.isSuccess) {
                    stationImage = it.url
                    station.path = it.url
                    Observable.just(it)
                } else {
                    Observable.error(ResultCodeException(it))
                }
            })
        }
        if (envImage != null && envImage.isLocalFile()) {
            uploadObservables.add(uploadImage(envImage).flatMap {
                if (it.isSuccess) {
                    envImage = it.url
                    env.path = it.url
                    Observable.just(it)
                } else {
                    Observable.error(ResultCodeException(it))
                }
            })
        }
        if (restImage != null && restImage.isLocalFile()) {
            uploadObservables.add(uploadImage(restImage).flatMap {
                if (it.isSuccess) {
                    restImage = it.url
                    rest.path = it.url
                    Observable.just(it)
                } else {
                    Observable.error(ResultCodeException(it))
                }
            })
        }

        // This branch builds the params straight away from the current paths and does not
        // subscribe to uploadObservables.
        if (!isEditBusinessInfo) {
            val styleImageParams = StyleImageParams(
                    mainImage, titleImage, stationImage, envImage, restImage)
            onStyleImageSubmit?.invoke(styleImageParams)
            pop()
        } else {
            // Example: if display and door are local files, two uploads are zipped. The request
            // runs only after both emit, by which time the flatMaps above have swapped in their
            // URLs.
            val updateObservable: Observable<BaseV4Resp>
            if (uploadObservables.isNotEmpty()) {
                // 等所有本地图片上传完成后再提交
                updateObservable = Observable.zip(uploadObservables) { true }
                        .flatMap {
                            // The update lambda reads the image variables when it runs, after the
                            // uploads, so it sends the reassigned URLs.
                            repository.updateBusinessStyle(
                                    storeDisplay = mainImage!!, storeDoor = titleImage, workPosition = stationImage,
                                    storeEnvironment = envImage, customerRestArea = restImage
                            )
                        }
            } else {
                // With no local files, every path is already remote and is sent as is.
                updateObservable = repository.updateBusinessStyle(
                        storeDisplay = mainImage!!, storeDoor = titleImage, workPosition = stationImage,
                        storeEnvironment = envImage, customerRestArea = restImage
                )
            }
            // The subscription is tied to the fragment lifecycle through bindLifecycle().
            updateObservable.subscribeLifecycle(
                    bindLifecycle(),
                    object : UiObserver<BaseV4Resp>(this) {
                        // On success the fragment closes and business info is fetched again, so
                        // observers of businessInfo get the new style list.
                        override fun onNext(t: BaseV4Resp) {
                            super.onNext(t)
                            showToast("提交成功")
                            pop()
                            repository.fetchBusinessInfo().safeSubscribe()
                        }
                    }
            )
        }
    }

    // Wraps the two-step upload in one Observable that emits a single UploadImageResp or an error.
    // The pre-upload is requested with the GRAB_STYLE image type.
    fun uploadImage(filePath: String): Observable<UploadImageResp> {
        return Observable.create { emitter ->
            AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_STYLE.name)
                    .subscribeLifecycle(bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>() {
                        override fun onNext(t: OSSFilePreUploadResp) {
                            super.onNext(t)
                            // The pre-upload response supplies key id, policy, signature, url and
                            // path, and the file at filePath is uploaded with them.
                            AliOSSFileUploadClient.builder().withKeyId(t.data.oSSAccessKeyId).withPolicy(t.data.policy)
                                    .withSignature(t.data.signature).withUrl(t.data.url).withPath(t.data.path)
                                    .success { s ->
                                        val uploadImageResp = UploadImageResp(s)
                                        // The upload callback only gives s, so the response is
                                        // built by hand with result 10000 and a message before
                                        // being emitted to the caller's isSuccess check.
                                        uploadImageResp.result = "10000"
                                        uploadImageResp.message = "图片上传成功"
                                        emitter.onNext(uploadImageResp)
                                    }.error { _, s1 -> emitter.onError(Throwable(s1)) }.build()
                                    .uploadFile(t.data.path, filePath, t.data.url)
                        }

                        // A failed pre-upload is passed on to the emitter, so the caller's zip
                        // fails just as it does for an upload error.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            emitter.onError(e)
                        }
                    })
        }
    }
}
