/*
 * Uploads a single image as an RxJava source. Each subscription posts the file at path with the
 * service number and the user's guid and username as parameters. It then passes the HTTP callbacks
 * to the emitter: success to onNext, completion to onComplete and error to onError.
 */
package com.belvevia.formaintenance.module.personal.shop

import com.belvevia.formaintenance.app.AppDataStore
import com.belvevia.formaintenance.config.ServiceConfig
import com.belvevia.formaintenance.http.HttpCallback
import com.belvevia.formaintenance.http.HttpClient
import com.belvevia.formaintenance.module.common.repository.bean.UploadImgResp
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Request
import okhttp3.Response

internal class ImageUploader(private val path: String) : ObservableOnSubscribe<UploadImgResp> {

    /**
     * Runs once per subscriber, so subscribing twice uploads the file twice.
     */
    override fun subscribe(emitter: ObservableEmitter<UploadImgResp>) {
        val params = HashMap<String, Any>(1)
        params["serviceno"] = ServiceConfig.SERVICE_NO
        params["guid"] = AppDataStore.guid()
        params["username"] = AppDataStore.username()

        val files = ArrayList<String>()
        files.add(path)

        HttpClient.getInstance().upload("https://ims.example/bid/Service", files, params, object : HttpCallback<UploadImgResp>() {
            override fun onStart(request: Request) {

            }

            override fun onComplete(response: Response) {
                emitter.onComplete()
            }

            // Rx emitters ignore events after a terminal one, so the result reaches the subscriber
            // only if HttpClient calls onSuccess before onComplete.
            override fun onSuccess(response: Response, result: UploadImgResp) {
                super.onSuccess(response, result)
                emitter.onNext(result)
            }

            override fun onError(response: Response, code: Int, e: Exception) {
                super.onError(response, code, e)
                emitter.onError(e)
            }
        })
    }

}
