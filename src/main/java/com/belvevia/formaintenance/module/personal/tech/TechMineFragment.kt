/*
 * Shows the technician's profile photos and uploads them. One front photo is required and up to
 * four work photos are optional. Each time AppProperty.techInfo emits, onViewCreated builds one
 * AuthPicInfo per photo slot, binds them to the five PicAuthView widgets and rewires the submit
 * button to those same objects. On submit, submitTechMine uploads any slot whose path is still a
 * local file through uploadImage, which gets upload credentials and then sends the file to OSS.
 * Once every upload has succeeded, it sends all remote paths to updateTechnicianStyle. On success
 * it refreshes the cached technician info and leaves the screen.
 */
package com.belvevia.formaintenance.module.personal.tech

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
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
import com.belvevia.formaintenance.module.common.widget.PicAuthView
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getTechFront
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getTechWork1
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getTechWork2
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getTechWork3
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.getTechWork4
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.toAuthPicInfo
import com.jallalor.arch.net.exception.ResultCodeException
import com.jallalor.arch.ui.widget.CenterToolBar
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import io.reactivex.Observable

/**
 * Implements IPicker, and passes itself to each PicAuthView in setPicInfo.
 */
class TechMineFragment : ReplaceFragmentV4(),
    IPicker {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with a null root and attachToRoot false, so the view is not attached here and
        // the layout's root parameters are not applied from a parent.
        return inflater.inflate(R.layout.personal_fragment_tech_mine_qd, null,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolBar = requireView().findViewById<CenterToolBar>(R.id.toolBar)
        toolBar?.title ="技师风采"

        // Looks up the same toolbar a second time and wires back navigation to pop().
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.apply {
            setNavigationOnClickListener {
                pop()
            }
        }
        // Runs again on every techInfo emission. Each run builds fresh AuthPicInfo objects and
        // replaces the submit listener, so submit always works on the objects that are currently
        // bound.
        AppProperty.techInfo.observe(this, Observer {
            val list = it?.styleList
            // toAuthPicInfo is called on a nullable result, and its value goes to submitTechMine's
            // non-null parameters. So every slot gets an AuthPicInfo even when styleList or that
            // photo is missing.
            val frontImage = list?.getTechFront().toAuthPicInfo()
            val workImage1 = list?.getTechWork1().toAuthPicInfo()
            val workImage2 = list?.getTechWork2().toAuthPicInfo()
            val workImage3 = list?.getTechWork3().toAuthPicInfo()
            val workImage4 = list?.getTechWork4().toAuthPicInfo()
            requireView().findViewById<PicAuthView>(R.id.pavFront).setPicInfo(this,frontImage,false)
            requireView().findViewById<PicAuthView>(R.id.pavWork1).setPicInfo(this,workImage1,false)
            requireView().findViewById<PicAuthView>(R.id.pavWork2).setPicInfo(this,workImage2,false)
            requireView().findViewById<PicAuthView>(R.id.pavWork3).setPicInfo(this,workImage3,false)
            requireView().findViewById<PicAuthView>(R.id.pavWork4).setPicInfo(this,workImage4,false)
            // Turns off the authed display on all five views for this screen.
            requireView().findViewById<PicAuthView>(R.id.pavFront).isShowAuthed = false
            requireView().findViewById<PicAuthView>(R.id.pavWork1).isShowAuthed = false
            requireView().findViewById<PicAuthView>(R.id.pavWork2).isShowAuthed = false
            requireView().findViewById<PicAuthView>(R.id.pavWork3).isShowAuthed = false
            requireView().findViewById<PicAuthView>(R.id.pavWork4).isShowAuthed = false

            // The click listener captures these five AuthPicInfo instances. Any path change made
            // through the widgets or by an upload is seen by the next submit.
            requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
                submitTechMine(frontImage,workImage1,workImage2,workImage3,workImage4)
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the image picker so it can deliver the selected images.
        ImagePickerManager.onActivityResult(requestCode, resultCode, data)
    }

    fun submitTechMine(frontImage:AuthPicInfo,workImage1:AuthPicInfo,workImage2:AuthPicInfo,workImage3:AuthPicInfo,workImage4:AuthPicInfo){
        // The front photo is mandatory: with no path it shows a toast and returns before any
        // upload or request starts. Work photo paths may be null and are passed on as null.
        var frontImagePath = frontImage.path ?: run {
            showToast("请上传技师正面照")
            return
        }
        var workImage1Path = workImage1.path
        var workImage2Path = workImage2.path
        var workImage3Path = workImage3.path
        var workImage4Path = workImage4.path
        // Holds one upload Observable per local file. Paths that are not local are treated as
        // already uploaded and are sent as they are.
        val uploadTaskList = arrayListOf<Observable<UploadImageResp>>()
        // uploadImage is cold, so building this chain does no network work yet. The pre-upload
        // request starts only when zip subscribes.
        if (isLocalFile(frontImagePath)){
            val frontImageUpload = uploadImage(frontImagePath).flatMap {
                if (it.isSuccess){
                    // Writes the remote url both into the captured local variable, which the later
                    // updateTechnicianStyle call reads, and into the AuthPicInfo. After a partial
                    // failure, a second tap re-uploads only the slots whose path still counts as
                    // local.
                    frontImagePath = it.url!!
                    frontImage.path = it.url
                    Observable.just(it)
                }else{
                    // A failed upload response becomes an error, and this error ends the whole
                    // zip, so the profile is not updated.
                    Observable.error(ResultCodeException(it))
                }
            }
            uploadTaskList.add(frontImageUpload)
        }
        // The work photo slots follow the same pattern as the front photo, but are skipped
        // entirely when their path is null.
        workImage1Path?.let {
            if (isLocalFile(it)){
                val workImage1Upload = uploadImage(it).flatMap {
                    if (it.isSuccess){
                        workImage1Path = it.url
                        workImage1.path = it.url
                        Observable.just(it)
                    }else{
                        Observable.error(ResultCodeException(it))
                    }
                }
                uploadTaskList.add(workImage1Upload)
            }
        }
        workImage2Path?.let {
            if (isLocalFile(it)){
                val workImage2Upload = uploadImage(it).flatMap {
                    if (it.isSuccess){
                        workImage2Path = it.url
                        workImage2.path = it.url
                        Observable.just(it)
                    }else{
                        Observable.error(ResultCodeException(it))
                    }
                }
                uploadTaskList.add(workImage2Upload)
            }
        }
        workImage3Path?.let {
            if (isLocalFile(it)){
                val workImage3Upload = uploadImage(it).flatMap {
                    if (it.isSuccess){
                        workImage3Path = it.url
                        workImage3.path = it.url
                        Observable.just(it)
                    }else{
                        Observable.error(ResultCodeException(it))
                    }
                }
                uploadTaskList.add(workImage3Upload)
            }
        }
        workImage4Path?.let {
            if (isLocalFile(it)){
                val workImage4Upload = uploadImage(it).flatMap {
                    if (it.isSuccess){
                        workImage4Path = it.url
                        workImage4.path = it.url
                        Observable.just(it)
                    }else{
                        Observable.error(ResultCodeException(it))
                    }
                }
                uploadTaskList.add(workImage4Upload)
            }
        }
        // Example: front is local, work1 is already a remote url and work2 is null. The list then
        // holds one task. After it finishes, front is the uploaded url, work1 is unchanged and
        // work2 is sent as null.
        val submitTask = if (uploadTaskList.isNotEmpty()){
            // zip waits for one item from every upload before it emits. The true value is ignored
            // and only marks that all uploads have finished.
            Observable.zip(uploadTaskList){
                true
            }.flatMap {
                // This lambda runs after the uploads, so the path variables it reads already hold
                // the remote urls written in the flatMap steps above.
                AppProperty.repository.updateTechnicianStyle(frontView = frontImagePath, workPhotoOne = workImage1Path, workPhotoTwo = workImage2Path, workPhotoThree = workImage3Path, workPhotoFour = workImage4Path)
            }
        }else{
            // With no local files, the update is sent right away with the current paths.
            AppProperty.repository.updateTechnicianStyle(frontView = frontImagePath, workPhotoOne = workImage1Path, workPhotoTwo = workImage2Path, workPhotoThree = workImage3Path, workPhotoFour = workImage4Path)
        }
        // Subscribes within the fragment's lifecycle. Errors from any upload or from the update
        // reach the UiObserver.
        submitTask.subscribeLifecycle(bindLifecycle(),object : UiObserver<BaseV1Resp>(this){
            override fun onNext(response: BaseV1Resp) {
                super.onNext(response)
                showToast("提交成功")
                //刷新缓存数据
                AppProperty.repository.getTechnicianInfo().safeSubscribe()
                // Closes the screen right after starting the cache refresh. The refresh is not
                // waited on.
                pop()
            }
        })
    }

    /**
     * Wraps the two-step upload in one Observable: first it fetches a policy, signature, url and
     * path for the GRAB_STYLE type, then it uploads the file. On success it emits one item, which
     * is the single item zip needs from this source.
     */
    fun uploadImage(filePath: String): Observable<UploadImageResp> = Observable.create<UploadImageResp> { emitter ->
        AppProperty.repository.imagePreUploadNew(type = ImageTypeEnum.GRAB_STYLE.name).subscribeLifecycle(bindLifecycle(), object : BaseObserver<OSSFilePreUploadResp>() {

            override fun onNext(response: OSSFilePreUploadResp) {
                super.onNext(response)
                // The upload client gets its credentials and target from the pre-upload response.
                // The same path and url are passed again to uploadFile together with the local
                // file.
                AliOSSFileUploadClient.builder()
                    .withKeyId(response.data.oSSAccessKeyId)
                    .withPolicy(response.data.policy)
                    .withSignature(response.data.signature)
                    .withUrl(response.data.url)
                    .withPath(response.data.path)
                    .success(AliOSSFileUploadClient.OSSFileUploadSuccess {
                        // On the success path, result and message are filled in before emitting.
                        // submitTechMine then checks isSuccess and reads url on this object.
                        UploadImageResp(it).apply {
                            result = "10000"
                            message = "图片上传成功"
                            emitter.onNext(this)
                        }
                    })
                    .error(AliOSSFileUploadClient.OSSFileUpLoadError { code, message ->
                        emitter.tryOnError(Throwable(message))
                    })
                    .build()
                    .uploadFile(response.data.path, filePath, response.data.url)
            }

            // Credential request failures are forwarded. tryOnError keeps an error from being
            // raised again once the downstream is already disposed or has already ended.
            override fun onError(e: Throwable) {
                super.onError(e)
                emitter.tryOnError(e)
            }
        })
    }

}
