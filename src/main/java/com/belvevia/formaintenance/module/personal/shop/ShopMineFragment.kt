/*
 * Shows five shop pictures (main, title, station, environment and rest) taken from the shared
 * business info, and submits them. onViewCreated observes the business info LiveData and turns
 * each style entry into a PicAuthInfo. It binds each one to its picture view and points the submit
 * button at upload, passing those same objects. upload first sends every picture whose path is
 * local through uploadImage and writes each returned URL back. Only after that does it call
 * submitShop with the collected paths.
 */
package com.belvevia.formaintenance.module.personal.shop

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.data.AppDataStore
import com.belvevia.formaintenance.module.common.base.AppBaseFragment
import com.belvevia.formaintenance.module.common.base.LoadingSubscriber
import com.belvevia.formaintenance.module.common.repository.api.uploadImage
import com.belvevia.formaintenance.module.common.repository.bean.BaseImsNewServiceResp
import com.belvevia.formaintenance.module.common.repository.bean.BusinessInfo
import com.belvevia.formaintenance.module.common.repository.bean.UploadImageResp
import com.belvevia.formaintenance.module.common.repository.bean.getShopEnv
import com.belvevia.formaintenance.module.common.repository.bean.getShopMain
import com.belvevia.formaintenance.module.common.repository.bean.getShopRest
import com.belvevia.formaintenance.module.common.repository.bean.getShopStation
import com.belvevia.formaintenance.module.common.repository.bean.getShopTitle
import com.belvevia.formaintenance.module.common.repository.bean.toAuthPicInfo
import com.belvevia.formaintenance.module.common.utils.ioMain
import com.belvevia.formaintenance.module.common.utils.isLocal
import com.belvevia.formaintenance.module.common.utils.subscribeLifecycle
import com.belvevia.formaintenance.module.common.widget.PicAuthInfo
import com.jallalor.framework.mvp.MvpToast
import com.lzy.imagepicker.b.c_2
import io.reactivex.Observable
import io.reactivex.exceptions.Exceptions
import kotlinx.android.synthetic.main.personal_fragment_shop_mine.*
import java.io.File

class ShopMineFragment : AppBaseFragment(), c_2 {

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    override fun b(): Activity? = activity

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.personal_fragment_shop_mine, null, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarHelper()?.also {
            it.setTitle("金粉店风采")
        }
        // Runs on every business info emission while the fragment is active. Each run rebinds all
        // five views and replaces the submit listener, so a click always uploads the PicAuthInfo
        // objects from the latest emission.
        AppDataStore.Holder.businessInfoLive().observe(this,
            Observer<BusinessInfo> { info ->
                val mStyleList = info?.styleList
                val mainInfo = mStyleList?.getShopMain().toAuthPicInfo()
                val titleInfo = mStyleList?.getShopTitle().toAuthPicInfo()
                val stationInfo = mStyleList?.getShopStation().toAuthPicInfo()
                val envInfo = mStyleList?.getShopEnv().toAuthPicInfo()
                val restInfo = mStyleList?.getShopRest().toAuthPicInfo()
                pavMain.also {
                    // All five views are bound the same way, with showCommit = false and
                    // isShowAuthed = false; the blocks differ only in the view and its info.
                    it.bind(this, mainInfo, showCommit = false)
                    it.isShowAuthed = false
                }
                pavTitle.also {
                    it.bind(this, titleInfo, showCommit = false)
                    it.isShowAuthed = false
                }
                pavStation.also {
                    it.bind(this, stationInfo, showCommit = false)
                    it.isShowAuthed = false
                }
                pavEnv.also {
                    it.bind(this, envInfo, showCommit = false)
                    it.isShowAuthed = false
                }
                pavRest.also {
                    it.bind(this, restInfo, showCommit = false)
                    it.isShowAuthed = false
                }

                btSubmit.also {
                    it.setOnClickListener {
                        // Passes the same PicAuthInfo objects the views were bound to, so upload
                        // writes uploaded URLs into the bound instances.
                        upload(mainInfo, titleInfo, stationInfo, envInfo, restInfo)
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the image picker library's handler after the base
        // class handling.
        com.lzy.imagepicker.b.d.a(requestCode, resultCode, data)
    }

    fun upload(
        mainInfo: PicAuthInfo,
        titleInfo: PicAuthInfo,
        stationInfo: PicAuthInfo,
        envInfo: PicAuthInfo,
        restInfo: PicAuthInfo
    ) {
        // The main picture is the only required one: with no path, a toast is shown and upload
        // returns before any network call.
        var mainUrl: String? =
            mainInfo.path ?: return MvpToast.show(this, "请上传店铺展示图片")
        var titleUrl = titleInfo.path
        var stationUrl = stationInfo.path
        var envUrl = envInfo.path
        var restUrl = restInfo.path
        // Holds one upload task per picture whose path is local; remote or null paths are
        // submitted unchanged.
        val picUrlTasks = mutableListOf<Observable<UploadImageResp>>()
        if (mainUrl?.isLocal() == true) {
            // On success the returned URL replaces both the local variable and mainInfo.path.
            // Otherwise Exceptions.propagate throws the IllegalStateException, which turns the
            // whole chain into an error, so submitShop is never called.
            picUrlTasks.add(AppDataStore.Holder.service().uploadImage(File(mainUrl)).map {
                if (it.isSuccess) {
                    mainUrl = it.url
                    mainInfo.path = it.url
                } else {
                    Exceptions.propagate(IllegalStateException(it.getResultCodeMessage(context!!)))
                }
                it
            })
        }
        // Same pattern for the optional pictures; a null path adds no task.
        if (titleUrl?.isLocal() == true) {
            picUrlTasks.add(AppDataStore.Holder.service().uploadImage(File(titleUrl)).map {
                if (it.isSuccess) {
                    titleUrl = it.url
                    titleInfo.path = it.url
                } else {
                    Exceptions.propagate(IllegalStateException(it.getResultCodeMessage(context!!)))
                }
                it
            })
        }
        if (stationUrl?.isLocal() == true) {
            picUrlTasks.add(AppDataStore.Holder.service().uploadImage(File(stationUrl)).map {
                if (it.isSuccess) {
                    stationUrl = it.url
                    stationInfo.path = it.url
                } else {
                    Exceptions.propagate(IllegalStateException(it.getResultCodeMessage(context!!)))
                }
                it
            })
        }

        if (envUrl?.isLocal() == true) {
            picUrlTasks.add(AppDataStore.Holder.service().uploadImage(File(envUrl)).map {
                if (it.isSuccess) {
                    envUrl = it.url
                    envInfo.path = it.url
                } else {
                    Exceptions.propagate(IllegalStateException(it.getResultCodeMessage(context!!)))
                }
                it
            })
        }
        if (restUrl?.isLocal() == true) {
            picUrlTasks.add(AppDataStore.Holder.service().uploadImage(File(restUrl)).map {
                if (it.isSuccess) {
                    restUrl = it.url
                    restInfo.path = it.url
                } else {
                    Exceptions.propagate(IllegalStateException(it.getResultCodeMessage(context!!)))
                }
                it
            })
        }

        // Local pictures are uploaded first; the shop is submitted once all uploads are done
        val serTask = if (picUrlTasks.isNotEmpty()) {
            // zip emits once after every task has emitted, ignoring their values. flatMap reads
            // the variables only then, after all map blocks have run. Example: main is local,
            // title is remote and the other three are null. There is then one task, and submitShop
            // gets the uploaded main URL, the title unchanged and three nulls.
            Observable.zip(
                picUrlTasks
            ) { true }.flatMap {
                AppDataStore.Holder.service().submitShop(
                    main = mainUrl!!,
                    title = titleUrl,
                    station = stationUrl,
                    env = envUrl,
                    rest = restUrl
                )
            }
        } else {
            // With no local pictures, the stored paths are submitted directly.
            AppDataStore.Holder.service().submitShop(
                main = mainUrl!!,
                title = titleUrl,
                station = stationUrl,
                env = envUrl,
                rest = restUrl
            )
        }
        // Errors from any upload or from submitShop arrive at this subscriber, which is created
        // with the submitting message.
        serTask.subscribeLifecycle(this, object :
            LoadingSubscriber<BaseImsNewServiceResp>(this, "正在提交...") {
            override fun onNext(t: BaseImsNewServiceResp) {
                super.onNext(t)
                // On success, shop info is fetched again; both its result and error handlers are
                // empty, so its outcome is not used here.
                if (t.isSuccess) {
                    MvpToast.show(this@ShopMineFragment, "提交成功")
                    AppDataStore.Holder.service().getShopInfo().ioMain().subscribe({}, {})
                }
            }
        })
    }
}
