/*
 * Lets the user write a tracking note for one order, attach up to six images and submit it as a
 * track record. setListener wires the UI: the text decides whether Finish is enabled, and adding
 * images asks for camera and storage permissions before opening the picker. submit turns each
 * attached image into a lazy upload built by uploadImage. uploadImage first requests pre-upload
 * credentials and then sends the file to OSS. The returned URLs are collected in imageUrls, and
 * once every upload has responded the record is created with the text and the JSON of those URLs.
 * orderNum must be set by the caller before submitting, and a successful record reports back
 * through onUpdate and closes the fragment.
 */
package com.belvevia.formaintenance.v4.ordertrack

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.app.AppProperty
import com.belvevia.formaintenance.constant.ImageTypeEnum
import com.belvevia.formaintenance.module.common.base.BaseObserver
import com.belvevia.formaintenance.module.common.kt.value
import com.belvevia.formaintenance.module.common.repository.IRepository
import com.belvevia.formaintenance.module.common.repository.bean.OSSFilePreUploadResp
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.util.AliOSSFileUploadClient
import com.belvevia.formaintenance.util.FileZipManager
import com.belvevia.formaintenance.util.permission.JBTPermissionUtils
import com.belvevia.formaintenance.util.permission.listener.PermissionListener
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.extension.subscribeLifecycle
import com.belvevia.formaintenance.v4.base.observer.UiObserver
import com.belvevia.formaintenance.v4.base.repository.service.common.bean.BaseV1Resp
import com.belvevia.formaintenance.v4.ordertrack.presenter.AddTractNodePresenter
import com.belvevia.formaintenance.widget.mplayout.MessageChangeListener
import com.belvevia.formaintenance.widget.mplayout.MessagePushItemListener
import com.jallalor.arch.common.extension.setThrottleOnClickListener
import com.jallalor.arch.common.extension.toJson
import com.jallalor.arch.framework.view.ProgressView
import com.jallalor.arch.net.exception.ResultCodeException
import com.lzy.imagepickers.ImagePicker
import com.lzy.imagepickers.bean.ImageItem
import com.lzy.imagepickers.manager.CallBack
import com.lzy.imagepickers.manager.IPicker
import com.lzy.imagepickers.manager.ImagePickerManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.qd_frag_order_tract_push.view.*

class AddTractNodeFragment : BaseFragmentV4<AddTractNodeContract.Presenter>(), AddTractNodeContract.View, IPicker {

    // Read with !! in submit and createTractRecordSuccess, so it must be non-null before either
    // runs or they throw a NullPointerException.
    var orderNum: String? = null
    private var blockUpload = false
    // Filled with one URL per successful image upload during submit and sent as JSON in the record
    // request. It is cleared at the start of each submit so a retried submit does not send URLs
    // from the earlier attempt.
    private val imageUrls = ArrayList<String>()
    // Receives the order number after a record is created, just before the fragment pops.
    var onUpdate:((String)-> Unit)? = null

    override fun createPresenter(): AddTractNodeContract.Presenter = AddTractNodePresenter()


    override fun initRootView(): Any = R.layout.qd_frag_order_tract_push


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Finish starts disabled and is enabled only by the message change listener once the text
        // is non-empty.
        view!!.tvFinish.isEnabled = false
        setListener()
    }

    private fun setListener() {
        view!!.tvBack.setThrottleOnClickListener {
            pop()
        }
        view!!.tvFinish.setThrottleOnClickListener {
            submit()
        }
        view!!.layoutMessagePush.setMessagePushItemListener(object : MessagePushItemListener{
            override fun onImageAdd() {
                JBTPermissionUtils.checkPermission(
                    activity,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), object : PermissionListener {
                        @SuppressLint("WrongConstant")
                        override fun onSucceed(requestCode: Int, grantPermissions: Array<String>) {
                            // The picker is a shared singleton, so crop and limit are set again on
                            // every add.
                            val imagePicker = ImagePicker.getInstance()
                            imagePicker.setCrop(false)
                            // at most 6 images in total
                            imagePicker.selectLimit =
                                6 - view!!.layoutMessagePush.imageCount
                            // Replaces the callback installed at the end of setListener, so after
                            // the first add, picked images go through compression here and
                            // previewed ones pass their paths straight through.
                            ImagePickerManager.setCallBack(object : CallBack {
                                override fun onPreviewed(imageItems: ArrayList<ImageItem>?) {
                                    imageItems?.let { items ->
                                        view!!.layoutMessagePush.setOriginImages(ArrayList(items.map { it.path }))
                                    }
                                }

                                override fun onSelected(imageItems: ArrayList<ImageItem>?) {
                                    // Compression runs on the picked items, and the layout only
                                    // gets the paths once every image has been zipped and complete
                                    // is called.
                                    FileZipManager.builder()
                                        .multiZipComplete(object : FileZipManager.MultiFileZipCompleteListener {
                                            override fun complete(origins: ArrayList<String>) {
                                                view!!.layoutMessagePush.setOriginImages(origins)
                                            }
                                        }).build().zipMultiImage(activity, imageItems)
                                }

                            })
                            ImagePickerManager.showDialog(this@AddTractNodeFragment)
                        }

                        override fun onFailed(requestCode: Int, deniedPermissions: Array<String>) {
                            // The toast reads that the feature cannot be used without the
                            // permissions.
                            showToast("没有授权无法使用该功能")
                        }
                    })
            }

            override fun onImagePre(imageUrls: MutableList<String>?, position: Int) {
                // Wraps each path in an ImageItem and opens the preview at the tapped position; a
                // null list opens the preview with no items.
                val list = ArrayList<ImageItem>()
                imageUrls?.let {
                    for (path in it){
                        val imageItem = ImageItem()
                        imageItem.path = path
                        list.add(imageItem)
                    }
                }
                ImagePickerManager.showPreview(this@AddTractNodeFragment,ArrayList(list),position,false)
            }

        })
        view!!.layoutMessagePush.setMessageChangeListener(object : MessageChangeListener {
            override fun onMessageChange(content: String?, imagePathList: MutableList<String>?) {
                // Only the text decides the Finish state; attached images alone never enable it.
                if (!TextUtils.isEmpty(content)) {
                    view!!.tvFinish.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_companyOrange))
                    view!!.tvFinish.isEnabled = true
                } else {
                    view!!.tvFinish.setTextColor(ContextCompat.getColor(activity!!, R.color.qd_text_label3))
                    view!!.tvFinish.isEnabled = false
                }
            }
        })

        // Initial picker callback that hands raw, uncompressed paths to the layout. It stays in
        // effect until onImageAdd installs its own.
        ImagePickerManager.setCallBack(object : CallBack {
            override fun onSelected(imageItems: ArrayList<ImageItem>) {
                val list = ArrayList<String>()
                for(imageItem:ImageItem in imageItems) {
                    list.add(imageItem.path)
                }
                view!!.layoutMessagePush.setOriginImages(list)
            }

            override fun onPreviewed(imageItems: ArrayList<ImageItem>) {
                val originUrls = ArrayList<String>()
                for (originUrl in imageItems) {
                    originUrls.add(originUrl.path)
                }
                view!!.layoutMessagePush.setOriginImages(originUrls)
            }

        })


    }

    override fun getProgressView(): ProgressView = this

    // Contract callback with the same effect as a successful submit: notify, then pop.
    override fun createTractRecordSuccess() {
        onUpdate?.invoke(orderNum!!)
        pop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards camera and gallery results so the picker can deliver them to whichever callback
        // is currently set.
        ImagePickerManager.onActivityResult(requestCode,resultCode,data)
    }

    private fun submit() {
        blockUpload = false
        imageUrls.clear()
        val needUpload = ArrayList<Observable<UploadImageResp>>()
        // Each image becomes a cold Observable, so no upload starts until the zip below is
        // subscribed.
        view!!.layoutMessagePush.images.forEach { item ->
            val upload = Observable.just(item).flatMap { it ->
                Log.d("imageUrls", it)
                return@flatMap uploadImage(it)
            }.flatMap {
                // A response that is not successful becomes a ResultCodeException error, which
                // fails the zip and skips record creation.
                if (it.isSuccess) {
                    it.url?.let { url:String -> imageUrls.add(url) }
                    return@flatMap Observable.just(it)
                }
                return@flatMap Observable.error<UploadImageResp>(ResultCodeException(it))
            }
            needUpload.add(upload)
        }
        val uploadObservable: Observable<BaseV1Resp> = if (needUpload.isNotEmpty()) {
            // Zip subscribes to all uploads and fires once each has emitted one response. The
            // combiner ignores the values and returns true only as a signal, and any single error
            // ends the whole chain.
            Observable.zip(needUpload, object : Function<Array<Any>, Boolean> {
                override fun apply(t: Array<Any>): Boolean {
                    return true
                }

            }).flatMap {
                // At this point imageUrls holds the URLs added by the successful responses.
                Log.d("imageUrls", imageUrls.toJson())
                val repository: IRepository = AppProperty.repository
                repository.createTractRecord(orderNum = orderNum!!, content = view!!.edtContent.value, images = imageUrls.toJson())
            }
        } else {
            val repository: IRepository = AppProperty.repository
            repository.createTractRecord(orderNum = orderNum!!, content = view!!.edtContent.value, images = imageUrls.toJson())
        }
        uploadObservable
            .subscribeLifecycle(bindLifecycle(), object : UiObserver<BaseV1Resp>(this){
                // Runs once the record request emits; it notifies the caller with the order number
                // and then closes the fragment.
                override fun onNext(t: BaseV1Resp) {
                    super.onNext(t)
                    onUpdate?.invoke(orderNum!!)
                    pop()
                }

            })

    }

    // Two steps: ask the repository for pre-upload data of type GRAB_TRACK, then upload the file
    // with the returned key id, policy, signature, url and path. On success it emits one
    // UploadImageResp and never calls onComplete; a single item is all that the zip in submit
    // needs.
    fun uploadImage(filePath: String): Observable<UploadImageResp> {
        val observable = Observable.create(object : ObservableOnSubscribe<UploadImageResp> {
            override fun subscribe(emitter: ObservableEmitter<UploadImageResp>) {
                // The pre-upload request is tied to the fragment lifecycle, so leaving the screen
                // can stop it before any item is emitted.
                AppProperty.repository
                    .imagePreUploadNew(type = ImageTypeEnum.GRAB_TRACK.name)
                    .subscribeLifecycle(
                        lifecycle = bindLifecycle(),
                        observer = object : BaseObserver<OSSFilePreUploadResp>(isShowToast = false) {
                            override fun onNext(t: OSSFilePreUploadResp) {
                                super.onNext(t)
                                AliOSSFileUploadClient.builder()
                                    .withKeyId(t.data.oSSAccessKeyId)
                                    .withPolicy(t.data.policy)
                                    .withSignature(t.data.signature)
                                    .withUrl(t.data.url)
                                    .withPath(t.data.path)
                                    .success(object : AliOSSFileUploadClient.OSSFileUploadSuccess {
                                        override fun onSuccess(urlAddress: String?) {
                                            // Wraps the returned address in an UploadImageResp
                                            // with a fixed result code and message, which submit
                                            // then checks with isSuccess.
                                            val imageResp =
                                                UploadImageResp(urlAddress)
                                            imageResp.result = "10000"
                                            imageResp.message = "图片上传成功"
                                            emitter.onNext(imageResp)
                                        }

                                    })
                                    .error(object : AliOSSFileUploadClient.OSSFileUpLoadError {
                                        override fun onError(
                                            objectKey: String?,
                                            error: String?
                                        ) {
                                            // tryOnError does nothing if the subscriber has
                                            // already been disposed, so a late OSS failure does
                                            // not surface as an undeliverable error.
                                            emitter.tryOnError(Throwable(error))
                                        }

                                    }).build().uploadFile(t.data.path, filePath, t.data.url)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // A failed pre-upload request ends this image's Observable with
                                // the same error, and that failure propagates through the zip in
                                // submit.
                                emitter.tryOnError(e)
                            }

                        })
            }

        })
        return observable

    }

    //===================================Fragment生命周期========================================//

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each lifecycle log prints the instance and orderNum, which shows at each stage whether
        // it is the same object and whether the order number has been set yet.
        Log.d("FenPin","onCreate()-对象地址"+this+"-订单编号:"+orderNum)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("FenPin","onCreateView()-对象地址"+this+"-订单编号:"+orderNum)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("FenPin","onViewCreated()-对象地址"+this+"-订单编号:"+orderNum)

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Log.d("FenPin","onViewStateRestored()-对象地址"+this+"-订单编号:"+orderNum)

    }

    override fun onStart() {
        super.onStart()
        Log.d("FenPin","onStart()-对象地址"+this+"-订单编号:"+orderNum)

    }

    override fun onResume() {
        super.onResume()
        Log.d("FenPin","onResume()-对象地址"+this+"-订单编号:"+orderNum)
    }

    override fun onPause() {
        super.onPause()
        Log.d("FenPin","onPause()-对象地址"+this+"-订单编号:"+orderNum)
    }

    override fun onStop() {
        super.onStop()
        Log.d("FenPin","onStop()-对象地址"+this+"-订单编号:"+orderNum)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("FenPin","onDestroyView()-对象地址"+this+"-订单编号:"+orderNum)

    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("FenPin","onDestroy()-对象地址"+this+"-订单编号:"+orderNum)
    }
}
