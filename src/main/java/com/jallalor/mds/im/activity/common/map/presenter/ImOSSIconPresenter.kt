/*
 * Fetches upload credentials, bucket and path from the model, uploads a local image file to OSS
 * with them, and reports success with a download URL, or failure, to the view. getImageOssPathBid
 * subscribes to the model call bound to the lifecycle. On a usable response it builds an
 * OSSClient, composes a unique object key from the response path and the icon's file suffix, and
 * starts an asynchronous put whose callbacks notify mView. getImageOssPath does nothing.
 */
package com.jallalor.mds.im.activity.common.map.presenter

import android.content.Context
import android.util.Log
import com.belvevia.formaintenance.v4.base.ImBasePresenterV4
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.jallalor.mds.im.base.UiObserver
import com.jallalor.mds.im.base.subscribeLifecycle
import com.jallalor.mds.im.bean.ImOssPathResponse
import com.jallalor.mds.im.presenter.ImOSSIconContract
import com.belvevia.formaintenance.util.RandomUtils
import java.util.WeakHashMap

class ImOSSIconPresenter:ImBasePresenterV4<ImOSSIconContract.View>(),ImOSSIconContract.Presenter{
    override fun getImageOssPath(params: WeakHashMap<String, Any>) {
    }

    override fun getImageOssPathBid(params: WeakHashMap<String, Any>,iconName:String,iconPath: String,context: Context) {
        mModel.getImageOssPathBid(params)!!.subscribeLifecycle(bindToLifecycle(), object : UiObserver<ImOssPathResponse>() {
            override fun onNext(t: ImOssPathResponse) {
                super.onNext(t)
                // A response that is not OK or carries no data starts no upload, so the view gets
                // no callback at all.
                if (t!=null&&t.isOk()&&t.data!=null){
                    Log.i("====pop","执行返回12")
                    var provider = OSSPlainTextAKSKCredentialProvider(t.data!!.keyId, t.data!!.keySecret)
                    var uploadUrl=t.data!!.uploadUrl
                    var conf = ClientConfiguration()
                    // Timeouts are in milliseconds, so 15000 is 15 seconds. The client runs at
                    // most 5 concurrent requests and retries twice on error.
                    conf.connectionTimeout = 15000
                    conf.socketTimeout = 15000
                    conf.maxConcurrentRequest = 5
                    conf.maxErrorRetry = 2
                    var oss = OSSClient(context,uploadUrl, provider, conf);
                    var imgSubFix=""
                    var temIconName=iconName
                    // The suffix keeps the last dot: "a.b.png" gives ".png", and a name without a
                    // dot gives an empty suffix.
                    var point= temIconName.lastIndexOf(".")
                    imgSubFix = if (point >= 0) temIconName.substring(point) else ""

                    // The timestamp plus 6 random characters keeps keys distinct between uploads.
                    // For example, path "p/", time 1000, random "abcdef" and suffix ".jpg" give
                    // "p/1000abcdef.jpg".
                    var object_key=t.data!!.path + System.currentTimeMillis() + RandomUtils.randomString(6)+imgSubFix;

                    var put = PutObjectRequest(t.data!!.bucket, object_key,iconPath)
                    oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                            Log.i("====pop","执行返回13")
                            // The view may have detached before the upload finished. In that case
                            // the result is dropped.
                            if (mView != null){
                                val downUrl = "http://"+t.data!!.downloadUrl + "/" + object_key
                                mView?.getUpLoadIconResult(true,"成功",downUrl)
                            }
                        }

                        override fun onFailure(request: PutObjectRequest?, clientExcepion: ClientException?, serviceException: ServiceException?) {
                            Log.i("====pop","执行返回14")
                            if (mView != null){
                                Log.i("====pop","执行返回15")
                                // On failure the view gets false and an empty URL. The client and
                                // service exceptions are not passed on.
                                mView?.getUpLoadIconResult(false,"失败","")
                            }
                        }
                    })
                }
            }

        })
    }
}
